package com.dortato.alarmamore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dortato.alarmamore.database.MyDatabase;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.ui.MainActivity;

/**
 * Every fragment's base: inflates getLayoutResId(), then runs initViews() once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the returned view to the container
        // itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the view exists, so initViews() can use requireView().
        initViews();
    }

    public BaseActivity getBaseActivity() {
        // requireActivity() throws when detached. The cast throws if the activity is not a
        // BaseActivity.
        return (BaseActivity) requireActivity();
    }

    public MainActivity getMainActivity() {
        // The cast throws ClassCastException in any activity other than MainActivity.
        return (MainActivity) requireActivity();
    }

    public MyDatabase getDatabase() {
        return getBaseActivity().getDatabase();
    }

    /** The colour theme index, 0..3. */
    public int getThemeColor() {
        return SavedSettingsUtils.getColorTheme(getContext());
    }

    /** The back key, handed on by BaseActivity while this fragment is the one shown. */
    public void onBackKeyPressed() {
    }
}
