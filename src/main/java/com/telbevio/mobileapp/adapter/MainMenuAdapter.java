/*
 * Feeds a list view with main-menu rows, each showing an item's name and icon. The constructor
 * keeps the caller's list, and getCount, getItem and getView all read that list rather than the
 * ArrayAdapter's own storage, which stays empty because no objects are passed to the superclass.
 * Rows use the view-holder pattern: a freshly inflated row stores its holder as its tag, so later
 * bindings reuse the views already looked up.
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
import com.telbevio.mobileapp.domains.MainMenuItem;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.List;

/**
 * This class is for loading the main menu item list.
 */
public class MainMenuAdapter extends ArrayAdapter<MainMenuItem> {

    private Context context;
    private List<MainMenuItem> menuItems;

    public MainMenuAdapter(Context context, List<MainMenuItem> menuItems) {
        super(context, 0);
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return this.menuItems.size();
    }

    @Override
    public MainMenuItem getItem(int position) {
        return this.menuItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainMenuViewHolder holder;
        // Only a new row needs inflating and view lookups. The medium typeface is applied here
        // once, because the holder keeps the same TextView for every later binding of this row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.left_menu_list_row_layout, null);
            holder = new MainMenuViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.menuName_TextView);
            holder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
            holder.name.setTypeface(CommonUtils.getFontStyleForMediumText(this.context));
            convertView.setTag(holder);
        } else {
            holder = (MainMenuViewHolder) convertView.getTag();
        }
        MainMenuItem menuItem = this.menuItems.get(position);
        holder.name.setText(menuItem.getMenuItemName());
        holder.icon.setImageResource(menuItem.getMenuItemIcon());
        return convertView;
    }

    static class MainMenuViewHolder {
        public TextView name;
        public ImageView icon;
    }
}
