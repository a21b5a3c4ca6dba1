package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for rambler's SwipeLayout (not served by the registry): a row whose centre child is
 * dragged sideways to show a side panel. Children are told apart by android:layout_gravity:
 * "start" is the left panel, "end" the right panel, the other child the centre.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        /** The row settled with its left panel open. */
        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        /** The row settled with its right panel open. */
        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        /** A panel is fully open. */
        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private OnSwipeListener listener;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    /** How far the centre is moved: positive to the right. */
    public int getOffset() {
        View centre = centre();
        return centre == null ? 0 : (int) centre.getTranslationX();
    }

    public void reset() {
        View centre = centre();
        if (centre != null) centre.setTranslationX(0);
    }

    public void animateReset() {
        View centre = centre();
        if (centre != null) centre.animate().translationX(0).start();
    }

    private View child(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int g = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (g == gravity) return child;
        }
        return null;
    }

    private View centre() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != child(Gravity.LEFT) && child != child(Gravity.RIGHT)) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX() - getOffset();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX - getOffset()) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View centre = centre();
        if (centre == null) return super.onTouchEvent(event);
        float offset = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() - getOffset();
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(offset - getOffset()) <= touchSlop) return super.onTouchEvent(event);
                    dragging = true;
                    cancelLongPress();
                    setPressed(false);
                    if (listener != null) listener.onBeginSwipe(this, offset > 0);
                }
                centre.setTranslationX(clamp(offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return super.onTouchEvent(event);
                dragging = false;
                settle(clamp(offset));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float clamp(float offset) {
        View left = child(Gravity.LEFT);
        View right = child(Gravity.RIGHT);
        float max = left != null && rightSwipeEnabled ? left.getWidth() : 0;
        float min = right != null && leftSwipeEnabled ? -right.getWidth() : 0;
        return Math.max(min, Math.min(max, offset));
    }

    /** Past half a panel the row opens to it, else it closes. */
    private void settle(float offset) {
        // The row jumps to its rest position at once in this stub, while the library's SwipeLayout
        // slides it there with an animation.
        View centre = centre();
        View left = child(Gravity.LEFT);
        View right = child(Gravity.RIGHT);
        if (left != null && offset > left.getWidth() / 2f) {
            centre.setTranslationX(left.getWidth());
            if (listener != null) {
                listener.onLeftStickyEdge(this, true);
                listener.onSwipeClampReached(this, true);
            }
        } else if (right != null && offset < -right.getWidth() / 2f) {
            centre.setTranslationX(-right.getWidth());
            if (listener != null) {
                listener.onRightStickyEdge(this, false);
                listener.onSwipeClampReached(this, false);
            }
        } else {
            centre.setTranslationX(0);
        }
    }
}
