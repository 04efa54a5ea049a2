package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * City list for the location picker. It shows name and code and marks cities that come from the
 * recent-search list.
 */
public class LocationPickerAdapter extends ArrayAdapter<Cities> {
	private Context context;
	private int resId;
	private List<Cities> cities = new ArrayList<Cities>();

	/**
	 * LocationPickerAdapter Constructor
	 * 
	 * <p>
	 * Constructor
	 * 
	 * @param context
	 *            : Context
	 * 
	 * @param resId
	 *            : int
	 * 
	 * @param items
	 *            : List<Cities>
	 */
	public LocationPickerAdapter(Context context, int resId, List<Cities> items) {
		super(context, resId, items);
		this.resId = resId;
		this.context = context;
		this.cities = items;
	}

	/**
	 * getCount method <br/>
	 * <br/>
	 * <p>
	 * Is getter method for items count
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return cities.size();
	}

	/**
	 * getView method <br/>
	 * <br/>
	 * <p>
	 * This method is used for getting views and setting it to corresponding
	 * views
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

		ViewHolder holder;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.location_picker_list_row_layout, null);

			holder = new ViewHolder();
			holder.cityNameText = (TextView) convertView
					.findViewById(R.id.cityname_textview);
			holder.cityCodeText = (TextView) convertView
					.findViewById(R.id.citycode_textview);
			holder.starIcon = (ImageView) convertView
					.findViewById(R.id.star_icon_imageview);

			holder.cityNameText.setTypeface(CommonUtils
					.getFontStyleForMediumText(context));
			holder.cityCodeText.setTypeface(CommonUtils
					.getFontStyleForBoldText(context));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Cities city = cities.get(position);
		holder.cityNameText.setText(city.getCityName());

		// A null or empty code is written as "" so that a recycled row never shows the previous
		// city's code.
		if (!CommonUtils.isNullOrEmpty(city.getCityCode())) {
			holder.cityCodeText.setText(city.getCityCode());
		} else {
			holder.cityCodeText.setText("");
		}

		// INVISIBLE rather than GONE keeps the star's space, so non-recent rows stay aligned with
		// starred ones.
		if (city.isRecentSearchCityList()) {
			holder.starIcon.setVisibility(View.VISIBLE);
		} else {
			holder.starIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

	/**
	 * ViewHolder class <br/>
	 * <br/>
	 * This class is used for initializing the view holders
	 */
	static class ViewHolder {
		public TextView cityNameText;
		public TextView cityCodeText;
		public ImageView starIcon;
	}
}
