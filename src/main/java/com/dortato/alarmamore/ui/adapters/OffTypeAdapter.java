/*
 * Shows a list of integer type codes as labelled rows and marks the one equal to the selected type
 * with a visible icon and a bold label. The adapter keeps its own copy of the list and the
 * selected value, and each holder reads both when it is bound. setSelectedType replaces the value
 * and redraws every row. A tap on a row or on its settings icon is turned back into the type at
 * that position and passed to the listener. The adapter never changes the selection on its own.
 */
package com.dortato.alarmamore.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.switchicon.SwitchIconView;
import com.dortato.alarmamore.R;

import java.util.ArrayList;

public class OffTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shallow copy of the caller's list, so later adds or removals there do not change these rows.
     */
    private ArrayList<Integer> types;

    /**
     * Compared with equals at bind time; null matches no row, so nothing is marked.
     */
    private Integer selectedType;
    private OffTypeListener listener;


    public OffTypeAdapter(Context context, ArrayList<Integer> types, Integer selectedType, OffTypeListener listener) {
        this.types = new ArrayList<>(types);

        this.selectedType = selectedType;

        this.listener = listener;

    }

    /**
     * A full refresh is needed because both the previously marked row and the newly marked one
     * must be rebound.
     */
    public void setSelectedType(int selectedType) {

        synchronized (this) {
            this.selectedType = selectedType;
            notifyDataSetChanged();
        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return types.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_off_type_item, parent, false);
        return new OffTypeHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((OffTypeHolder) viewHolder).bind(types.get(position), position);

    }


    public interface OffTypeListener {

        void onTypeSelected(Integer type);

        void onSettingsSelected(Integer type);

    }

    private class OffTypeHolder extends RecyclerView.ViewHolder {


        private TextView nameView;
        private SwitchIconView setIconView, settingsIconView;
        private RelativeLayout rootLayout;
        private View separator;

        OffTypeHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView;
            nameView = itemView.findViewById(R.id.typeName);
            setIconView = itemView.findViewById(R.id.setIcon);
            settingsIconView = itemView.findViewById(R.id.settingsIcon);
            separator = itemView.findViewById(R.id.separator);


            rootLayout.setOnClickListener(this::onTypeClick);
            settingsIconView.setOnClickListener(this::onSettingsClick);
        }


        private void onTypeClick(View view) {
            // NO_POSITION comes back while the holder is not tied to a current row, for example
            // during a pending data change, and the tap is then dropped.
            final int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION && listener != null)
                listener.onTypeSelected(types.get(position));
        }

        private void onSettingsClick(View view) {
            final int position = getAdapterPosition();

            if (position != RecyclerView.NO_POSITION && listener != null)
                listener.onSettingsSelected(types.get(position));
        }

        void bind(Integer type, int position) {
            // Position 2 hides the divider whatever the list length; with three types that is the
            // last row.
            if (position == 2)
                separator.setVisibility(View.GONE);
            else
                separator.setVisibility(View.VISIBLE);
            // Only values 0, 1 and 2 set a label; any other value leaves the text the reused view
            // showed before.
            switch (type) {
                case 0://default
                    nameView.setText(R.string.off_default);
                    break;
                case 1://qr
                    nameView.setText(R.string.off_qr);
                    break;
                case 2://math
                    nameView.setText(R.string.off_math);
                    break;
            }
            if (type.equals(selectedType)) {
                setIconView.setVisibility(View.VISIBLE);
                // Bold is layered on the current typeface, while the unselected branch passes null
                // and so resets to the default family.
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
            } else {
                //hide radio handle
                setIconView.setVisibility(View.INVISIBLE);
                //make text regular
                nameView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }
}
