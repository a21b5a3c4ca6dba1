/*
 * Shows theme entries as rows, naming each one through AlarmUtils.getFontName, and passes row taps
 * and pro-icon taps to a listener. The entries are copied at construction, and the selected entry
 * and purchase state stay as given, since no method here changes them. Binding puts the select
 * icon and bold text on the selected entry. Index 3 has no separator and, when nothing is
 * purchased, also shows the pro icon with gray text.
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

public class ThemeListAdapter extends RecyclerView.Adapter {

    public interface OnThemeActionListener {
        void onThemeSelected(Integer theme, int position);
        void onProRequested();
    }

    private Context context;
    private ArrayList<Integer> themes;
    private int selectedTheme;
    private OnThemeActionListener listener;
    /**
     * When false, the row at index 3 is drawn as locked.
     */
    private boolean purchased;

    public ThemeListAdapter(Activity activity, ArrayList<Integer> themes, int theme,
                            OnThemeActionListener listener, boolean purchased) {
        this.context = activity;
        // Copying keeps the rows independent of later changes to the caller's list.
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
    public void onBindViewHolder(RecyclerView.ViewHolder themeRowViewHolder, int position) {
        Integer theme = this.themes.get(position);
        ((ThemeViewHolder) themeRowViewHolder).bind(theme, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.themes_item, parent, false);
        return new ThemeViewHolder(itemView);
    }


    private class ThemeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layoutView;
        private TextView nameView;
        private SwitchIconView selectIcon;
        private SwitchIconView proIcon;
        private View separatorView;

        ThemeViewHolder(View itemView) {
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
            // Taps on a locked row still report its theme; acting on the lock is up to the
            // listener.
            if (position != RecyclerView.NO_POSITION && listener != null)
                listener.onThemeSelected(themes.get(position), position);
        }

        private void onProClick(View itemView) {
            int position = getAdapterPosition();
            // Only detached rows, or a missing listener, stop the request; no position or theme is
            // passed on.
            if (position != RecyclerView.NO_POSITION && listener != null)
                listener.onProRequested();
        }

        void bind(Integer theme, int position) {
            // Index 3 is chosen by position alone, so it loses its separator in lists of any
            // length.
            if(position == 3)
                separatorView.setVisibility(View.GONE);
            else
                separatorView.setVisibility(View.VISIBLE);

            nameView.setText(AlarmUtils.getFontName(context, theme));
            // Unboxing makes this a value comparison; a null entry in the list would throw.
            if (theme == selectedTheme) {
                selectIcon.setVisibility(View.VISIBLE);
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
            } else {
                selectIcon.setVisibility(View.INVISIBLE);
                // Resetting with a null family undoes bold left over from a recycled holder.
                nameView.setTypeface(null, Typeface.NORMAL);
            }

            // Both branches set the icon and color, so a recycled holder never carries the locked
            // look onto another row.
            if (position == 3 && !purchased) {
                proIcon.setVisibility(View.VISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                proIcon.setVisibility(View.GONE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
    }
}
