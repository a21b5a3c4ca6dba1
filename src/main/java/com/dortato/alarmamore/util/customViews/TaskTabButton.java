/*
 * Tab header with a name, a counter and an indicator view, whose look switches between active and
 * inactive. All three constructors run initViews, which picks the theme colours before inflating
 * the layout and starts every tab in plain text. setActive switches the indicator and counter
 * visibility, the text style and the colours. The tab id is only stored so callers can read it
 * back.
 */
package com.dortato.alarmamore.util.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.helpers.BackgroundTinter;

public class TaskTabButton extends RelativeLayout {

    public TaskTabButton(Context context) {
        super(context);
        initViews();
    }

    public TaskTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TaskTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private TextView nameText, counterText;
    private View activeIndicator;
    /**
     * Id carried for the caller; null until setTabId is called.
     */
    private Long tabId;
    private int activeColor, activeTextColor;


    private void initViews() {
        applyTheme();
        View view = inflate(getContext(), R.layout.task_tab_button, this);
        nameText = view.findViewById(R.id.tabName);
        counterText = view.findViewById(R.id.tabCounter);
        activeIndicator = view.findViewById(R.id.tabActiveView);
        nameText.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Themes 0 and 3 use white, 1 a black variant and 2 jade green. The same colour serves as both
     * indicator tint and active text colour.
     */
    private void applyTheme() {
        int colorTheme = SavedSettingsUtils.getColorTheme(getContext());
        switch (colorTheme) {
            case 0:
            case 3:
                this.activeColor = R.color.white;
                this.activeTextColor = R.color.white;
                break;
            case 1:
                this.activeColor = R.color.new_black;
                this.activeTextColor = R.color.new_black;
                break;
            case 2:
                this.activeColor = R.color.green_jade;
                this.activeTextColor = R.color.green_jade;
                break;
        }
    }

    public Long getTabId() {
        return tabId;
    }

    public void setActive(boolean active) {
        if (active) {
            activeIndicator.setVisibility(View.VISIBLE);
            counterText.setVisibility(View.VISIBLE);
            nameText.setTextColor(ContextCompat.getColor(getContext(), activeTextColor));
            // Keeps the current typeface family and only adds bold; the inactive branch resets to
            // the default family.
            nameText.setTypeface(nameText.getTypeface(), Typeface.BOLD);
            counterText.setTextColor(ContextCompat.getColor(getContext(), activeTextColor));
            BackgroundTinter.tintBackground(getContext(), activeIndicator, activeColor);
        } else {
            activeIndicator.setVisibility(View.GONE);
            counterText.setVisibility(View.GONE);
            nameText.setTypeface(null, Typeface.NORMAL);
            // Inactive text uses one fixed colour whatever the theme. The counter's colour is left
            // unchanged because the counter is hidden.
            nameText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_second_for_dark));
        }
    }

    public void setTabId(Long tabId) {
        this.tabId = tabId;
    }

    public void setText(String message) {
        nameText.setText(message);
    }
}
