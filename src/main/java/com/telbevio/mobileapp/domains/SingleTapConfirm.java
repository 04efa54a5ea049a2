/*
 * A gesture listener whose onSingleTapUp returns true, so every single tap-up counts as handled.
 */
package com.telbevio.mobileapp.domains;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
