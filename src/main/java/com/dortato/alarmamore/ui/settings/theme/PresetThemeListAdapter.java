/*
 * Shows preset themes as rows, naming each one through AlarmUtils.getThemeName, and sends row taps
 * and taps on the pro icon to a listener. The theme list is copied. The selected theme and the
 * purchase state are fixed at construction, since nothing in this class changes them later.
 * Binding marks the selected theme with an icon and bold text. Without a purchase, the row at
 * index 2 shows the pro icon and gray text.
 */
package com.dortato.alarmamore.ui.settings.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.switchicon.SwitchIconView;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.helpers.AlarmUtils;

import java.util.ArrayList;

public class PresetThemeListAdapter extends RecyclerView.Adapter {

    public interface OnPresetThemeActionListener {
        void onThemeSelected(Integer theme, int position);
        void onProRequested();
    }

    private Context context;
    private ArrayList<Integer> themes;
    private int selectedTheme;
    private OnPresetThemeActionListener listener;
    /**
     * When false, the row at index 2 is drawn as locked.
     */
    private boolean purchased;

    public PresetThemeListAdapter(Activity activity, ArrayList<Integer> themes, int theme, OnPresetThemeActionListener listener, boolean purchased) {
        this.context = activity;
        this.themes = new ArrayList<>(themes);
        this.selectedTheme = theme;
        this.listener = listener;
        this.purchased = purchased;
    }


    @Override
    public int getItemCount() {
        return this.themes.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder presetThemeViewHolder, int position) {
        Integer theme = this.themes.get(position);
        ((PresetThemeViewHolder) presetThemeViewHolder).bind(theme, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.themes_item, parent, false);
        return new PresetThemeViewHolder(itemView);
    }

    private class PresetThemeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layoutView;
        private TextView nameView;
        private SwitchIconView selectIcon;
        private SwitchIconView proIcon;
        private View separatorView;

        PresetThemeViewHolder(View itemView) {
            super(itemView);
            layoutView = (RelativeLayout) itemView;
            nameView = itemView.findViewById(R.id.themeName);
            selectIcon = itemView.findViewById(R.id.setIcon);
            proIcon = itemView.findViewById(R.id.proIcon);
            separatorView = itemView.findViewById(R.id.separator);
            layoutView.setOnClickListener(this::onItemClick);
            proIcon.setOnClickListener(this::onProClick);
        }

        private void onItemClick(View itemView) {
            int position = getAdapterPosition();
            // Row taps report the theme even on the locked row, so the listener decides what
            // choosing it does.
            if (position != RecyclerView.NO_POSITION && listener != null)
                listener.onThemeSelected(themes.get(position), position);
        }

        private void onProClick(View itemView) {
            int position = getAdapterPosition();
            // The position check only drops taps on detached rows; onProRequested itself carries
            // no theme or position.
            if (position != RecyclerView.NO_POSITION && listener != null)
                listener.onProRequested();
        }

        void bind(Integer theme, int position) {
            // The separator is hidden only at index 3, whatever the list size, so in a four-theme
            // list the last row has none.
            if(position == 3)
                separatorView.setVisibility(View.GONE);
            else
                separatorView.setVisibility(View.VISIBLE);

            nameView.setText(AlarmUtils.getThemeName(context, theme));
            // The Integer is unboxed for this test, so values are compared rather than references;
            // a null entry would throw.
            if (theme == selectedTheme) {
                selectIcon.setVisibility(View.VISIBLE);
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
            } else {
                selectIcon.setVisibility(View.INVISIBLE);
                // Passing null resets to the default family, so a holder reused from the bold
                // selected row does not stay bold.
                nameView.setTypeface(null, Typeface.NORMAL);
            }

            // Both branches set the text color, so a recycled holder never keeps the gray of the
            // locked row.
            if (position==2 && !purchased) {
                proIcon.setVisibility(View.VISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                proIcon.setVisibility(View.GONE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
    }
}
