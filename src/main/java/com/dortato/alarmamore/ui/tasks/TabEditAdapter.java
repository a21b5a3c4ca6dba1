/*
 * Holds an editable copy of a tab list for a RecyclerView and lets the owner add, remove and
 * replace entries, each followed by the matching single-item notify call so only the affected row
 * is redrawn. Every row shows the tab's name. Tapping the row or its delete icon forwards the tab
 * and its current adapter position to a TabEditListener, which can pass that position back to
 * removeTab or replaceTab. getTabs exposes the live internal list so the owner can read the edited
 * result.
 */
package com.dortato.alarmamore.ui.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.switchicon.SwitchIconView;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.database.task.Tab;

import java.util.ArrayList;

/**
 * Tabs list for editing
 */

public class TabEditAdapter extends RecyclerView.Adapter {

    private ArrayList<Tab> tabs;
    private TabEditListener listener;

    public TabEditAdapter(ArrayList<Tab> tabs, TabEditListener listener) {
        // Copied so that edits through this adapter do not touch the caller's list.
        this.tabs = new ArrayList<>(tabs);
        this.listener = listener;
    }

    /**
     * Appends at the end and notifies that single index, e.g. with 4 tabs the new one lands at 4.
     */
    public void addTab(Tab tab) {
        synchronized (this) {
            tabs.add(tab);
            notifyItemInserted(tabs.size() - 1);
        }
    }

    public ArrayList<Tab> getTabs() {
        // Returns the internal list itself, not a copy; changing it directly skips the notify
        // calls and leaves the view out of step.
        return tabs;
    }

    /**
     * position must be in 0..size-1, or ArrayList throws IndexOutOfBoundsException; rows after it
     * shift down by one.
     */
    public void removeTab(int position) {
        synchronized (this) {
            tabs.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Same range rule as removeTab; only the one row is rebound.
     */
    public void replaceTab(Tab tab, int position) {
        synchronized (this) {
            tabs.set(position, tab);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TabEditViewHolder) holder).bind(tabs.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_tab_edit_item, parent, false);
        return new TabEditViewHolder(view);
    }

    private class TabEditViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private SwitchIconView deleteIcon;

        TabEditViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tabName);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            itemView.setOnClickListener(this::onItemClick);
            // The delete icon has its own click listener, so a tap on it reaches onDeleteClick
            // rather than the row's handler.
            deleteIcon.setOnClickListener(this::onDeleteClick);
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            // -1 means no adapter position
            if(position != RecyclerView.NO_POSITION) {
                if(null != listener) {
                    // The position is passed along so the listener can hand it back to replaceTab
                    // or removeTab.
                    listener.onTabClick(tabs.get(position), position);
                }
            }
        }

        private void onDeleteClick(View view) {
            int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION) {
                if(null != listener) {
                    listener.onTabDelete(tabs.get(position), position);
                }
            }
        }

        /**
         * position is unused here; only the name is drawn.
         */
        void bind(Tab tab, int position) {
            nameView.setText(tab.getName());
        }
    }
    public interface TabEditListener {
        void onTabClick(Tab tab, int position);
        void onTabDelete(Tab tab, int position);
    }
}
