package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.DeliveryDate;

import java.util.ArrayList;
import java.util.List;

public class CODAdapter extends ArrayAdapter<String> {
	private Context context;
	private int itemLayoutResId;
	private List<DeliveryDate> dates = new ArrayList<DeliveryDate>();
	private int selectedPosition = 0;

	/**
	 * CODAdapter Constructor
	 * 
	 * <p>
	 * Constructor
	 * 
	 * @param context
	 *            : Context
	 * 
	 * @param dates
	 *            : List<DeliveryDate>
	 * 
	 * @param itemResId
	 *            : int
	 */
	public CODAdapter(Context context, List<DeliveryDate> dates, int itemResId) {
		super(context, itemResId);
		this.context = context;
		this.itemLayoutResId = itemResId;
		this.dates = dates;
	}

	/**
	 * Is getter method for selected position
	 * 
	 * @return int
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Is setter method for selected position
	 * 
	 * @param selectedPosition
	 *            : int
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * getCount method <br/>
	 * <br/>
	 * <p>
	 * Is a getter method for item count
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return dates.size();
	}

	/**
	 * getView method <br/>
	 * <br/>
	 * <p>
	 * Is a getter method for getting view, it intializes the view holder and
	 * sets the values to the list view.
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
			convertView = inflater.inflate(itemLayoutResId, null);

			holder = new ViewHolder();
			holder.dateText = (TextView) convertView
					.findViewById(R.id.date_cod);
			holder.dayText = (TextView) convertView.findViewById(R.id.day_cod);
			holder.frameLayout = (FrameLayout) convertView
					.findViewById(R.id.frame_cod_item);

			if(itemLayoutResId == R.layout.cod_selection_time){
				holder.dayText.setVisibility(View.GONE);
			}		

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DeliveryDate date = dates.get(position);
		holder.dateText.setText(date.getDateCod());
		holder.dayText.setText(date.getTimeCod());

		if (getSelectedPosition() == position) {
			holder.dateText.setTextColor(context.getResources().getColor(
					R.color.dark_bg));
			holder.dayText.setTextColor(context.getResources().getColor(
					R.color.dark_bg));

			holder.frameLayout
					.setBackgroundResource(R.drawable.button_selected);
		} else {
			holder.dateText.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.dayText.setTextColor(context.getResources().getColor(
					R.color.white));

			holder.frameLayout
					.setBackgroundResource(R.drawable.button_unselected);
		}

		return convertView;

	}

	/**
	 * ViewHolder Class
	 * 
	 * <p>
	 * This class is used for initializing the views
	 */
	static class ViewHolder {
		public TextView dateText;
		public TextView dayText;
		public FrameLayout frameLayout;

	}
}
