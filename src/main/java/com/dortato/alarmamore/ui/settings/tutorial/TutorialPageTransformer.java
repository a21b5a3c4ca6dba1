package com.dortato.alarmamore.ui.settings.tutorial;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Tutorial page animation: a page fades out as it slides away from the centre.
 */
public final class TutorialPageTransformer implements ViewPager.PageTransformer {

    /**
     * position is 0 for the centred page, -1 for the page one width to the left and 1 for the one
     * to the right.
     */
    @Override
    public void transformPage(View page, float position) {
        // A page a full width or more away is hidden, which also keeps alpha from going negative.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
        } else {
            // Alpha falls linearly with distance: position -0.25 gives 0.75 and position 0.5 gives
            // 0.5.
            page.setAlpha(1f - Math.abs(position));
        }
    }
}
