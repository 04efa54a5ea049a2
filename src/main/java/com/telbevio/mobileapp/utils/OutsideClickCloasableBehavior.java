/*
 * Extends the bottom-sheet behaviour so that a finger press outside the sheet collapses it while
 * it is expanded, and adds a toggle between the collapsed and expanded states.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OutsideClickCloasableBehavior<V extends View> extends BottomSheetBehavior<V> {

    public OutsideClickCloasableBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Only the initial ACTION_DOWN of a gesture is checked, and only while expanded. The
        // sheet's on-screen rectangle is compared with the raw screen coordinates of the touch, so
        // both are in the same global space. The event is still passed to the parent behaviour, so
        // dragging works as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getState() == STATE_EXPANDED) {
            Rect outRect = new Rect();
            child.getGlobalVisibleRect(outRect);

            if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    public void toggle() {
        int state = getState();
        // Anything other than collapsed, including expanded or hidden, leads to collapsed; for
        // example, a hidden sheet collapses rather than expands.
        if (state == STATE_COLLAPSED) setState(STATE_EXPANDED);
        else setState(STATE_COLLAPSED);
    }
}
