/*
 * Fills fare split rows, each with three text columns taken from a CustomPaymentFareSplitupData
 * entry, with the right column passed through the price formatter. The main country is read from
 * shared preferences once, in the constructor, and is used for every row's price. Row views are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomPaymentFareSplitupData;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class FareSplitAdapter extends ArrayAdapter<CustomPaymentFareSplitupData> {
    private Context context;
    private int resId;
    private List<CustomPaymentFareSplitupData> items = new ArrayList<CustomPaymentFareSplitupData>();

    /**
     * Captured at construction, so a later change to the stored main country reaches this adapter
     * only when a new adapter is created.
     */
    private final Country country;


    /**
     * FareSplitAdapter constructor
     *
     * @param context : Context
     * @param resId   : int
     * @param items   : List<CustomPaymentFareSplitupData>
     */
    public FareSplitAdapter(Context context, int resId,
                            List<CustomPaymentFareSplitupData> items) {
        super(context, resId, items);
        this.resId = resId;
        this.context = context;
        this.items = items;
        this.country = SharedPreferenceUtils.getMainCountry(this.context);
    }

    /**
     * Is getter method for item count
     *
     * @return int
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Fills a fare split row with its left, middle and formatted price texts
     *
     * @param position    : int
     * @param convertView : View
     * @param parent      : ViewGroup
     *
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a new row inflates the layout, finds the three text views and gives them the medium
        // typeface. A recycled row returns its holder through getTag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.payment_fare_split_layout,
                    null);

            holder = new ViewHolder();
            holder.leftText = (TextView) convertView
                    .findViewById(R.id.child_left_textview);
            holder.middleText = (TextView) convertView
                    .findViewById(R.id.child_middle_textview);
            holder.rightText = (TextView) convertView
                    .findViewById(R.id.child_rigth_textview);

            holder.leftText.setTypeface(CommonUtils
                    .getFontStyleForMediumText(context));
            holder.middleText.setTypeface(CommonUtils
                    .getFontStyleForMediumText(context));
            holder.rightText.setTypeface(CommonUtils
                    .getFontStyleForMediumText(context));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three texts are set on every call, so a recycled row never shows the previous
        // entry's values.
        CustomPaymentFareSplitupData child = items.get(position);

        holder.leftText.setText(child.getLeftChild());
        holder.middleText.setText(child.getMiddleChild());
        // The right value is not shown raw. getUIFormatPrice receives false, the value and the
        // stored country, and its result is the text displayed.
        holder.rightText.setText(CommonUtils.getUIFormatPrice(false, child.getRightChild(), country));

        return convertView;
    }

    /**
     * ViewHolder class
     * <p/>
     * <p>
     * This class is used for initializing the view holders
     * </p>
     */
    static class ViewHolder {
        public TextView leftText;
        public TextView middleText;
        public TextView rightText;
    }
}
