/*
 * Runs a four-page swipeable tutorial and, for users who are not pro and may load ads, prepares
 * two interstitial ads to show on the way out. initViews sets up the window and the pager, then
 * waits one second on the main looper before starting both the Facebook and the AdMob loads.
 * Fragments call showInterstitial to leave. It shows the Facebook ad if that ad is loaded and not
 * invalidated, otherwise the AdMob ad if it is loaded, and otherwise finishes the activity.
 * Closing either ad also finishes the activity. Views are looked up through a per-activity id
 * cache.
 */
package com.dortato.alarmamore.ui.settings.tutorial;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialActivity extends BaseActivity {
    /**
     * Facebook interstitial, null until loadFacebookInterstitial creates it; onStop destroys it
     * but leaves the field set.
     */
    private InterstitialAd interstitialAd;
    /**
     * AdMob interstitial; it stays null for pro users or when canLoadAds() is false, which sends
     * showAdOrFinish straight to finishing.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Last selected pager position, written only through setCurrentPage by the page-change
     * listener.
     */
    private int currentPage;
    /**
     * Lazily created map from view id to the View found for it; keys are autoboxed ids.
     */
    private HashMap viewCache;

    /**
     * Static bridge that lets the anonymous ad listeners reach the private finishTutorial.
     */
    public static final void closeActivity(final TutorialActivity activity) {
        activity.finishTutorial();
    }

    /**
     * Static bridge through which the page-change listener stores the selected position.
     */
    public static final void setCurrentPage(final TutorialActivity activity, final int page) {
        activity.currentPage = page;
    }

    /**
     * Static bridge that lets the delayed Runnable in initViews start the Facebook load.
     */
    public static final void runFacebookAdLoad(final TutorialActivity activity) {
        activity.loadFacebookInterstitial();
    }

    /**
     * Static bridge that lets the delayed Runnable in initViews start the AdMob load.
     */
    public static final void runAdMobLoad(final TutorialActivity activity) {
        activity.loadAdMobInterstitial();
    }

    private final void finishTutorial() {
        this.finish();
    }

    /**
     * Does nothing when isProUser() is true or canLoadAds() is false. interstitialAd then stays
     * null and showInterstitial falls through to the AdMob path.
     */
    private final void loadFacebookInterstitial() {
        if (!this.isProUser() && this.canLoadAds()) {
            this.interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // error code 1001 (no fill) is not reported
                    if (error == null || error.getErrorCode() != 1001) {
                        // Every other error, and a null error, is sent to the crash reporter with
                        // the SDK message, or "null" when there is none.
                        CrashReporter.recordException(new Throwable("Welcome Interstitial ad failed to load:"
                                + (error != null ? error.getErrorMessage() : null)));
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Closing the ad ends the tutorial, because showInterstitial returned without
                    // finishing when it showed this ad.
                    TutorialActivity.closeActivity(TutorialActivity.this);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            // Builds the load config one step at a time with null checks; if any step returns
            // null, loadAd receives a null config.
            InterstitialAd ad = this.interstitialAd;
            InterstitialAd.InterstitialAdLoadConfigBuilder builder = ad != null ? ad.buildLoadAdConfig() : null;
            InterstitialAd.InterstitialAdLoadConfigBuilder listenerBuilder = builder != null ? builder.withAdListener(adListener) : null;
            InterstitialAd.InterstitialLoadAdConfig config = listenerBuilder != null ? listenerBuilder.build() : null;
            InterstitialAd adToLoad = this.interstitialAd;
            if (adToLoad != null) {
                adToLoad.loadAd(config);
            }
        }

    }

    private final void setupViewPager() {
        // Exactly four pages, indices 0 to 3, which match the indices TutorialFragment maps to
        // layouts and click wiring.
        TutorialFragment[] fragments = new TutorialFragment[4];
        TutorialFragment.Factory factory = TutorialFragment.FACTORY;
        fragments[0] = factory.create(0);
        fragments[1] = factory.create(1);
        fragments[2] = factory.create(2);
        fragments[3] = factory.create(3);
        List items = kotlin.collections.CollectionsKt.listOf(fragments);
        // The adapter hands these fragment instances to the pager in list order, one page per
        // entry.
        TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(this.getSupportFragmentManager(), items);
        ((ViewPager) this.findCachedView(R.id.viewPager)).setAdapter(tutorialPagerAdapter);
        ((WormDotsIndicator) this.findCachedView(R.id.dotsIndicator)).setViewPager((ViewPager) this.findCachedView(R.id.viewPager));
        ((ViewPager) this.findCachedView(R.id.viewPager)).setPageTransformer(true, new TutorialPageTransformer());
        ((ViewPager) this.findCachedView(R.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TutorialActivity.setCurrentPage(TutorialActivity.this, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Turns off the over-scroll glow; checkNotNullExpressionValue throws if the layout has no
        // viewPager id.
        View pagerView = this.findCachedView(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(pagerView, "viewPager");
        ((ViewPager) pagerView).setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Always opens on the first page, whatever page the pager held before.
        pagerView = this.findCachedView(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(pagerView, "viewPager");
        ((ViewPager) pagerView).setCurrentItem(0);
    }

    private final void loadAdMobInterstitial() {
        if (!this.isProUser() && this.canLoadAds()) {
            // Created, given its unit id and listener, and loaded in that order; the load is
            // asynchronous.
            this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            com.google.android.gms.ads.InterstitialAd interstitial = this.adMobInterstitial;
            if (interstitial != null) {
                interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            }

            interstitial = this.adMobInterstitial;
            if (interstitial != null) {
                interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Closing the AdMob ad also ends the tutorial; showAdOrFinish returned
                        // early so that this callback could finish it.
                        TutorialActivity.closeActivity(TutorialActivity.this);
                    }
                });
            }

            interstitial = this.adMobInterstitial;
            if (interstitial != null) {
                // isLoaded stays false until this request completes, so leaving the tutorial
                // earlier finishes the activity with no ad shown.
                interstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
        }

    }

    /**
     * Fallback after the Facebook ad. It shows the AdMob ad and returns only when isLoaded() is
     * true; in every other case, including no ad created, the activity finishes now.
     */
    private final void showAdOrFinish() {
        com.google.android.gms.ads.InterstitialAd interstitial = this.adMobInterstitial;
        if (interstitial != null) {
            Intrinsics.checkNotNull(interstitial);
            // A created but unfinished or failed AdMob load falls through to finishing, just as a
            // null ad does.
            if (interstitial.isLoaded()) {
                interstitial = this.adMobInterstitial;
                if (interstitial != null) {
                    interstitial.show();
                }

                return;
            }
        }

        this.finishTutorial();
    }

    @Override
    protected void initViews() {
        // Status bar, base views and immersive mode are set up before the pager is wired.
        this.makeStatusBarTranslucent();
        this.initBaseViews();
        this.setImmersiveMode();
        this.setupViewPager();
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The loads start one second after set-up. Leaving within that second finds both
                // ad fields null and finishes at once.
                TutorialActivity.runFacebookAdLoad(TutorialActivity.this);
                TutorialActivity.runAdMobLoad(TutorialActivity.this);
            }
        }, 1000L);
    }

    /**
     * Entry point for skip, start and back actions from the fragments. The ad is shown only when
     * isAdLoaded() is true and isAdInvalidated() is false; any other case goes to showAdOrFinish.
     */
    public final void showInterstitial() {
        if (this.interstitialAd != null) {
            InterstitialAd ad = this.interstitialAd;
            Boolean loaded;
            if (ad != null) {
                loaded = ad.isAdLoaded();
            } else {
                loaded = null;
            }

            // This check cannot fail here, because the outer test already saw a non-null ad.
            Intrinsics.checkNotNull(loaded);
            if (loaded) {
                ad = this.interstitialAd;
                Boolean invalidated = null;
                if (ad != null) {
                    invalidated = ad.isAdInvalidated();
                }

                Intrinsics.checkNotNull(invalidated);
                // An invalidated ad is never shown; control drops through to the AdMob path.
                if (!invalidated) {
                    ad = this.interstitialAd;
                    if (ad != null) {
                        ad.show();
                    }
                    // Returning leaves the activity open; the dismiss callback finishes it.
                    return;
                }
            }
        }

        this.showAdOrFinish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The Facebook ad is destroyed on every stop, not only when the activity finishes.
        if (this.interstitialAd != null) {
            InterstitialAd ad = this.interstitialAd;
            if (ad != null) {
                ad.destroy();
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tutorial_activity;
    }

    /**
     * The cache is created on the first call. An id that findViewById does not find is stored as
     * null, so later calls search again. Cached views stay for the life of the activity.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
