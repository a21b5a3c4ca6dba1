/*
 * Shows tabs as rows, each with a name and a mark, and reports a tapped row's Tab to a
 * TabSelectListener. The constructor copies the list and picks the name colour once from the saved
 * colour theme. bind then applies that colour, hides the separator under the final row and shows
 * the mark when the tab id == selectedTabId. Clicks look up the row's adapter position at tap
 * time, so the Tab handed out is the one at that position in the copied list.
 */
package com.dortato.alarmamore.ui.tasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.switchicon.SwitchIconView;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.database.task.Tab;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

import java.util.ArrayList;

/**
 * Task tab list for select
 */

public class TabChangeAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Tab> tabs;
    /**
     * Compared with == against each tab's id in bind; it is never reassigned after construction,
     * so rebinding does not move the mark.
     */
    private Long selectedTabId;
    /**
     * May be null; taps are then ignored.
     */
    private TabSelectListener listener;
    /**
     * Colour resource id for tab names, passed to ContextCompat.getColor on every bind.
     */
    private int colorRes;

    /**
     * The list is copied, so later changes to the caller's list are not shown; colorRes stays 0 if
     * the colour theme is outside 0..3.
     */
    public TabChangeAdapter(Context context, ArrayList<Tab> tabs, Long selectedTabId, TabSelectListener listener) {
        this.context = context;
        this.tabs = new ArrayList<>(tabs);
        this.selectedTabId = selectedTabId;
        this.listener = listener;
        // Themes 0 to 3 all resolve to the same black resource.
        switch (SavedSettingsUtils.getColorTheme(context)) {
            case 0:
            case 1:
            case 2:
                colorRes = R.color.black;
                break;
            case 3:
                colorRes = R.color.black;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TabChangeViewHolder) holder).bind(tabs.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_change_tab_item, parent, false);
        return new TabChangeViewHolder(view);
    }

    private class TabChangeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView nameView;
        private SwitchIconView iconView;
        private View separatorView;

        TabChangeViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of task_change_tab_item to be a RelativeLayout; the whole
            // row is the tap target.
            itemLayout = (RelativeLayout) itemView;
            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.setIcon);
            separatorView = itemView.findViewById(R.id.separator);
            // One listener per holder; the position is looked up at click time rather than
            // captured here, because holders are recycled across positions.
            itemLayout.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            // getAdapterPosition() gives NO_POSITION while the holder is detached or its position
            // is pending a layout pass.
            int position = getAdapterPosition();
            // -1 means no adapter position
            if(position != RecyclerView.NO_POSITION) {
                // A null listener makes taps no-ops.
                if(null != listener) {
                    listener.onTabSelected(tabs.get(position));
                }
            }
        }

        void bind(Tab tab, int position) {
            // Only the last row loses its separator, e.g. with 3 tabs positions 0 and 1 show it
            // and 2 hides it; both branches are needed because a recycled holder may carry the
            // other state.
            if (position == (tabs.size() - 1)) {
                separatorView.setVisibility(View.GONE);
            } else {
                separatorView.setVisibility(View.VISIBLE);
            }
            nameView.setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
            nameView.setText(tab.getName());
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not
            // the row is marked.
            iconView.setVisibility(tab.getTabId() == selectedTabId ? View.VISIBLE : View.INVISIBLE);
        }
    }
    /**
     * Receives the Tab object from the adapter's own copy of the list, not from the caller's list.
     */
    public interface TabSelectListener {
        void onTabSelected(Tab tab);
    }
}
