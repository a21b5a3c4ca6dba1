/*
 * Shows languages as rows and reports the tapped one to a listener. Each Pair holds the display
 * name first and the language code second. The adapter keeps its own copy of the list, and
 * setLanguages swaps in a new copy and rebinds every row. A row whose code matches the language
 * saved in SavedSettingsUtils gets the check icon and bold text. Clicks look up the entry by the
 * holder's current adapter position.
 */
package com.dortato.alarmamore.ui.settings.language;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

import java.util.ArrayList;

public class LanguageListAdapter extends RecyclerView.Adapter {

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String displayName, String code);
    }

    private ArrayList<Pair<String, String>> languages;
    private OnLanguageSelectedListener listener;
    private Activity activity;

    public LanguageListAdapter(Activity activity, ArrayList<Pair<String, String>> languages,
                               OnLanguageSelectedListener listener) {
        // Copying means later changes to the caller's list are not shown until setLanguages is
        // called.
        this.languages = new ArrayList<>(languages);
        this.listener = listener;
        this.activity = activity;
    }

    public synchronized void setLanguages(ArrayList<Pair<String, String>> languages) {
        this.languages = new ArrayList<>(languages);
        // Rebinding all rows also moves the hidden separator to the new last row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder languageViewHolder, int position) {
        Pair<String, String> language = this.languages.get(position);
        ((LanguageViewHolder) languageViewHolder).bind(language, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.settings_language_list_item, parent, false);
        return new LanguageViewHolder(itemView);
    }


    private class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView chooseIcon;
        private View separatorView;

        LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.languageName);
            chooseIcon = itemView.findViewById(R.id.chooseIcon);
            separatorView = itemView.findViewById(R.id.separator);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View itemView) {
            // NO_POSITION comes back for a row that is being removed or is not laid out yet; such
            // clicks are dropped, as are clicks when no listener is set.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onLanguageSelected(languages.get(position).first, languages.get(position).second);
            }
        }

        void bind(Pair<String, String> language, int position) {
            nameView.setText(language.first);
            // The saved language is read again on every bind; a Pair whose code is null would
            // throw here.
            if (language.second.equals(SavedSettingsUtils.getLanguage(activity))) {
                chooseIcon.setVisibility(View.VISIBLE);
                // Bold keeps the current family, while the normal branch passes null to go back to
                // the default family, because a reused holder may come from a bold row.
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
            } else {
                chooseIcon.setVisibility(View.INVISIBLE);
                nameView.setTypeface(null, Typeface.NORMAL);
            }
            // The separator is hidden on the last row only.
            if(position == languages.size() - 1)
                separatorView.setVisibility(View.GONE);
            else
                separatorView.setVisibility(View.VISIBLE);
        }
    }
}
