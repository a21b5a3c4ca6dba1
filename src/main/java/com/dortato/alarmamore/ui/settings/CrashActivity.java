/*
 * Crash screen that reads CustomActivityOnCrash's config from its launching intent. When that
 * config is present, tapping restart relaunches the app with it. When the config or the intent is
 * missing, the button is hidden. Views are looked up through a lazily created id-to-view cache.
 */
package com.dortato.alarmamore.ui.settings;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.google.android.material.button.MaterialButton;
import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;

import java.util.HashMap;

public final class CrashActivity extends BaseActivity {
    private HashMap viewCache;

    /**
     * Creates the map on first use. A null result from findViewById is stored but reads back as
     * null, so that lookup is repeated on every call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.crash_activity;
    }

    @Override
    protected void initViews() {
        // Without the crash config in the intent the app cannot be restarted, so the button is hidden.
        if (getIntent() == null || cat.ereza.customactivityoncrash.CustomActivityOnCrash.getConfigFromIntent(getIntent()) == null) {
            Button restartButton = (MaterialButton) findViewCached(R.id.restartButton);
            restartButton.setVisibility(View.GONE);
        }

        MaterialButton restartButton = (MaterialButton) findViewCached(R.id.restartButton);
        // The listener reads the config again at click time instead of reusing the earlier check.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Activity activity = CrashActivity.this;
                cat.ereza.customactivityoncrash.config.CaocConfig config = cat.ereza.customactivityoncrash.CustomActivityOnCrash.getConfigFromIntent(activity.getIntent());
                cat.ereza.customactivityoncrash.CustomActivityOnCrash.restartApplication(activity, config);
            }
        });
    }
}
