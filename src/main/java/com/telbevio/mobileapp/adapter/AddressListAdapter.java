package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a single-choice list of CustomItemData rows, where the checked row is tracked by
 * position rather than by the item.
 */
public class AddressListAdapter extends ArrayAdapter<CustomItemData> {
	private Context context;
	private int layoutResId;
	private List<CustomItemData> items = new ArrayList<CustomItemData>();
	/**
	 * Defaults to 0, so the first row shows as checked until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;
	private int whiteColor;
	private int greyColor;

	/**
	 * AddressListAdapter Constructor
	 * 
	 * <p>
	 * Contructor
	 * 
	 * @param context
	 *            : Context
	 * 
	 * @param resId
	 *            : int
	 * 
	 * @param items
	 *            : List<CustomItemData>
	 */
	public AddressListAdapter(Context context, int resId,
			List<CustomItemData> items) {
		super(context, resId, items);
		this.layoutResId = resId;
		this.context = context;
		this.items = items;

		// Both colours are looked up once here, so getView does not hit the resources on every
		// bind.
		this.whiteColor = this.context.getResources().getColor(R.color.white);
		this.greyColor = this.context.getResources()
				.getColor(R.color.grey_text);
	}

	/**
	 * getSelectedPosition method <br/>
	 * <br/>
	 * <p>
	 * Is getter method for selected position
	 * 
	 * @return int
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * setSelectedPosition method <br/>
	 * <br/>
	 * <p>
	 * Is setter method
	 * 
	 * @param selectedPosition
	 *            : int
	 */
	public void setSelectedPosition(int selectedPosition) {
		// Only stores the index. The caller must refresh the list (for example with
		// notifyDataSetChanged) before the new check mark appears.
		this.selectedPosition = selectedPosition;
	}

	/**
	 * getCount method <br/>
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
	 * This is for getting view for list items
	 * 
	 * @param position
	 *            : int
	 * 
	 * @param convertView
	 *            : View
	 * 
	 * @param parent
	 *            : ViewGroup
	 * 
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled. Every branch below resets visibility, checked state and colour, so a
		// reused row never keeps the previous row's state.
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.address_list_row_layout,
					null);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_relativelayout);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name_textview);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);

			holder.nameText.setTypeface(CommonUtils
					.getFontStyleForMediumText(context));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// API 17 and later get an empty checkbox label, and older versions get ten spaces. This
		// runs on every bind, whether the row is new or recycled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			holder.checkBox.setText("");
		} else {
			holder.checkBox.setText("          ");
		}

		CustomItemData item = items.get(position);

		// A header row hides the whole item layout. Its name text and checkbox keep whatever a
		// recycled row last held, but they are not visible.
		if (item.isHeader()) {
			holder.itemLayout.setVisibility(View.GONE);
		} else {
			holder.nameText.setText(item.getItemName());
			holder.itemLayout.setVisibility(View.VISIBLE);

			// The selected row is checked and drawn in white, and every other row is unchecked and
			// drawn in grey.
			if (getSelectedPosition() == position) {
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
	 * This class is for initializing the view holders
	 */
	static class ViewHolder {
		public LinearLayout itemLayout;
		public TextView nameText;
		public CheckBox checkBox;
	}
}
