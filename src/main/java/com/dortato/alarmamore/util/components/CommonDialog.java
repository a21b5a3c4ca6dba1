/*
 * Builds a themed AlertDialog from common_dialog at construction and fills it on each use through
 * showDialog. showDialog sets up to three texts, the two button labels, an optional "important"
 * checkbox and an optional hint button, then shows the dialog. The constructor must finish first:
 * it inflates dialogView, resolves backgroundRes and binds every view field that showDialog
 * writes. Button taps play a pulse animation, call onPositive or onNegative on the listener given
 * to showDialog, and dismiss; checkbox changes go to onImportantChanged. setCancelable(false)
 * means back presses and outside taps do not close it.
 */
package com.dortato.alarmamore.util.components;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.crashlytics.CrashReporter;

/**
 * Generic custom dialog
 */

public class CommonDialog extends AlertDialog{

    /** LISTENER ************************************************************************************/

    public interface CommonDialogListener {
        void onPositive();
        void onNegative();
        /**
         * Called on each user change of the checkbox, not for the value preset by showDialog.
         */
        void onImportantChanged(Boolean important);
    }

    /**
     * Set only through showDialog; onImportantChecked reads this field, while the buttons use the
     * listener captured in their click lambdas.
     */
    private CommonDialogListener listener;

    /** LIFE CYCLE **********************************************************************************/

    private ImageView iconView;
    private TextView textView;
    private TextView secondaryTextView;
    private TextView tertiaryTextView;
    private MaterialButton negativeButton;
    private MaterialButton positiveButton;
    private RelativeLayout checkboxLayout;
    private CheckBox importantCheckbox;
    private View thirdSeparator;
    private MaterialButton hintButton;
    private TextView importantCheckboxLabel;

    private View dialogView;
    /**
     * Drawable resource id chosen by resolveBackground; it must be set before the constructor's
     * setBackground call.
     */
    private int backgroundRes;

    @SuppressLint("InflateParams")
    public CommonDialog(Context context) {
        super(context);
        // The transparent InsetDrawable leaves a 40 px clear margin on every side between the
        // window edge and the dialog view's own background.
        if (getWindow() != null) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 40);
            getWindow().setBackgroundDrawable(insetDrawable);
        }
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null, false);
        setView(dialogView);
        setCancelable(false);
        // Must come before setBackground below, which reads backgroundRes.
        resolveBackground();

        // Runs in the constructor so all view fields are ready before showDialog is called.
        bindViews();

        dialogView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, backgroundRes));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void bindViews() {
        iconView = dialogView.findViewById(R.id.dialogIcon);
        textView = dialogView.findViewById(R.id.dialogText);
        secondaryTextView = dialogView.findViewById(R.id.dialogSecondText);
        tertiaryTextView = dialogView.findViewById(R.id.dialogThirdText);
        positiveButton = dialogView.findViewById(R.id.buttonPositive);
        negativeButton = dialogView.findViewById(R.id.buttonNegative);
        checkboxLayout = dialogView.findViewById(R.id.checkboxLayout);
        importantCheckbox = dialogView.findViewById(R.id.importantCheckbox);
        thirdSeparator = dialogView.findViewById(R.id.thirdSeparator);
        hintButton = dialogView.findViewById(R.id.buttonHint);
        importantCheckboxLabel = dialogView.findViewById(R.id.importantCheckboxLabel);
    }

    private void openHintLink(View view) {
        YoYo.with(Techniques.Pulse)
                .duration(500)
                .playOn(view);
        // Opens the hint page in whichever app handles ACTION_VIEW for that address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dontkillmyapp.com"));
        getContext().startActivity(intent);
    }

    private void toggleCheckbox(View v) {
        // Tapping the label flips the box, which then reports through onImportantChecked just like
        // a direct tap.
        importantCheckbox.setChecked(!importantCheckbox.isChecked());
    }

    private void onImportantChecked(CompoundButton button, boolean checked) {
        listener.onImportantChanged(checked);
    }

    private void onPositiveClick(final CommonDialogListener listener, View view) {
        YoYo.with(Techniques.Pulse)
                .duration(500)
                .playOn(view);
        if (listener != null) {
            listener.onPositive();
        } else {
            reportMissingListener();
        }
        // Dismisses after the listener has run, whether or not a listener exists.
        dismiss();
    }

    private void onNegativeClick(final CommonDialogListener listener, View view) {
        YoYo.with(Techniques.Pulse)
                .duration(500)
                .playOn(view);
        if (listener != null) {
            listener.onNegative();
        } else {
            reportMissingListener();
        }
        dismiss();
    }

    private void reportMissingListener() {
        CrashReporter.recordException(new Throwable("BottomSheetDialog: Listener is null but should be initialized before use"));
    }

    /** INSTANCE MANAGEMENT *************************************************************************/

    private void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    /** DIALOG BACKGROUND ***************************************************************************/

    private void resolveBackground() {
        // Themes 0 to 3 pick the same drawable; any other value leaves backgroundRes at 0.
        switch (SavedSettingsUtils.getColorTheme(getContext())) {
            case 0:
            case 1:
                backgroundRes = R.drawable.common_dialog_white;
                break;
            case 2:
                backgroundRes = R.drawable.common_dialog_white;
                break;
            case 3:
                backgroundRes = R.drawable.common_dialog_white;
                break;
        }

    }

    private void setHintVisible(boolean hintVisible) {
        if (hintVisible) {
            thirdSeparator.setVisibility(View.VISIBLE);
            hintButton.setVisibility(View.VISIBLE);
            // The click listener is attached only when the hint is shown; GONE also removes the
            // button and separator from layout.
            hintButton.setOnClickListener(this::openHintLink);
        } else {
            thirdSeparator.setVisibility(View.GONE);
            hintButton.setVisibility(View.GONE);
        }
    }

    /**
     * The change listener is detached while the box is preset and attached after, so the preset
     * value is not reported as a user change; important must not be null, or unboxing throws.
     */
    private void setCheckboxOptions(Boolean important) {
        importantCheckboxLabel.setOnClickListener(this::toggleCheckbox);
        importantCheckbox.setOnCheckedChangeListener(null);
        importantCheckbox.setChecked(important);
        importantCheckbox.setOnCheckedChangeListener(this::onImportantChecked);
    }

    /**
     * showCheckbox and hintVisible are unboxed, so null throws a NullPointerException; a null
     * secondText or thirdText hides that line instead. Each call replaces texts and listeners, so
     * one dialog can be shown again with new content.
     */
    public void showDialog(String text, String secondText, String thirdText, final CommonDialogListener listener, String positiveLabel, String negativeLabel,
                           Boolean showCheckbox, Boolean importantChecked, Boolean hintVisible) {
        setListener(listener);
        textView.setText(text);
        if (secondText != null) {
            secondaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setText(secondText);
        } else {
            secondaryTextView.setVisibility(View.GONE);
        }
        if (thirdText != null) {
            tertiaryTextView.setVisibility(View.VISIBLE);
            tertiaryTextView.setText(thirdText);
        } else {
            tertiaryTextView.setVisibility(View.GONE);
        }
        positiveButton.setText(positiveLabel);
        positiveButton.setOnClickListener(view -> onPositiveClick(listener, view));
        negativeButton.setText(negativeLabel);
        negativeButton.setOnClickListener(view -> onNegativeClick(listener, view));
        // importantChecked is read only when the checkbox is shown.
        if (showCheckbox) {
            checkboxLayout.setVisibility(View.VISIBLE);
            setCheckboxOptions(importantChecked);
        } else {
            checkboxLayout.setVisibility(View.GONE);
        }
        setHintVisible(hintVisible);
        // show() comes last so the dialog appears already filled.
        show();
    }
}
