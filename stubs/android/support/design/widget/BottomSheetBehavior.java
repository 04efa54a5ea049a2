// Stand-in for the design library's BottomSheetBehavior: keeps the sheet state it is given.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private int state = STATE_COLLAPSED;

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    public final int getState() {
        return state;
    }

    /**
     * Only stores the value; the library's setState also moves the sheet to that state.
     */
    public final void setState(int state) {
        this.state = state;
    }
}
