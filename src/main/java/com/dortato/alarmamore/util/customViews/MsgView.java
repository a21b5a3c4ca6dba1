/*
 * Themed banner that fades a message in, keeps it for three seconds, then fades it out and hides
 * it. showMessage chains the steps through YoYo callbacks. The fade-in's start sets the text and
 * shows the container, and its end launches the delayed fade-out. That fade-out's end hides the
 * container, clears the text and resets the visible flag. cancelFade runs at the start of each
 * showMessage and stops a fade-out still held from an earlier message.
 */
package com.dortato.alarmamore.util.customViews;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

import me.grantland.widget.AutofitTextView;

public class MsgView extends RelativeLayout {


    private RelativeLayout container;
    private AutofitTextView messageText;
    private View topBlackShadow;
    private View topWhiteShadow;
    /**
     * True from the moment a fade-in starts until a fade-out ends; cancelFade checks it.
     */
    private boolean visible = false;
    /**
     * Handle of the latest fade-out, kept so cancelFade can stop it.
     */
    private YoYo.YoYoString fadeAnimation;
    private int backgroundRes, textColorRes;

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The theme resources must be chosen before initViews applies them.
        applyTheme();
        initViews();

    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
        initViews();
    }

    private void initViews() {
        View view = RelativeLayout.inflate(getContext(), R.layout.msg_view, this);
        container = view.findViewById(R.id.msgLayout);
        messageText = view.findViewById(R.id.msg);
        topBlackShadow = view.findViewById(R.id.shadowTopBlack);
        topWhiteShadow = view.findViewById(R.id.shadowTopWhite);
        messageText.setBackground(ContextCompat.getDrawable(getContext(), backgroundRes));
        messageText.setTextColor(ContextCompat.getColor(getContext(), textColorRes));

    }


    private void onHideEnd(Animator animator) {
        container.setVisibility(View.GONE);
        messageText.setText("");
        visible = false;
    }

    private void showText(String message, Animator animator) {
        visible = true;
        messageText.setText(message);
        container.setVisibility(View.VISIBLE);
    }

    private void startFadeOut(Animator animator) {
        // The 3000 ms delay is how long the message stays fully shown before the 500 ms fade.
        fadeAnimation = YoYo.with(Techniques.FadeOut)
                .duration(500)
                .delay(3000)
                .onEnd(this::onHideEnd)
                .playOn(container);
    }


    private void applyTheme() {
        int colorTheme = SavedSettingsUtils.getColorTheme(getContext());
        // Themes 0, 2 and 3 share the light pair of colours; theme 1 uses the dark pair.
        switch (colorTheme) {
            case 0:
            case 3:
                this.backgroundRes = R.color.white;
                this.textColorRes = R.color.text_main_for_light;
                break;
            case 1:
                this.backgroundRes = R.color.black;
                this.textColorRes = R.color.new_white;
                break;
            case 2:
                this.backgroundRes = R.color.white;
                this.textColorRes = R.color.text_main_for_light;
                break;
        }
    }


    /*
        Cancel Fade Out Animation For Hidding Message
     */
    public void cancelFade() {
        if (visible && fadeAnimation != null) {
            this.fadeAnimation.stop();
        }
    }


    public void showMessage(String message) {
        cancelFade();
        YoYo.with(Techniques.FadeIn)
                .duration(500)
                .onStart(animator -> showText(message, animator))
                .onEnd(this::startFadeOut)
                .playOn(container);

    }
}
