/*
 * Shows a list of CustomItemData in which each entry is either a header, drawn as a card with
 * header text, or an item row with a name and a checkbox. Row views are recycled through a
 * ViewHolder stored in the tag. On each call getView sets every visibility, text, check state and
 * colour, so nothing from a row's earlier entry survives. The checked state comes from each item's
 * isSelected flag, so callers change selection on the items themselves and then have the list
 * redraw.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends ArrayAdapter<CustomItemData> {
    private Context context;
    private int resId;
    private List<CustomItemData> items = new ArrayList<CustomItemData>();
    private int whiteColor;
    private int greyColor;

    /**
     * CustomListAdapter Constructor
     * <p/>
     * <p>
     * Constructor
     *
     * @param context : Context
     * @param resId   : int
     * @param items   : List<CustomItemData>
     */
    public CustomListAdapter(Context context, int resId,
                             List<CustomItemData> items) {
        super(context, resId, items);
        this.resId = resId;
        this.context = context;
        this.items = items;

        // Both colours are resolved once here and reused by getView for every item row: white for
        // selected items and the grey text colour otherwise.
        this.whiteColor = this.context.getResources().getColor(R.color.white);
        this.greyColor = this.context.getResources()
                .getColor(R.color.grey_text);
    }

    /**
     * getCount Method <br/>
     * <br/>
     * <p>
     * Is getter method for item count
     *
     * @return int
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getView method <br/>
     * <br/>
     * <p>
     * Is getter method for filling the list views and setting representative
     * items to items and headers to headers
     *
     * @param position    : int
     * @param convertView : View
     * @param parent      : ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflation, view lookup and typefaces happen only for a new row. A recycled row supplies
        // its holder through getTag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_list_row_layout,
                    null);

            holder = new ViewHolder();
            holder.headerText = (TextView) convertView
                    .findViewById(R.id.header_textview);
            holder.headerCard = (CardView) convertView
                    .findViewById(R.id.header_card_view);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_relativelayout);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_name_textview);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.item_checkbox);

            holder.headerText.setTypeface(CommonUtils
                    .getFontStyleForMediumText(context));
            holder.nameText.setTypeface(CommonUtils
                    .getFontStyleForMediumText(context));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind. On API level 17 and above the checkbox text is cleared, and below
        // that level it is set to ten spaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            holder.checkBox.setText("");
        } else {
            holder.checkBox.setText("          ");
        }

        CustomItemData item = items.get(position);

        // A header row shows the card and hides the item layout, and an item row does the reverse.
        // Each branch sets all three visibilities because the same view may switch between header
        // and item when it is recycled.
        if (item.isHeader()) {
            holder.headerText.setText(item.getHeaderName());
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerCard.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            holder.headerText.setVisibility(View.GONE);
            holder.headerCard.setVisibility(View.GONE);
            holder.nameText.setText(item.getItemName());
            holder.itemLayout.setVisibility(View.VISIBLE);

            // Check state and colour are set together. A selected item gets a ticked box with
            // white text, and an unselected one gets an empty box with grey text.
            if (item.isSelected()) {
                holder.checkBox.setChecked(true);
                holder.nameText.setTextColor(whiteColor);
            } else {
                holder.checkBox.setChecked(false);
                holder.nameText.setTextColor(greyColor);
            }
        }

        return convertView;
    }

    /**
     * ViewHolder class <br/>
     * <br/>
     * This class is used for initializing the view holders
     */
    static class ViewHolder {
        public TextView headerText;
        public CardView headerCard;
        public RelativeLayout itemLayout;
        public TextView nameText;
        public CheckBox checkBox;
    }
}
