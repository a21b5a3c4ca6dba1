/*
 * One tutorial page whose layout and click wiring depend on a page index passed in its arguments.
 * Factory.create stores the index in a Bundle. getLayoutResId reads it back, keeps it in pageIndex
 * and picks the matching layout. initViews then wires page 0's skip text, and page 3's start
 * layout and button, to the host TutorialActivity's showInterstitial. The back key also calls
 * showInterstitial, so leaving the tutorial this way goes through the ad flow as well.
 */
package com.dortato.alarmamore.ui.settings.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortato.alarmamore.BaseFragment;
import com.dortato.alarmamore.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialFragment extends BaseFragment {

    /**
     * Shared factory used by TutorialActivity to build each page with its index argument.
     */
    public static final TutorialFragment.Factory FACTORY = new TutorialFragment.Factory((DefaultConstructorMarker) null);
    /**
     * Set in getLayoutResId and read by initViews, so it holds this page's index only once
     * getLayoutResId has run.
     */
    private int pageIndex;
    private HashMap cachedViews;

    /**
     * Static bridge that lets the anonymous click listeners reach the private host lookup.
     */
    public static final TutorialActivity activityOf(TutorialFragment fragment) {
        return fragment.tutorialActivity();
    }

    private final TutorialActivity tutorialActivity() {
        // Returns null when the fragment is not attached; the cast throws if the host is not a
        // TutorialActivity.
        return (TutorialActivity) getActivity();
    }

    @Override
    protected void initViews() {
        if (this.getActivity() != null) {
            // Views are found through the host activity's whole hierarchy rather than this
            // fragment's view, so the first view with that id among the attached pages is the one
            // wired.
            if (this.pageIndex == 0) {
                Activity activity = this.getActivity();
                Intrinsics.checkNotNull(activity);
                ((TextView) activity.findViewById(R.id.skip)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        TutorialActivity tutorialActivity = TutorialFragment.activityOf(TutorialFragment.this);
                        Intrinsics.checkNotNull(tutorialActivity);
                        tutorialActivity.showInterstitial();
                    }
                });
            } else if (this.pageIndex == 3) {
                Activity activity = this.getActivity();
                Intrinsics.checkNotNull(activity);
                ((RelativeLayout) activity.findViewById(R.id.startLayout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        TutorialActivity tutorialActivity = TutorialFragment.activityOf(TutorialFragment.this);
                        Intrinsics.checkNotNull(tutorialActivity);
                        tutorialActivity.showInterstitial();
                    }
                });
                Activity hostActivity = this.getActivity();
                Intrinsics.checkNotNull(hostActivity);
                ((Button) hostActivity.findViewById(R.id.getStartedButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        TutorialActivity tutorialActivity = TutorialFragment.activityOf(TutorialFragment.this);
                        Intrinsics.checkNotNull(tutorialActivity);
                        tutorialActivity.showInterstitial();
                    }
                });
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        int page;
        if (this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            Intrinsics.checkNotNull(arguments);
            // A missing argument falls back to page 0.
            page = arguments.getInt("TUTORIAL_ARG_PAGE", 0);
        } else {
            page = 0;
        }

        this.pageIndex = page;
        int layoutId;
        // Example: index 2 gives tutorial_2_fragment. Any other value outside 1 to 3 gets page 0's
        // layout, but pageIndex keeps that value, so initViews wires nothing for it.
        switch (this.pageIndex) {
            case 1:
                layoutId = R.layout.tutorial_1_fragment;
                break;
            case 2:
                layoutId = R.layout.tutorial_2_fragment;
                break;
            case 3:
                layoutId = R.layout.tutorial_3_fragment;
                break;
            default:
                layoutId = R.layout.tutorial_0_fragment;
        }

        return layoutId;
    }

    @Override
    public void onBackKeyPressed() {
        // Does nothing when the fragment is detached, because the host lookup then returns null.
        TutorialActivity activity = this.tutorialActivity();
        if (activity != null) {
            activity.showInterstitial();
        }

    }

    /**
     * Empties the view cache only if one was created; onDestroyView calls it so that views from a
     * destroyed layout are dropped.
     */
    public void clearViewCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Example: create(3) returns a fragment whose arguments hold TUTORIAL_ARG_PAGE = 3, which
         * selects the last page's layout and buttons.
         */
        public final TutorialFragment create(int pageIndex) {
            TutorialFragment f = new TutorialFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("TUTORIAL_ARG_PAGE", pageIndex);
            f.setArguments(bundle);
            return f;
        }

        /**
         * Takes the Kotlin default-constructor marker, ignores it and delegates to the private
         * constructor.
         */
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
