package com.dortato.alarmamore.ui.settings.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j_2;
import androidx.fragment.app.n_2;

import java.util.List;

import kotlin.t.c.h_2;

/**
 * Serves a fixed, prebuilt list of fragments; nothing is created per position.
 */
public final class TutorialPagerAdapter extends n_2 {
    private final List<TutorialFragment> items;

    public TutorialPagerAdapter(j_2 fm, List<TutorialFragment> items) {
        super(fm, 1);
        h_2.e(items, "items");
        h_2.c(fm);
        this.items = items;
    }

    @Override
    public int e() {
        return items.size();
    }

    @Override
    public Fragment v(int position) {
        // position must be within 0..size-1, or the list's get throws.
        return items.get(position);
    }
}
