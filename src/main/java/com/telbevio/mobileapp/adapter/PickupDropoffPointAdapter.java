/*
 * Lists pickup or drop-off points, showing each point's name, its time and a checkbox marking the
 * one selected row. The adapter holds the point list and a selectedPosition. getView checks and
 * highlights the row whose position equals selectedPosition and greys out the rest. Point times
 * are parsed with CTBConstants.WS_DATE_FORMAT and shown reformatted with CTBConstants.TIME_FORMAT.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.PointData;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.text.ParseException;
import java.util.List;

/**
 * This class is for populating pick up and drop off points list
 */
public class PickupDropoffPointAdapter extends ArrayAdapter<String> {

    private int resource;
    private Context context;
    private List<PointData> points;
    /**
     * Index of the highlighted row. It is 0 by default, so the first point shows as selected until
     * this is changed.
     */
    private int selectedPosition = 0;

    private int selectedColor;
    private int unselectedColor;

    public PickupDropoffPointAdapter(Context context, int resource, List<PointData> points) {
        // No objects go to the superclass; getCount and getView read the points field instead.
        super(context, resource);
        this.resource = resource;
        this.context = context;
        this.points = points;

        this.selectedColor = this.context.getResources().getColor(R.color.white);
        this.unselectedColor = this.context.getResources().getColor(R.color.grey);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows reflect the new selection the next time getView runs for them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return this.points.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PickupDropoffViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pickup_dropoff_point_list_row_layout, null);
            holder = new PickupDropoffViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.point_time_textview);
            holder.pointText = (TextView) convertView.findViewById(R.id.point_textview);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);

            holder.timeText.setTypeface(CommonUtils.getFontStyleForMediumText(this.context));
            holder.pointText.setTypeface(CommonUtils.getFontStyleForMediumText(this.context));

            convertView.setTag(holder);
        } else {
            holder = (PickupDropoffViewHolder) convertView.getTag();
        }

        PointData point = this.points.get(position);
        holder.pointText.setText(point.getPointName());
        // The time is cleared first, so a recycled row never keeps an earlier point's time when
        // this point has none or its time fails to parse.
        holder.timeText.setText("");

        try {
            // The time is reformatted only when the string is non-empty. A ParseException is
            // logged and leaves the time blank.
            if(!CommonUtils.isNullOrEmpty(point.getPointTime())) {
                String pointTime = CTBConstants.TIME_FORMAT.format(CTBConstants.WS_DATE_FORMAT.parse(point.getPointTime()));
                holder.timeText.setText(pointTime);
            }
        } catch (ParseException e) {
            Log.e("PickupDropoffPointAdapter", "Exceptione occur while  date formating : " + e);
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // for Android 4.2 and above
            holder.checkBox.setText("");
        } else {
            // for versions below Android 4.2
            holder.checkBox.setText("          ");
        }

        // Both colors and the checked state are set in each branch, because a recycled row may
        // carry the opposite state from its previous position.
        if (getSelectedPosition() == position) {
            holder.pointText.setTextColor(this.selectedColor);
            holder.timeText.setTextColor(this.selectedColor);
            holder.checkBox.setChecked(true);
        } else {
            holder.pointText.setTextColor(this.unselectedColor);
            holder.timeText.setTextColor(this.unselectedColor);
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    static class PickupDropoffViewHolder {
        private TextView timeText;
        private TextView pointText;
        private CheckBox checkBox;
    }
}
