/*
 * Shows tasks in a RecyclerView, each row a swipe layout with a tap-to-complete action, an edit
 * button and a cancel/delete pair, coloured from one of four themes. setItems, addItemAtTop and
 * updateItem change the adapter's task list under the adapter lock and notify RecyclerView;
 * onItemSwiped and onItemMoved change it without the lock. Row actions go to a TaskActionListener,
 * and a long press on a closed row goes to the TouchStateListener. All rows share the swipeEnabled
 * flag, the single openedSwipeLayout and the actionInProgress lock. After a tap toggles a task,
 * that lock stays set until clearActionLock is called.
 */
package com.dortato.alarmamore.ui.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.material.button.MaterialButton;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.database.task.Task;
import com.dortato.alarmamore.ui.tasks.touch.SwipeActionListener;
import com.dortato.alarmamore.ui.tasks.touch.TouchStateListener;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.addtask.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> implements SwipeActionListener {

    /**
     * The constructor and setItems copy the incoming list; setItemList stores whatever list it is
     * given. getItems returns this live list.
     */
    private ArrayList<Task> items;
    /**
     * Receives the holder when a closed row is long-pressed.
     */
    private TouchStateListener touchCallback;
    private Context context;
    private TaskActionListener listener;
    /**
     * The one row last swiped to its clamp; it is reset when another row reaches the clamp or when
     * closeOpenSwipe runs.
     */
    private SwipeLayout openedSwipeLayout;
    /**
     * Shared by all rows. It turns false when a row reaches its right sticky edge with surface
     * false, and true again on cancel or delete.
     */
    private boolean swipeEnabled = true;
    /**
     * Set by a tap that toggles a task. Further taps on any row are ignored until clearActionLock
     * runs.
     */
    private boolean actionInProgress = false;
    /**
     * These four hold resource ids, not resolved colours; they are resolved at bind time through
     * ContextCompat.
     */
    private int primaryTextColor;
    private int secondaryTextColor;
    private int accentColor;
    private int backgroundRes;

    /**
     * A theme other than 0 to 3 leaves all four resource ids at 0.
     */
    TaskAdapter(Context context, ArrayList<Task> items,
                TouchStateListener touchCallback, int theme,
                TaskActionListener listener) {
        this.touchCallback = touchCallback;
        this.items = new ArrayList<>(items);
        this.context = context;
        this.listener = listener;

        // Example: theme 1 gives black titles, gray secondary text, green jade accents and the
        // light item background. Themes 0, 2 and 3 all use dark-theme text colours.
        switch (theme) {
            case 0:
                primaryTextColor = R.color.text_main_for_dark;
                secondaryTextColor = R.color.gray_dark;
                accentColor = R.color.aquamarine;
                backgroundRes = R.drawable.item_ripple_aquamarine_dark;
                break;
            case 1:
                primaryTextColor = R.color.black;
                secondaryTextColor = R.color.gray;
                accentColor = R.color.green_jade;
                backgroundRes = R.drawable.task_item_background_light;
                break;
            case 2:
                primaryTextColor = R.color.text_main_for_dark;
                secondaryTextColor = R.color.gray_dark;
                accentColor = R.color.green_jade;
                backgroundRes = R.drawable.task_item_background_dark;
                break;
            case 3:
                primaryTextColor = R.color.text_main_for_dark;
                secondaryTextColor = R.color.gray_dark;
                accentColor = R.color.pink_light;
                backgroundRes = R.drawable.task_item_background_dark;
                break;
        }
    }

    /**
     * Inserts at index 0 and notifies that insertion. setItemList then reassigns the same list.
     */
    void addItemAtTop(Task item) {
        synchronized (this) {
            items.add(0, item);
            notifyItemInserted(0);
            setItemList(items);
        }
    }

    /**
     * Callers that change the returned list must notify the adapter themselves.
     */
    List<Task> getItems() {
        return items;
    }

    boolean isSwipeAllowed() {
        return swipeEnabled;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * Releases the tap lock set by onItemClick, so the next tap can toggle again.
     */
    void clearActionLock() {
        actionInProgress = false;
    }

    /**
     * Animates the open row closed and re-enables both swipe directions. It leaves swipeEnabled,
     * long-click and openedSwipeLayout as they were.
     */
    void closeOpenSwipe(){
        if (openedSwipeLayout != null) {
            openedSwipeLayout.animateReset();
            openedSwipeLayout.setRightSwipeEnabled(true);
            openedSwipeLayout.setLeftSwipeEnabled(true);
        }
    }

    /**
     * Replaces the list with a copy and rebinds every row. Rebinding resets each row's swipe, and
     * the open row is also animated closed.
     */
    void setItems(List<Task> tasks) {
        synchronized (this) {
            items = new ArrayList<>(tasks);
            notifyDataSetChanged();
            closeOpenSwipe();
        }
    }

    /**
     * The position must index an existing item, or List.set throws IndexOutOfBoundsException.
     */
    void updateItem(Task item, int position) {
        synchronized (this) {
            items.set(position, item);
            notifyItemChanged(position);
            closeOpenSwipe();
            setItemList(items);
        }
    }

    void setItemList(ArrayList<Task> items) {
        this.items = items;
    }

    @Override
    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * Removes and notifies without taking the adapter lock; onDeleteClick also uses this path.
     */
    @Override
    public void onItemSwiped(int position) {
        items.remove(position);
        notifyItemRemoved(position);

        setItemList(items);
    }

    /**
     * Swaps the two positions rather than shifting the items between them. Example: moving 0 to 2
     * on [A, B, C] gives [C, B, A]. The return value is the shared swipeEnabled flag.
     */
    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listener.onTasksChanged();

        setItemList(items);
        return swipeEnabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface TaskActionListener {
        void onTasksChanged();

        void onTaskToggled(Task item);

        void onTaskEdit(Task item, int position);

        void onTaskDelete(Task item);
    }

    /**
     * Holds one row's views. Its listeners are bound once at creation and read the adapter
     * position at click time, so they follow the holder as it is recycled.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RelativeLayout mainLayout;
        private View statusView;
        private SwitchIconView completeIcon;
        private SwipeLayout swipeLayout;
        private MaterialButton editButton, cancelDeleteButton, deleteButton;

        private LinearLayout notifyDetailsLayout;
        private TextView notifyDetailsText;
        private SwitchIconView notifyDetailsIcon;
        private TextView repeatDetailsText;
        private SwitchIconView repeatDetailsIcon;

        TaskViewHolder(View view) {
            super(view);

            // The inflated task_item root must be a SwipeLayout, or this cast throws.
            swipeLayout = (SwipeLayout) view;
            titleView = view.findViewById(R.id.taskTitle);
            mainLayout = view.findViewById(R.id.mainLayout);
            completeIcon = view.findViewById(R.id.iconComplete);
            statusView = view.findViewById(R.id.taskStatus);
            editButton = view.findViewById(R.id.edit);
            cancelDeleteButton = view.findViewById(R.id.cancelDelete);
            deleteButton = view.findViewById(R.id.delete);

            // notify description and repeat description
            notifyDetailsLayout = view.findViewById(R.id.taskNotifyDetails);
            notifyDetailsIcon = view.findViewById(R.id.notifyDetailsIcon);
            notifyDetailsText = view.findViewById(R.id.notifyDetailsText);
            repeatDetailsIcon = view.findViewById(R.id.repeatDetailsIcon);
            repeatDetailsText = view.findViewById(R.id.repeatDetailsText);

            bindSwipeListeners();
            bindItemClickListener();
            bindEditListener();
            bindCancelAndDeleteListeners();
        }

        /**
         * Closes the row and re-enables swiping for all rows without touching the data.
         */
        private void onCancelClick(android.view.View v) {
            swipeLayout.animateReset();
            setSwipeEnabled(true);
        }

        /**
         * The item is captured before it is removed, so the listener still receives it. Order:
         * remove locally, tell the listener, re-enable swiping.
         */
        private void onDeleteClick(android.view.View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                Task item = items.get(position);
                // The position is read again here; it matches the checked value because nothing
                // has changed the list since.
                onItemSwiped(getAdapterPosition());
                listener.onTaskDelete(item);
                setSwipeEnabled(true);
            }
        }

        private void onEditClick(android.view.View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onTaskEdit(items.get(position), position);
            }
        }

        /**
         * A drag starts only while the row is fully closed, at offset 0. Returning false leaves
         * the long click unconsumed.
         */
        private boolean onLongClick(android.view.View v) {
            if (swipeLayout.getOffset() == 0) {
                touchCallback.onTouchStateChanged(this);
            }
            return false;
        }

        /**
         * Example: a tap on a closed, open-state task sets done to true, restores the original
         * start time and repeat count, rebinds the row and informs the listener. The lock then
         * stays set until clearActionLock.
         */
        private void onItemClick(android.view.View view) {
            if (actionInProgress) return;

            actionInProgress = true;

            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                Task item = items.get(position);
                if (swipeLayout.getOffset() == 0) {
                    // Toggling in either direction resets the start time and repeat count to their
                    // originals before the row is rebound.
                    item.setDone(!item.getDone());
                    item.setStartTime(item.getOriginalStartTime());
                    item.setRepeatCount(item.getOriginalRepeatCount());
                    TaskAdapter.this.notifyItemChanged(position);
                    listener.onTaskToggled(item);
                } else {
                    // A tap on a swiped-open row toggles nothing and releases the lock at once.
                    actionInProgress = false;
                }
            } else {
                actionInProgress = false;
            }
        }

        @SuppressLint("SetTextI18n")
        void bind(Task task) {
            titleView.setText(task.getName());
            swipeLayout.reset();
            if (task.getDone()) {
                setCompleteState(true);
                mainLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, backgroundRes));
                statusView.setVisibility(View.GONE);
                applyStrikeState(true);
            } else {
                setCompleteState(false);
                mainLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, backgroundRes));
                statusView.setVisibility(View.GONE);
                applyStrikeState(false);
            }
            // This must run after applyStrikeState. For open tasks it overrides the accent colours
            // with past-due grey and strike-through, and applyStrikeState would undo that if it
            // ran later.
            bindNotifyDetails(task);
            bindRepeatDetails(task);
        }

        /**
         * With no original start time the details row is hidden. Completed tasks show the original
         * start time. Open tasks show the start time, struck and grey when it is before now, in the
         * accent colour otherwise.
         */
        void bindNotifyDetails(Task item) {
            if (item.getOriginalStartTime() != null) {
                notifyDetailsLayout.setVisibility(View.VISIBLE);
                if (item.getDone()) {
                    notifyDetailsText.setText(DateUtils.formatDateTime(item.getOriginalStartTime()));
                } else if (item.getStartTime() < DateUtils.currentCalendar().getTimeInMillis()) {
                    notifyDetailsText.setText(DateUtils.formatDateTime(item.getStartTime()));
                    notifyDetailsText.setPaintFlags(notifyDetailsText.
                            getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    notifyDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor
                            (context, R.color.gray_dark));
                    repeatDetailsText.setPaintFlags(repeatDetailsText.
                            getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    repeatDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor
                            (context, R.color.gray_dark));
                    notifyDetailsIcon.setIconEnabled(false);
                    repeatDetailsIcon.setIconEnabled(false);
                } else {
                    notifyDetailsText.setText(DateUtils.formatDateTime(item.getStartTime()));
                    notifyDetailsText.setPaintFlags(notifyDetailsText.
                            getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    notifyDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor
                            (context, accentColor));
                    repeatDetailsText.setPaintFlags(repeatDetailsText.
                            getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    repeatDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor
                            (context, accentColor));
                    notifyDetailsIcon.setIconEnabled(true);
                    repeatDetailsIcon.setIconEnabled(true);
                }
            } else {
                notifyDetailsLayout.setVisibility(View.GONE);
            }
        }

        void bindRepeatDetails(Task item) {
            // A null or non-positive original repeat count hides the repeat details. Completed tasks
            // count from it, open ones from the repeat count. Counts above 10 show as "∞": 10 shows
            // "10", 11 shows "∞".
            if (item.getOriginalRepeatCount() != null && item.getOriginalRepeatCount() > 0) {
                repeatDetailsIcon.setVisibility(View.VISIBLE);
                repeatDetailsText.setVisibility(View.VISIBLE);
                if (item.getDone()) {
                    // Example: an original repeat count of 3 shows "3", and 12 shows "∞".
                    String repeatCount = item.getOriginalRepeatCount() <= 10 ? String.valueOf(item.getOriginalRepeatCount()) : "∞";
                    // The count fills the first %s. The label string must take the repeat time and
                    // the interval label as its next two arguments.
                    repeatDetailsText.setText(String.format("%s  •  " +
                                    context.getString(R.string.task_notify_repeat_label_count),
                            repeatCount, String.valueOf(item.getRepeatTime()),
                            DialogUtils.getIntervalLabel(context,
                                    item.getInterval(), item.getRepeatTime())));
                } else {
                    // Open tasks use the current repeat count, which can drop below the original
                    // as the task repeats.
                    String repeatCount = item.getRepeatCount() <= 10 ? String.valueOf(item.getRepeatCount()) : "∞";
                    repeatDetailsText.setText(String.format("%s  •  " +
                                    context.getString(R.string.task_notify_repeat_label_count),
                            repeatCount, String.valueOf(item.getRepeatTime()),
                            DialogUtils.getIntervalLabel(context,
                                    item.getInterval(), item.getRepeatTime())));
                }

            } else {
                repeatDetailsIcon.setVisibility(View.GONE);
                repeatDetailsText.setVisibility(View.GONE);
            }
        }

        /**
         * swipeEnabled belongs to the adapter, so disabling it from one row changes isSwipeAllowed
         * and onItemMoved for every row.
         */
        void setSwipeEnabled(boolean enabled) {
            swipeLayout.setLeftSwipeEnabled(enabled);
            swipeLayout.setRightSwipeEnabled(enabled);
            swipeLayout.setLongClickable(enabled);
            swipeEnabled = enabled;
        }

        void bindCancelAndDeleteListeners() {
            cancelDeleteButton.setOnClickListener(this::onCancelClick);
            deleteButton.setOnClickListener(this::onDeleteClick);
        }

        void bindEditListener() {
            editButton.setOnClickListener(this::onEditClick);
        }

        /**
         * The Boolean is unboxed, so null throws NullPointerException. A complete task shows the
         * done icon in the disabled icon state.
         */
        void setCompleteState(Boolean complete) {
            completeIcon.setImageResource(complete ? R.drawable.ic_done_white : R.drawable.ic_radio_off);
            completeIcon.setIconEnabled(!complete);
        }

        void bindSwipeListeners() {
            swipeLayout.setOnLongClickListener(this::onLongClick);
            swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {

                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean toRight) { }

                @Override
                public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean toRight) { }

                // When the listener reports surface false, swiping and long-click are turned off
                // for this row, and swipeEnabled for all rows, until cancel or delete.
                @Override
                public void onRightStickyEdge(SwipeLayout swipeLayout, boolean surface) {
                    if (!surface) {
                        setSwipeEnabled(false);
                    }
                }

                // Keeps one row open at a time: the previously open row is animated closed and
                // fully re-enabled before this one is stored.
                @Override
                public void onSwipeClampReached(SwipeLayout swipeLayout, boolean toRight) {
                    if (openedSwipeLayout != null && openedSwipeLayout != swipeLayout) {
                        openedSwipeLayout.animateReset();
                        openedSwipeLayout.setLeftSwipeEnabled(true);
                        openedSwipeLayout.setRightSwipeEnabled(true);
                        openedSwipeLayout.setLongClickable(true);
                    }
                    openedSwipeLayout = swipeLayout;
                }
            });
        }

        void bindItemClickListener() {
            swipeLayout.setOnClickListener(this::onItemClick);
        }

        /**
         * Strikes the title and both detail texts and greys them with secondaryTextColor, or
         * clears the strike and restores the primary and accent colours. It also toggles both
         * detail icons.
         */
        void applyStrikeState(boolean isStriked) {
            if (isStriked) {
                titleView.setPaintFlags(titleView.
                        getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                notifyDetailsText.setPaintFlags(notifyDetailsText.
                        getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                repeatDetailsText.setPaintFlags(repeatDetailsText.
                        getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                titleView.setTextColor(androidx.core.content.ContextCompat.getColor
                        (context, secondaryTextColor));
                notifyDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor
                        (context, secondaryTextColor));
                repeatDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor
                        (context, secondaryTextColor));
                notifyDetailsIcon.setIconEnabled(false);
                repeatDetailsIcon.setIconEnabled(false);
            } else {
                titleView.setPaintFlags(titleView.
                        getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                notifyDetailsText.setPaintFlags(notifyDetailsText.
                        getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                repeatDetailsText.setPaintFlags(repeatDetailsText.
                        getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                titleView.setTextColor(androidx.core.content.ContextCompat.getColor(context, primaryTextColor));
                notifyDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor(context, accentColor));
                repeatDetailsText.setTextColor(androidx.core.content.ContextCompat.getColor(context, accentColor));
                notifyDetailsIcon.setIconEnabled(true);
                repeatDetailsIcon.setIconEnabled(true);
            }
        }
    }
}
