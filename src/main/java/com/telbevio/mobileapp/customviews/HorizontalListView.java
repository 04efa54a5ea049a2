/*
 * Builds one child per adapter item and places all the children in a single row from the left
 * edge. setAdapter and the data-set observer both call fillViews, which drops every child and asks
 * the adapter for fresh views. onMeasure then sums the children's widths and takes the tallest
 * height, and onLayout places each child at a running x offset that starts at 0.
 */
package com.telbevio.mobileapp.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays out its adapter's views side by side, left to right, and reports clicks and long clicks on them
 * to its item listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    /**
     * Registered on whichever adapter is current; a change and an invalidation both rebuild every
     * child.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is taken off the old adapter first, so that adapter's later changes no
        // longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        fillViews();
    }

    /**
     * Selection is not supported: there is never a selected view, and setSelection does nothing.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Replaces the children with a fresh view of each of the adapter's items.
     */
    private void fillViews() {
        removeAllViewsInLayout();
        // The null check sits in the loop condition, so a null adapter leaves the list empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            // Passing null as the convertView means the adapter supplies a new view on each
            // rebuild.
            View child = adapter.getView(position, null, this);
            // Each listener captures its own position, and performItemClick goes to the
            // OnItemClickListener set on this AdapterView.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    performItemClick(view, position, adapter.getItemId(position));
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    OnItemLongClickListener listener = getOnItemLongClickListener();
                    // The long click counts as handled only when a listener exists and returns
                    // true.
                    return listener != null
                            && listener.onItemLongClick(HorizontalListView.this, view, position, adapter.getItemId(position));
                }
            });
            LayoutParams params = child.getLayoutParams();
            // addViewInLayout avoids a layout request for each child; the single requestLayout
            // after the loop covers them all. A child without layout params gets wrap-content in
            // both directions.
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with unlimited width, so it takes its natural width; the
            // height spec comes from this view's own spec with wrap-content.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize caps the summed width, e.g. three 100px children under an AT_MOST 250px spec
        // give 250.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children start at y 0 with no padding, and any child past the right edge lies
            // outside this view's bounds.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }
}
