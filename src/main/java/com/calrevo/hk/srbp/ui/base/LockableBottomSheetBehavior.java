/*
 * Lets a bottom sheet be frozen in place. While mLocked is set, each touch and nested-scroll
 * callback overridden here returns at once without reaching BottomSheetBehavior, so neither drags
 * on the sheet nor scrolls of content inside it can move it. setLocked can be called at any time.
 * State changes made from code go through the parent class untouched.
 */
package com.calrevo.hk.srbp.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 可锁定的 BottomSheetBehavior：锁定后不响应拖动和嵌套滑动，只能由代码改变状态
 */
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Read by every override on each event, so a change takes effect from the next callback on;
     * the sheet starts unlocked.
     */
    private boolean mLocked = false;

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // Returning false leaves the gesture to the sheet's children instead of letting the sheet
        // claim it as a drag.
        if (mLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // A gesture already handed to the behavior also stops moving the sheet once it is locked.
        if (mLocked) {
            return false;
        }
        return super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Declining here means CoordinatorLayout does not route this nested scroll's later
        // callbacks to the behavior, so the inner content scrolls on its own.
        if (mLocked) {
            return false;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // Leaving consumed untouched passes the whole dy to the scrolling child, so the sheet does
        // not move.
        if (mLocked) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        // The parent's end-of-scroll handling is skipped while locked.
        if (mLocked) {
            return;
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                    float velocityX, float velocityY) {
        // Returning false does not consume the fling, so it goes on to the scrolling child.
        if (mLocked) {
            return false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
