/*
 * Help screen listing the setup steps that keep alarms working: overlay permission on Android Q
 * and later, battery optimization, manufacturer autostart, an external help page and a tutorial.
 * initViews wires each row to its dialog or activity. onResume calls refreshPermissionIcons, which
 * re-reads each setting and shows a green check or an off icon. Returning from a system settings
 * screen therefore updates the rows. The manufacturer texts come from InfoUtils, with generic
 * strings as a fallback, and Xiaomi devices get a separate dialog. Back restarts MainActivity as
 * the root of a new task.
 */
package com.dortato.alarmamore.ui.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.material.snackbar.Snackbar;
import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.helpers.DeviceChecks;
import com.dortato.alarmamore.helpers.InfoUtils;
import com.dortato.alarmamore.ui.MainActivity;
import com.dortato.alarmamore.ui.settings.tutorial.TutorialActivity;
import com.dortato.alarmamore.util.components.BatteryOptimizationDialog;
import com.dortato.alarmamore.util.components.CommonDialog;

import java.util.HashMap;

public final class HelpActivity extends BaseActivity {
    /**
     * Id-to-view map, filled lazily by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Static hooks called from the row click listeners, which forward to the private dialog
     * methods.
     */
    public static final void onAndroidQClick(HelpActivity helpActivity) {
        helpActivity.showAndroidQDialog();
    }

    public static final void onBatteryClick(HelpActivity helpActivity) {
        helpActivity.showBatteryDialog();
    }

    public static final void onManufacturerClick(HelpActivity helpActivity) {
        helpActivity.showManufacturerDialog();
    }

    /**
     * For each check, the drawable and the enabled state are set together, so the two never
     * disagree. Called from onResume, so changes made in system settings show up on return.
     */
    private final void refreshPermissionIcons() {
        Boolean isIgnoring = InfoUtils.isBatteryOptimizationOk(this);
        if (isIgnoring.booleanValue()) {
            ((SwitchIconView) this.findViewCached(R.id.batteryIcon)).setImageResource(R.drawable.ic_done_green);
            SwitchIconView batteryIcon = (SwitchIconView) this.findViewCached(R.id.batteryIcon);
            batteryIcon.setIconEnabled(Boolean.TRUE);
        } else {
            ((SwitchIconView) this.findViewCached(R.id.batteryIcon)).setImageResource(R.drawable.ic_radio_off);
            SwitchIconView batteryIcon = (SwitchIconView) this.findViewCached(R.id.batteryIcon);
            batteryIcon.setIconEnabled(Boolean.FALSE);
        }

        if (SavedSettingsUtils.isAutostartDone(this)) {
            ((SwitchIconView) this.findViewCached(R.id.manufacturerIcon)).setImageResource(R.drawable.ic_done_green);
            SwitchIconView manufacturerIcon = (SwitchIconView) this.findViewCached(R.id.manufacturerIcon);
            manufacturerIcon.setIconEnabled(Boolean.TRUE);
        } else {
            ((SwitchIconView) this.findViewCached(R.id.manufacturerIcon)).setImageResource(R.drawable.ic_radio_off);
            SwitchIconView manufacturerIcon = (SwitchIconView) this.findViewCached(R.id.manufacturerIcon);
            manufacturerIcon.setIconEnabled(Boolean.FALSE);
        }

        // The overlay row is updated only on Q and later, matching initViews, which hides that row
        // below Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Settings.canDrawOverlays(this)) {
                ((SwitchIconView) this.findViewCached(R.id.androidQIcon)).setImageResource(R.drawable.ic_done_green);
                SwitchIconView androidQIcon = (SwitchIconView) this.findViewCached(R.id.androidQIcon);
                androidQIcon.setIconEnabled(Boolean.TRUE);
            } else {
                ((SwitchIconView) this.findViewCached(R.id.androidQIcon)).setImageResource(R.drawable.ic_radio_off);
                SwitchIconView androidQIcon = (SwitchIconView) this.findViewCached(R.id.androidQIcon);
                androidQIcon.setIconEnabled(Boolean.FALSE);
            }
        }
    }

    /**
     * Accept opens the overlay permission screen for this package. Deny shows a red snackbar on
     * the help layout.
     */
    private final void showAndroidQDialog() {
        CommonDialog androidQDialog = new CommonDialog(this);
        String title = this.getString(R.string.android_q_title);
        String msg = this.getString(R.string.android_q_info);
        CommonDialog.CommonDialogListener callback = new CommonDialog.CommonDialogListener() {
            @Override
            public void onNegative() {
                Snackbar snackbar = Snackbar.make(HelpActivity.this.findViewCached(R.id.helpLayout), HelpActivity.this.getString(R.string.android_q_msg_for_deny), Snackbar.LENGTH_LONG);
                snackbar.setBackgroundTint(androidx.core.content.ContextCompat.getColor(HelpActivity.this, R.color.red));
                snackbar.setTextColor(androidx.core.content.ContextCompat.getColor(HelpActivity.this, R.color.white));
                snackbar.show();
            }

            @Override
            public void onPositive() {
                // The package URI makes the settings screen open on this app's own entry. When the
                // user returns, onResume refreshes the overlay icon.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + HelpActivity.this.getPackageName()));
                HelpActivity.this.startActivityForResult(intent, 14124);
            }

            @Override
            public void onImportantChanged(Boolean isDontShowAgainChecked) {
                applyDontShowAgain(isDontShowAgainChecked);
            }

            public void applyDontShowAgain(boolean isDontShowAgainChecked) {
            }
        };
        String positiveClick = this.getString(R.string.android_q_accept);
        String negativeClick = this.getString(R.string.android_q_deny);
        androidQDialog.showDialog(title, msg, null, callback, positiveClick, negativeClick, false, false, false);
    }

    private final void showBatteryDialog() {
        CommonDialog batteryDialog = new CommonDialog(this);
        String title = this.getString(R.string.battery_optimization_title);
        String msg = this.getString(R.string.battery_optimization_info);
        CommonDialog.CommonDialogListener callback = new CommonDialog.CommonDialogListener() {
            @Override
            public void onPositive() {
                // The battery icon is not changed here. It is refreshed by onResume after the user
                // comes back from settings.
                InfoUtils.openBatteryOptimizationSettings(HelpActivity.this);
            }

            @Override
            public void onImportantChanged(Boolean isDontShowAgainChecked) {
                applyDontShowAgain(isDontShowAgainChecked);
            }

            public void applyDontShowAgain(boolean isDontShowAgainChecked) {
                // Persists the checkbox state as the battery prompt preference, and showDialog
                // receives the stored value when the dialog opens.
                SavedSettingsUtils.setBatteryPromptOff(HelpActivity.this, isDontShowAgainChecked);
            }

            @Override
            public void onNegative() {
            }
        };
        String positiveClick = this.getString(R.string.battery_optimization_positive);
        String negativeClick = this.getString(R.string.all_ok);
        batteryDialog.showDialog(title, msg, null, callback, positiveClick, negativeClick, true, SavedSettingsUtils.isBatteryPromptOff(this), false);
    }

    private final void showManufacturerDialog() {
        // The array is read as title, message, extra info, positive label and negative label. When
        // InfoUtils returns null, generic strings are used with an empty extra info. The Xiaomi
        // branch uses only the first three.
        String[] texts = InfoUtils.getManufacturerTexts(this);
        if (texts == null) {
            texts = new String[]{
                    this.getString(R.string.info_system_break_alarm),
                    this.getString(R.string.info_other_manufacture),
                    "",
                    this.getString(R.string.info_go_to_settings),
                    this.getString(R.string.all_ok)
            };
        }

        // On Xiaomi the BatteryOptimizationDialog is used, and its confirm callback only re-reads
        // the autostart flag to update the row icon.
        if (DeviceChecks.isXiaomi()) {
            BatteryOptimizationDialog xiaomiDialog = new BatteryOptimizationDialog(this);
            xiaomiDialog.setListener(new BatteryOptimizationDialog.ConfirmListener() {
                @Override
                public final void onConfirm() {
                    if (SavedSettingsUtils.isAutostartDone(HelpActivity.this)) {

                        ((SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon)).setImageResource(R.drawable.ic_done_green);
                        SwitchIconView manufacturerIcon = (SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon);
                        manufacturerIcon.setIconEnabled(Boolean.TRUE);

                    } else {

                        ((SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon)).setImageResource(R.drawable.ic_radio_off);
                        SwitchIconView manufacturerIcon = (SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon);
                        manufacturerIcon.setIconEnabled(Boolean.FALSE);
                    }
                }
            });
            xiaomiDialog.showMessage(texts[0], texts[1], texts[2]);
        } else {
            CommonDialog commonDialog = new CommonDialog(this);
            String title = texts[0];
            String msg = texts[1];
            String extraInfo = texts[2];
            CommonDialog.CommonDialogListener callback = new CommonDialog.CommonDialogListener() {
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive() {
                    // Tries each known vendor settings intent in order and launches the first one
                    // that resolves. When none resolves, the general settings screen opens once.
                    Intent[] intents = InfoUtils.settingsIntents;
                    int length = intents.length;
                    int index = 0;

                    while(index < length) {
                        Intent intent = intents[index];

                        // index is incremented before the resolve check, so index == length marks
                        // the last intent. For example, with three intents and none resolving, the
                        // third pass sees 3 == 3 and opens general settings exactly once. If a
                        // resolved intent throws on launch, general settings opens instead, and
                        // the method returns either way.
                        ++index;
                        if (HelpActivity.this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                            if (index == length) HelpActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
                        } else {
                            try {
                                HelpActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                HelpActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
                            }
                            return;
                        }
                    }
                }

                @Override
                public void onImportantChanged(Boolean isDontShowAgainChecked) {
                    applyDontShowAgain(isDontShowAgainChecked);
                }

                public void applyDontShowAgain(boolean isDontShowAgainChecked) {
                    // The checkbox marks autostart as done. The icon is updated right away rather
                    // than waiting for onResume.
                    SavedSettingsUtils.setAutostartDone(HelpActivity.this, isDontShowAgainChecked);

                    if (SavedSettingsUtils.isAutostartDone(HelpActivity.this)) {

                        ((SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon)).setImageResource(R.drawable.ic_done_green);
                        SwitchIconView manufacturerIcon = (SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon);
                        manufacturerIcon.setIconEnabled(Boolean.TRUE);

                    } else {

                        ((SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon)).setImageResource(R.drawable.ic_radio_off);
                        SwitchIconView manufacturerIcon = (SwitchIconView) HelpActivity.this.findViewCached(R.id.manufacturerIcon);
                        manufacturerIcon.setIconEnabled(Boolean.FALSE);
                    }
                }
            };
            String positiveClick = texts[3];
            String negativeClick = texts[4];
            // isAutostartDone supplies the stored autostart state to the dialog.
            commonDialog.showDialog(title, msg, extraInfo, callback, positiveClick, negativeClick, true, SavedSettingsUtils.isAutostartDone(this), true);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_help;
    }

    @Override
    protected void initViews() {
        // The overlay row is visible with a click listener only on Android Q and later. Below Q it
        // is GONE and never wired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RelativeLayout androidQOption = (RelativeLayout) findViewCached(R.id.androidQOption);
            androidQOption.setVisibility(View.VISIBLE);
            findViewCached(R.id.androidQOption).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HelpActivity.onAndroidQClick(HelpActivity.this);
                }
            });
        } else {
            RelativeLayout androidQOption = (RelativeLayout) findViewCached(R.id.androidQOption);
            androidQOption.setVisibility(View.GONE);
        }

        findViewCached(R.id.manufacturerOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HelpActivity.onManufacturerClick(HelpActivity.this);
            }
        });

        findViewCached(R.id.batteryOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HelpActivity.onBatteryClick(HelpActivity.this);
            }
        });

        findViewCached(R.id.dontKillMyAppOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the external help page through a VIEW intent, handled by whichever app
                // resolves it.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://dontkillmyapp.com"));
                HelpActivity.this.startActivity(intent);
            }
        });

        findViewCached(R.id.tutorialOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HelpActivity.this.startActivity(new Intent(HelpActivity.this, TutorialActivity.class));
            }
        });

    }

    @Override
    public void onBackPressed() {
        // CLEAR_TASK with NEW_TASK wipes the current task and starts MainActivity as its root.
        // finish then closes this screen, so back never returns to earlier screens.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    protected void onResume() {
        super.onResume();
        // Runs on first show and after returning from any settings screen or dialog-launched
        // activity, so the icons match the current state.
        refreshPermissionIcons();
    }

    /**
     * Same lazy cache as in CrashActivity. It is only valid for the content view set by the
     * layout, and null lookups are repeated.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }
}
