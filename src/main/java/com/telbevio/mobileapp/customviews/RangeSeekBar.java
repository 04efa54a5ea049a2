/*
 * Keeps both thumbs as fractions from 0 to 1 of the absolute range. It converts these fractions to
 * screen x for drawing and touch, and back to values of the caller's number type for the listener.
 * The setters and touch handling both keep normalizedMin no greater than normalizedMax. onMeasure
 * fixes the height at three thumb radii, and onTouchEvent moves one thumb per gesture.
 */
package com.telbevio.mobileapp.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telbevio.mobileapp.R;

/**
 * A bar with two thumbs that selects a range between an absolute minimum and maximum value. Dragging a thumb
 * reports the selected values to the listener.
 *
 * @param <T> the number type of the values
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Callback for the changes of the selected values.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Kept only for its runtime type, which decides whether toValue returns an Integer, a Double
     * or a Float.
     */
    private final T absoluteMinValue;
    private final double absoluteMin;
    private final double absoluteMax;
    /**
     * The selected positions as fractions of the range; 0 and 1 are the absolute ends.
     */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean minThumbPressed;
    private final float thumbRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        // 12 dp in pixels, e.g. 24 px at density 2.
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setSelectedMinValue(T value) {
        // Only the max thumb bounds this value; no clamp to 0..1 happens here.
        normalizedMin = Math.min(normalize(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(normalize(value), normalizedMin);
        invalidate();
    }

    private double normalize(T value) {
        // A zero-width range maps every value to 0 rather than dividing by zero; otherwise min 10,
        // max 50 and value 20 give 0.25.
        return absoluteMax == absoluteMin ? 0d : (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Integer results are rounded, e.g. 0.3 of the range 0..10 gives 3. Any type other than
        // Integer or Double comes back as a Float.
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Double) {
            return (T) Double.valueOf(value);
        }
        return (T) Float.valueOf((float) value);
    }

    private float toScreen(double normalized) {
        // Thumb centres stay one radius in from each edge, so 0 maps to x = thumbRadius and 1 maps
        // to width - thumbRadius.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        double width = getWidth() - 2 * thumbRadius;
        // The inverse of toScreen, clamped to 0..1; when there is no room left for the track it
        // returns 0.
        return width <= 0 ? 0d : Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for 200 px; otherwise it takes the offered size, whatever
        // the mode.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (thumbRadius * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        // The full track is grey, and the selected span and both thumbs are red, or grey when the
        // bar is disabled.
        paint.setColor(getResources().getColor(R.color.grey));
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(getResources().getColor(isEnabled() ? R.color.red : R.color.grey));
        canvas.drawLine(toScreen(normalizedMin), y, toScreen(normalizedMax), y, paint);
        canvas.drawCircle(toScreen(normalizedMin), y, thumbRadius, paint);
        canvas.drawCircle(toScreen(normalizedMax), y, thumbRadius, paint);
    }

    /**
     * A touch takes the nearer thumb; moving it changes its value, never past the other thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float toMin = Math.abs(x - toScreen(normalizedMin));
            float toMax = Math.abs(x - toScreen(normalizedMax));
            // On a tie, the min thumb wins only if the touch is left of it. For example, with both
            // thumbs at the same x, a touch to their left takes the min thumb and a touch to their
            // right takes the max thumb.
            minThumbPressed = toMin < toMax || (toMin == toMax && x < toScreen(normalizedMin));
            // Stops a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            // ACTION_UP applies the last x too, so the final values are reported; other actions
            // such as cancel are consumed and change nothing.
            if (minThumbPressed) {
                normalizedMin = Math.min(toNormalized(x), normalizedMax);
            } else {
                normalizedMax = Math.max(toNormalized(x), normalizedMin);
            }
            invalidate();
            if (listener != null) {
                // The listener is called on each move, not only on release.
                listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMin), toValue(normalizedMax));
            }
        }
        return true;
    }
}
