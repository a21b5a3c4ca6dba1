/*
 * Shows a dialog the user cannot cancel, which points them to the device's autostart and
 * battery-saver screens. The constructor inflates the layout, picks the themed background and
 * looks up the views. After that, showMessage must be called: it fills the three texts, binds
 * every button and the checkbox, then shows the dialog. The checkbox state is read from
 * SavedSettingsUtils and written straight back to it. The negative button is the only path that
 * reaches the ConfirmListener.
 */
package com.dortato.alarmamore.util.components;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

public class BatteryOptimizationDialog extends AlertDialog {


    /**
     * Callback run when the user presses the negative button, just before the dialog dismisses
     * itself.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    private MaterialButton positiveButton;
    private MaterialButton secondPositiveButton;
    private TextView primaryText;

    private MaterialButton negativeButton;
    private MaterialButton hintButton;
    private TextView secondaryText;
    private TextView thirdText;
    private CheckBox importantCheckbox;
    private TextView importantLabel;
    private ConfirmListener listener;
    private int backgroundRes;
    private View contentView;

    @SuppressLint("InflateParams")
    public BatteryOptimizationDialog(Context context) {
        super(context);
        // A transparent fill inset by 25 px on every side replaces the default window frame, so
        // the content view's own background shows with a margin around it.
        if (getWindow() != null) {
            ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable,
                    25);
            getWindow().setBackgroundDrawable(insetDrawable);
        }
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.xiaomi_common_dialog, null, false);
        this.setView(contentView);
        this.setCancelable(false);
        // This must run before the background is set at the end of the constructor, because it is
        // what fills backgroundRes.
        applyThemeBackground();
        initViews();
        contentView.setBackground(ContextCompat.getDrawable(context, backgroundRes));
    }

    private void initViews() {

        primaryText = contentView.findViewById(R.id.dialogText);
        secondaryText = contentView.findViewById(R.id.dialogSecondText);
        thirdText = contentView.findViewById(R.id.dialogThirdText);
        positiveButton = contentView.findViewById(R.id.buttonPositive);
        secondPositiveButton = contentView.findViewById(R.id.buttonSecondPositive);
        negativeButton = contentView.findViewById(R.id.buttonNegative);
        importantCheckbox = contentView.findViewById(R.id.importantCheckbox);
        hintButton = contentView.findViewById(R.id.buttonHint);
        importantLabel = contentView.findViewById(R.id.importantCheckboxLabel);
    }

    /**
     * Pulses the tapped view and opens a fixed web page through an ACTION_VIEW intent; the dialog
     * stays open.
     */
    private void openDontKillUrl(View view) {

        YoYo.with(Techniques.Pulse)
                .duration(500)
                .playOn(view);


        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://dontkillmyapp.com"));
        getContext().startActivity(browserIntent);

    }

    private void toggleImportantCheckbox(View view) {
        importantCheckbox.setChecked(!importantCheckbox.isChecked());
    }

    private void saveImportantChoice(CompoundButton buttonView, boolean isChecked) {
        SavedSettingsUtils.setAutostartDone(getContext(), isChecked);
    }

    /**
     * Tries an explicit component for a vendor autostart manager. When that activity is absent,
     * startActivity throws and the general Settings screen opens instead. Unlike
     * openBatterySettings, this leaves the dialog showing.
     */
    private void openAutoStartSettings(View view) {

        YoYo.with(Techniques.Pulse)
                .duration(500)
                .playOn(view);
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            getContext().startActivity(intent);
        } catch (Exception e) {
            getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }


    /**
     * Uses the same fallback as openAutoStartSettings, but with a vendor action for the
     * battery-saver app list. The dialog is dismissed whichever screen opened.
     */
    private void openBatterySettings(View view) {
        YoYo.with(Techniques.Pulse)
                .duration(500)
                .playOn(view);

        try {
            Intent intent = new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST")
                    .addCategory(Intent.CATEGORY_DEFAULT);
            getContext().startActivity(intent);

        } catch (Exception e) {
            getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
        dismiss();
    }


    /**
     * The listener, if set, runs before dismiss, so the callback fires while the dialog is still
     * showing.
     */
    private void onConfirm(View view) {
        YoYo.with(Techniques.Pulse)
                .duration(500).playOn(view);
        if (listener != null) {
            listener.onConfirm();
        }
        this.dismiss();

    }


    /**
     * Theme values 0 to 3 all map to the same white background drawable.
     */
    private void applyThemeBackground() {
        int colorTheme = SavedSettingsUtils.getColorTheme(getContext());
        switch (colorTheme) {
            case 0:
            case 1:
            case 2:
            case 3:
                backgroundRes = R.drawable.common_dialog_white;
                break;
        }
    }

    private void bindHintClick() {
        hintButton.setOnClickListener(this::openDontKillUrl);
    }

    /**
     * The saved value is applied before the change listener is attached, so restoring true does
     * not write it back; false leaves the checkbox as the layout defines it. Tapping the label
     * flips the checkbox, which then fires saveImportantChoice and stores the new value at once.
     */
    private void bindImportantCheckbox(Boolean isSelected) {
        importantLabel.setOnClickListener(this::toggleImportantCheckbox);
        if (isSelected) {
            importantCheckbox.setChecked(true);
        }
        importantCheckbox.setOnCheckedChangeListener(this::saveImportantChoice);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
    }

    /**
     * The texts are taken in display order. Click handlers are bound here rather than in the
     * constructor, so every call rebinds them and rereads the saved checkbox state before show().
     */
    public void showMessage(String firstText, String secondText, String thirdText) {
        primaryText.setText(firstText);
        secondaryText.setText(secondText);
        this.thirdText.setText(thirdText);
        //Bind Buttons Action Clicks
        positiveButton.setOnClickListener(this::openAutoStartSettings);
        secondPositiveButton.setOnClickListener(this::openBatterySettings);
        negativeButton.setOnClickListener(this::onConfirm);
        //Restore and remember user choice
        bindImportantCheckbox(SavedSettingsUtils.isAutostartDone(getContext()));
        bindHintClick();
        this.show();
    }
}
