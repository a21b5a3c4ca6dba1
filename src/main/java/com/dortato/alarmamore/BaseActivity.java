package com.dortato.alarmamore;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dortato.alarmamore.database.MyDatabase;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.ui.settings.language.LocaleContextWrapper;
import com.dortato.alarmamore.util.components.BottomSheetConfirmDialog;

/**
 * Every screen's base: shows getLayoutResId(), then initViews(), in the saved language.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    /** The saved language, with the saved font (0 small, 1 normal, 2 medium, 3 large) as the font scale. */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is applied first, so the font scale below starts from the wrapped
        // context's configuration.
        Context context = LocaleContextWrapper.wrap(newBase);
        // A copy, so the wrapped context's own configuration is not changed in place.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Multiplies the system font scale rather than replacing it, e.g. a system scale of 1.15
        // with saved font 3 gives 1.15 × 1.3 ≈ 1.5.
        configuration.fontScale *= fontScale(SavedSettingsUtils.getFontTheme(newBase));
        // The override has to be built before super.attachBaseContext, since an activity's base
        // context is attached only once.
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }

    /**
     * Any value other than 0, 2 or 3, including 1, leaves the scale unchanged.
     */
    private static float fontScale(int font) {
        switch (font) {
            case 0: return 0.85f;
            case 2: return 1.15f;
            case 3: return 1.3f;
            default: return 1f;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews(), so the views it looks up already exist.
        setContentView(getLayoutResId());
        initViews();
    }

    /** Shows the fragment in the screen's container in place of the one there. */
    public void addOverlappingFragment(Fragment fragment, boolean addToBackStack) {
        // Replace removes whatever fragment is in R.id.container. Without the back stack, Back
        // cannot bring that fragment back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    /** The fragment on screen gets the back key; without one the screen closes. */
    @Override
    public void onBackPressed() {
        // Only fragments of the activity's own manager are checked, not nested ones. The first
        // visible one with its menu shown takes the key.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible() && fragment.isMenuVisible()) {
                ((BaseFragment) fragment).onBackKeyPressed();
                return;
            }
        }
        // Reached only when no shown BaseFragment took the key.
        super.onBackPressed();
    }

    public MyDatabase getDatabase() {
        return ((BaseApplication) getApplication()).getDatabase();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // There is no active network info when there is no default network, which counts as
        // offline.
        return network != null && network.isConnected();
    }

    public boolean isProUser() {
        return SavedSettingsUtils.isFeatureFifteenEnabled(this);
    }

    /** Ads are requested only for free users with a network. */
    public boolean canLoadAds() {
        return !isProUser() && isNetworkConnected();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (focus == null) return;
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Opens a settings panel. */
    public void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Closes a settings panel. */
    public void collapse(View view) {
        view.setVisibility(View.GONE);
    }

    public View findCachedView(int id) {
        return findViewById(id);
    }

    /** Asks the user to confirm label in a bottom sheet. */
    public void showSummaryDialog(String label, BottomSheetConfirmDialog.BottomSheetListener listener) {
        BottomSheetConfirmDialog dialog = BottomSheetConfirmDialog.newInstance(label);
        dialog.setListener(listener);
        dialog.show(getSupportFragmentManager(), "SUMMARY_DIALOG_TAG");
    }

    public void makeStatusBarTranslucent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Lets the screen's content reach under the translucent status bar. */
    public void initBaseViews() {
        // LAYOUT_STABLE keeps the insets the same while the bars show and hide, so the content
        // does not jump.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Full screen: the system bars hide until the user swipes them in. */
    public void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /** Dark, see-through system bars over a full-screen picture. */
    public void setupSystemBars() {
        // An alpha of 0x00 makes the status bar fully transparent. The navigation bar's 0xff000000
        // is opaque black.
        getWindow().setStatusBarColor(0x00000000);
        getWindow().setNavigationBarColor(0xff000000);
    }
}
