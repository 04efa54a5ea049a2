/*
 * Fills the settings list, where each row shows a name, an optional on/off image and an optional
 * default marker. Rows reuse a cached holder after their first inflation. Which row gets the
 * switch image depends on the setting's own position value compared with switchPosition, not on
 * the row's index in the list.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.SettingsData;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.List;

/**
 * This class is for loading the settings list.
 */
public class SettingsListAdapter extends ArrayAdapter<SettingsData> {

    private int resource;
    private Context context;
    private List<SettingsData> settings;
    /**
     * Setting position whose row carries the on/off image. It is compared with
     * SettingsData.getPosition, so reordering the list does not move the switch.
     */
    private final int switchPosition = 2;

    public SettingsListAdapter(Context context, int resource, List<SettingsData> settings) {
        super(context, resource, settings);
        this.resource = resource;
        this.context = context;
        this.settings = settings;
    }


    @Override
    public int getCount() {
        return this.settings.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.settings_list_row_layout, null);
            holder = new SettingsViewHolder();
            holder.itemName = (TextView) convertView.findViewById(R.id.item_name_textview);
            holder.defaultView = (TextView) convertView.findViewById(R.id.item_defaultview);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.item_imageview);
            holder.itemName.setTypeface(CommonUtils.getFontStyleForMediumText(this.context));

            convertView.setTag(holder);
        } else {
            holder = (SettingsViewHolder) convertView.getTag();
        }

        SettingsData setting = this.settings.get(position);
        holder.itemName.setText(setting.getItemName());
        // The switch image is set on or off from isItemValue. Any other setting hides the image
        // with INVISIBLE, which keeps its space in the layout.
        if(setting.getPosition() == this.switchPosition){
            holder.itemImage.setVisibility(View.VISIBLE);
            if(setting.isItemValue()) {
                holder.itemImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.setting_on));
            }else {
                holder.itemImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.setting_off));
            }
        }else {
            holder.itemImage.setVisibility(View.INVISIBLE);
        }

        // A default setting shows its item code in the marker view; others hide it with INVISIBLE,
        // which again keeps its space. Both branches run on every binding, so recycled rows never
        // keep a previous row's marker state.
        if(setting.isDefaultValue()) {
            holder.defaultView.setText(setting.getItemCode());
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class SettingsViewHolder {
        public TextView itemName;
        public TextView defaultView;
        public ImageView itemImage;
    }

}
