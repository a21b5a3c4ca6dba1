/*
 * Supplies the privacy policy layout to BaseActivity and leaves initViews empty, so the screen
 * wires no views of its own.
 */
package com.dortato.alarmamore.ui.settings.privacyPolicy;

import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;

public final class PrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_privacy_policy_activity;
    }
}
