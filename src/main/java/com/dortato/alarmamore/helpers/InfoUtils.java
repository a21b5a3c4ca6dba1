/*
 * Helpers for the screens that warn about settings that stop alarms in the background.
 * isBatteryOptimizationOk and openBatteryOptimizationSettings cover the system's
 * battery-optimization exemption. vendorName picks a vendor name from the DeviceChecks tests, and
 * getManufacturerTexts builds the advice dialog's texts only when it finds one, while
 * settingsIntents lists explicit vendor screens that can be opened.
 */
package com.dortato.alarmamore.helpers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.dortato.alarmamore.R;

/**
 * What a device does to background alarms: battery optimization and the vendors' autostart screens.
 */
public final class InfoUtils {

    /** Vendor screens where the app may be allowed to start in the background. */
    public static final Intent[] settingsIntents = {
            vendorIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            vendorIntent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            vendorIntent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            vendorIntent("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            vendorIntent("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            vendorIntent("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            vendorIntent("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"),
    };

    /**
     * An explicit component: starting it on a device without that package throws
     * ActivityNotFoundException, so a caller has to check that the intent resolves before starting
     * it.
     */
    private static Intent vendorIntent(String packageName, String className) {
        return new Intent().setComponent(new ComponentName(packageName, className));
    }

    public static boolean isBatteryOptimizationOk(Context context) {
        // Before Android 6.0 there is no battery optimization to be exempted from, so the check
        // passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void openBatteryOptimizationSettings(Activity activity) {
        // Opens the system's list of apps and their optimization state, not a prompt for this app
        // alone; the user has to find the app in that list.
        activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    /**
     * Title, message, extra info, positive and negative label of the vendor's autostart advice;
     * null on a device of no known vendor.
     */
    public static String[] getManufacturerTexts(Context context) {
        // With no known vendor the caller gets null instead of texts.
        String vendor = vendorName();
        if (vendor == null) return null;
        // The index order is fixed: 0 title, 1 message with the vendor name, 2 extra info, 3
        // positive label, 4 negative label.
        return new String[]{
                context.getString(R.string.info_system_break_alarm),
                context.getString(R.string.info_manufacturer_autostart, vendor),
                context.getString(R.string.info_manufacturer_extra),
                context.getString(R.string.info_go_to_settings),
                context.getString(R.string.all_ok)
        };
    }

    private static String vendorName() {
        // The first check that passes wins, so a device that matches more than one check gets the
        // name of the earliest one.
        if (DeviceChecks.isXiaomi()) return "Xiaomi";
        if (DeviceChecks.isHuawei()) return "Huawei";
        if (DeviceChecks.isHonor()) return "Honor";
        if (DeviceChecks.isOppo()) return "Oppo";
        if (DeviceChecks.isVivo()) return "Vivo";
        if (DeviceChecks.isSamsung()) return "Samsung";
        if (DeviceChecks.isSony()) return "Sony";
        if (DeviceChecks.isLetv()) return "LeTV";
        if (DeviceChecks.isAsus()) return "Asus";
        if (DeviceChecks.isElephone()) return "Elephone";
        return null;
    }
}
