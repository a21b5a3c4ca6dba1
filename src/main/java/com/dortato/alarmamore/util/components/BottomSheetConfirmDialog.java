/*
 * Shows a bottom sheet with a label and confirm/cancel buttons, and reports the chosen button and
 * the dismissal to a BottomSheetListener. onCreateDialog runs the steps in a fixed order:
 * resolveColor sets colorRes, createDialog inflates contentView, applyWindowStyle (API 27 and up)
 * reads colorRes, and bindViews fills contentView from the arguments bundle. Texts come from the
 * arguments set by newInstance. The listener lives only in a field set by setListener, so it must
 * be set after creation and is null on a fragment re-created by the system. Missing arguments or a
 * missing listener are recorded with CrashReporter rather than thrown.
 */
package com.dortato.alarmamore.util.components;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.crashlytics.CrashReporter;

import java.util.Objects;

public class BottomSheetConfirmDialog extends BottomSheetDialogFragment {


    /** LISTENER ************************************************************************************/

    public interface BottomSheetListener {
        void onConfirm();
        void onCancel();
        /**
         * Also fires after a button tap, since both button handlers end in dismiss(): a tap yields
         * onConfirm or onCancel first, then onDismiss.
         */
        void onDismiss();
    }

    private BottomSheetListener listener;

    /**
     * Set by createDialog; bindViews reads it, so it must run after createDialog.
     */
    private View contentView;

    /**
     * Colour resource id for the sheet background; 0 until resolveColor runs.
     */
    private int colorRes;

    private void bindViews() {
        TextView body = contentView.findViewById(R.id.dialogLabel);
        Button confirm = contentView.findViewById(R.id.dialogConfirm);
        Button cancel = contentView.findViewById(R.id.dialogCancel);

        // DIALOG_CONFIRM_TEXT and DIALOG_CANCEL_TEXT are read here, but newInstance stores only
        // DIALOG_LABEL, so the buttons keep the layout's text unless a caller adds those keys to
        // the arguments.
        if (getArguments() != null) {
            //If custom text exists
            if (getArguments().getString("DIALOG_CONFIRM_TEXT") != null) {
                confirm.setText(getArguments().getString("DIALOG_CONFIRM_TEXT"));
            }

            if (getArguments().getString("DIALOG_CANCEL_TEXT") != null) {
                cancel.setText(getArguments().getString("DIALOG_CANCEL_TEXT"));
            }

            body.setText(getArguments().getString("DIALOG_LABEL"));
        } else {
            // Without arguments the body keeps the layout's text; the buttons are still wired
            // below.
            CrashReporter.recordException(new Throwable("BottomSheetDialog: empty"));
        }

        confirm.setOnClickListener(this::onConfirmClicked);
        cancel.setOnClickListener(this::onCancelClicked);
    }

    @SuppressLint("InflateParams")
    private Dialog createDialog() {
        Context context = getContext();
        // Throws a NullPointerException at once when the fragment has no context.
        Objects.requireNonNull(context);
        Dialog dialog = new BottomSheetDialog(context);
        // A null parent is used because setContentView attaches the view; the lint warning is
        // suppressed for that.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_dialog, null, false);
        dialog.setContentView(contentView);
        return dialog;
    }

    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
            // dismiss() is called on both branches, so a tap closes the sheet even without a
            // listener.
            dismiss();
        } else {
            reportMissingListener();
            dismiss();
        }
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
            dismiss();
        } else {
            reportMissingListener();
            dismiss();
        }

    }

    private void reportMissingListener() {
        CrashReporter.recordException(new Throwable("BottomSheetDialog: Listener is null but should be initialized before use"));
    }

    /** INSTANCE MANAGEMENT *************************************************************************/

    public static BottomSheetConfirmDialog newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("DIALOG_LABEL", label);
        BottomSheetConfirmDialog bottomSheetConfirmDialog = new BottomSheetConfirmDialog();
        bottomSheetConfirmDialog.setArguments(args);
        return bottomSheetConfirmDialog;
    }

    /** DIALOG CUSTOM STYLE *************************************************************************/

    private void resolveColor() {
        // Theme 1 gets white; themes 0, 2 and 3 get black; any other value leaves colorRes at 0.
        switch (SavedSettingsUtils.getColorTheme(getContext())) {
            case 1:
                colorRes = R.color.white;
                break;
            case 0:
            case 2:
                colorRes = R.color.black;
                break;
            case 3:
                colorRes = R.color.black;
                break;
        }
    }
    private void applyWindowStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        // Returns without styling when the dialog has no window or the fragment is detached.
        if (window == null || getContext() == null) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //Value 1 uses light system bars
        if (SavedSettingsUtils.getColorTheme(getContext()) == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // On the light theme both the status bar and navigation bar switch to dark icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Layer 0 gets no colour or shape settings, so only layer 1 paints.
        GradientDrawable gradientDrawableTop = new GradientDrawable();
        GradientDrawable gradientDrawableBackground = new GradientDrawable();

        gradientDrawableBackground.setShape(GradientDrawable.RECTANGLE);

        final int color = androidx.core.content.ContextCompat.getColor(getContext(), colorRes);
        gradientDrawableBackground.setColor(color);

        Drawable[] layers = new Drawable[]{gradientDrawableTop, gradientDrawableBackground};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Layer 1 is pushed down by the full display height in pixels, e.g. 2000 px on a display
        // 2000 px tall, so the coloured rectangle starts that far below the window's top edge.
        layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels);
        window.setBackgroundDrawable(layerDrawable);
    }

    /** LIFE CYCLE **********************************************************************************/

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        resolveColor();
        // Back presses and taps outside the sheet do not close it.
        setCancelable(false);
        Dialog dialog = createDialog();
        // Below API 27 applyWindowStyle is skipped and the default window background stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            applyWindowStyle(dialog);
        }
        bindViews();
        return dialog;
    }

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null-checked without reporting, unlike the buttons; the fragment's own dismissal
        // handling runs afterwards.
        if (listener != null) listener.onDismiss();
        super.onDismiss(dialog);
    }
}
