/*
 * Serves a fixed list of tutorial fragments to a ViewPager, one page per entry in list order. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.dortato.alarmamore.ui.settings.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialPagerAdapter extends FragmentPagerAdapter {
    private final List<TutorialFragment> items;

    public TutorialPagerAdapter(FragmentManager fm, List<TutorialFragment> items) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNull(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself; FragmentPagerAdapter asks for it only when the
        // manager holds no fragment for that position.
        return items.get(position);
    }
}
