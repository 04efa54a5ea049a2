package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list of time strings, with one TextView per row.
 */
public class CharterTimeListAdapter extends ArrayAdapter<String> {
	private Context context;
	private int resId;
	private List<String> items = new ArrayList<String>();

	/**
	 * CharterTimeListAdapter Constructor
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
	 *            : List<String>
	 */
	public CharterTimeListAdapter(Context context, int resId,
			List<String> items) {
		super(context, resId, items);
		this.resId = resId;
		this.context = context;
		this.items = items;
	}

	/**
	 * getCount method <br/>
	 * <br/>
	 * <p>
	 * Is a getter method for getting list item count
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
	 * Is a getter method for getting view of time list view
	 * 
	 * @param convertView
	 *            : View
	 * 
	 * @param parent
	 *            : ViewGroup
	 * 
	 * @param position
	 *            : int
	 * 
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// The row layout is fixed, so the resId given to the constructor is not used for
		// inflation.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.charter_time_list_row_layout, null);

			holder = new ViewHolder();
			holder.timeText = (TextView) convertView
					.findViewById(R.id.time_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The text is set on every bind, so a recycled row always shows the string at its own
		// position.
		String time = items.get(position);
		holder.timeText.setText(time);

		return convertView;

	}

	/**
	 * ViewHolder class <br/>
	 * <br/>
	 * This class is used for initializing the view holders
	 */
	static class ViewHolder {
		public TextView timeText;
	}
}
