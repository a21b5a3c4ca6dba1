/*
 * Static helpers used when building dialogs: they turn stored numeric codes (interval units, math
 * levels, alarm methods) into localized labels, show or hide the soft keyboard for an input field,
 * and restyle a dialog window's system bars and background. No method reads or writes shared
 * state, so they can be called in any order; each needs a Context to reach string resources,
 * system services or saved settings.
 */
package com.dortato.alarmamore.addtask;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

/**
 * Library of useful static dialog functions and definitions.
 */
public final class DialogUtils {

    /**
     * All members are static, so this instance holds no state and adds nothing the class methods
     * don't already offer.
     */
    public static final DialogUtils INSTANCE = new DialogUtils();

    /**
     * Private so that INSTANCE is the only object ever created.
     */
    private DialogUtils() {}

    /**
     * Unit codes map 0 to minutes, 1 to hours, 2 to days and 3 to months; an interval above 1
     * picks the plural string, while 1, 0 or a negative value picks the singular. For example
     * timeUnit 1 with interval 3 yields interval_hours. A null argument yields an empty string.
     */
    public static final String getIntervalLabel(Context context, Long timeUnit, Long interval) {
        String label = "";

        if (timeUnit == null || interval == null) {
            return label;
        }

        // The long code is cast to int for the switch; values outside the four known codes fall
        // through to default.
        int unit = (int) timeUnit.longValue();
        switch (unit) {
            case 0:
                label = interval > 1 ? context.getString(R.string.interval_mins) : context.getString(R.string.interval_min);
                break;
            case 1:
                label = interval > 1 ? context.getString(R.string.interval_hours) : context.getString(R.string.interval_hour);
                break;
            case 2:
                label = interval > 1 ? context.getString(R.string.interval_days) : context.getString(R.string.inteval_day);
                break;
            case 3:
                label = interval > 1 ? context.getString(R.string.interval_months) : context.getString(R.string.interval_month);
                break;
            default:
                // Unknown unit codes get this fixed literal rather than a localized resource.
                label = "min.";
                break;
        }

        return label;
    }

    /**
     * level indexes directly into the math_levels array, so it must lie between 0 and the array
     * length minus 1 or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static final String getMathLevelName(Context context, int level) {
        String[] levels = context.getResources().getStringArray(R.array.math_levels);
        return levels[level];
    }

    /**
     * Codes 1 and 2 select the QR and math method names; 0 and every unrecognised code both return
     * the default method name.
     */
    public static final String getAlarmMethodName(Context context, int alarmType) {
        String result;
        switch (alarmType) {
            case 0:
                result = context.getString(R.string.alarm_method_default);
                break;
            case 1:
                result = context.getString(R.string.alarm_method_qr);
                break;
            case 2:
                result = context.getString(R.string.alarm_method_math);
                break;
            default:
                result = context.getString(R.string.alarm_method_default);
                break;
        }
        return result;
    }

    public static final void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not explicitly user-initiated; nothing happens if
            // the input method service is unavailable.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static final void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A null field passes a null window token instead of throwing.
            imm.hideSoftInputFromWindow(editText != null ? editText.getWindowToken() : null, 0);
        }
    }

    /**
     * Returns without changes when the dialog has no window yet.
     */
    public static final void applyDialogStyle(Context context, Dialog dialog, int colorId) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = window.getWindowManager();
        // Screen height is read first because it sizes the background inset below.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Integer colorTheme = SavedSettingsUtils.getColorTheme(context);
        // System UI flags change only when the colour theme is exactly 1; null or any other value
        // skips this block.
        if (colorTheme != null && colorTheme == 1) {
            // API 27 and above get both light status and navigation bar flags; API 23 to 26 get
            // only the light status bar flag, and older versions keep the default bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Layer 0 is a GradientDrawable with no colour set; layer 1, grad, carries colorId and is
        // the layer the inset targets.
        Drawable emptyDrawable = new GradientDrawable();
        GradientDrawable grad = new GradientDrawable();
        grad.setShape(GradientDrawable.RECTANGLE);
        grad.setColor(ContextCompat.getColor(context, colorId));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{emptyDrawable, grad});
        // Push the colored layer below the screen height
        layerDrawable.setLayerInsetTop(1, metrics.heightPixels);
        window.setBackgroundDrawable(layerDrawable);
    }
}
