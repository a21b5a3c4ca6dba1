/*
 * Small view effects: loading the 250 ms fade-in and fade-out animation resources, a chained
 * fade-out then fade-in on one view, and a short vibration.
 */
package com.dortato.alarmamore.helpers;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dortato.alarmamore.R;

/**
 * Library of useful view effect tools.
 */
public final class ViewEffects {

    public static Animation fadeInAnimation(Context mContext) {
        return AnimationUtils.loadAnimation(mContext, R.anim.fade_in_250ms);
    }

    public static Animation fadeOutAnimation(Context mContext) {
        return AnimationUtils.loadAnimation(mContext, R.anim.fade_out_250ms);
    }

    /**
     * Runs two 300 ms animations back to back, about 600 ms in total. Setting GONE after the
     * fade-out collapses the view's layout space, and VISIBLE is restored only when the fade-in
     * starts so the view never reappears at full opacity first.
     */
    public static void fadeOutThenIn(View widget) {
        YoYo.with(Techniques.FadeOut).duration(300).onEnd((animator) -> {
            widget.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeIn).duration(300)
                    .onStart(startedAnimator -> {
                        widget.setVisibility(View.VISIBLE);
                    })
                    .playOn(widget);
        }).playOn(widget);
    }

    /**
     * Vibrates once for 100 ms; API 26 and above use a one-shot effect at default amplitude, older
     * versions the legacy duration call.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100); // deprecated in API 26
        }
    }
}
