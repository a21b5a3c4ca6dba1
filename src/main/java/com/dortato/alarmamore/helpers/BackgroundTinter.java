package com.dortato.alarmamore.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 *  Tint the color of the background.
 */
public final class BackgroundTinter {

    /**
     * Tints the user interface background.
     *
     * @param context the current context
     * @param view the view
     * @param colorId the color id
     */
    public static void tintBackground(Context context, View view, int colorId) {
        // Throws if the view has no background.
        final Drawable background = view.getBackground();
        // mutate() keeps the color change from spreading to other views that share the same
        // drawable state.
        background.mutate();
        // Only ShapeDrawable and GradientDrawable are tinted; any other background type is left
        // unchanged.
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(ContextCompat.getColor(context, colorId));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(ContextCompat.getColor(context, colorId));
        }
    }
}
