package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationPaxDetails;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of passengers grouped by header string. The order of the groups list sets the
 * group order, and each group string is used as the key into childMap.
 */
public class BookingConfirmationPassengerExpandableListAdapter extends
		BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	private HashMap<String, List<BookingConfirmationPaxDetails>> childMap;

	/**
	 * BookingConfirmationPassengerExpandableListAdapter Constructor
	 * 
	 * <p>
	 * Constructor
	 * 
	 * @param context
	 *            : Context
	 * 
	 * @param groups
	 *            : List<String>
	 * 
	 * @param childMap
	 *            : HashMap<String, List<BookingConfirmationPaxDetails>>
	 */
	public BookingConfirmationPassengerExpandableListAdapter(Context context,
			List<String> groups,
			HashMap<String, List<BookingConfirmationPaxDetails>> childMap) {
		this.context = context;
		this.groups = groups;
		this.childMap = childMap;
	}

	/**
	 * getChild method <br/>
	 * <br/>
	 * <p>
	 * This method is used for getting expandable list view child
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @param childPosition
	 *            : int
	 * 
	 * @return Object
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every string in groups must be a key in childMap with a non-null list. A missing key
		// makes get return null, and the following call throws a NullPointerException.
		return this.childMap.get(this.groups.get(groupPosition)).get(
				childPosition);
	}

	/**
	 * getChildId method <br/>
	 * <br/>
	 * <p>
	 * This method is used for getting child items id
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @param childPosition
	 *            : int
	 * 
	 * @return long
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is just the position inside its group, so ids repeat across groups.
		return childPosition;
	}

	/**
	 * getChildView method <br/>
	 * <br/>
	 * <p>
	 * This method is used for getting expandable list child and setting values
	 * in container views; For example; Getting Name, Id of the passengers and
	 * setting it to TextViews.
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @param childPosition
	 *            : int
	 * 
	 * @param isLastChild
	 *            : boolean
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Typefaces are set once, when the row is inflated. Recycled rows keep them, except the
		// seat text, which is switched to bold below.
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(
							R.layout.booking_confirmation_expandable_listview_child_layout,
							null);
			holder = new ViewHolder();
			holder.nameLabel = (TextView) convertView
					.findViewById(R.id.name_label_textview);
			holder.nameValue = (TextView) convertView
					.findViewById(R.id.name_value_textview);
			holder.idLabel = (TextView) convertView
					.findViewById(R.id.id_label_textview);
			holder.idValue = (TextView) convertView
					.findViewById(R.id.id_value_textview);

			holder.ticketNumLayout = (LinearLayout) convertView
					.findViewById(R.id.passenger_ticket_num_linearlayout);
			holder.ticketNumLabel = (TextView) convertView
					.findViewById(R.id.ticket_num_label_textview);
			holder.ticketNumValue = (TextView) convertView
					.findViewById(R.id.ticket_num_value_textview);

			holder.seatNumText = (TextView) convertView
					.findViewById(R.id.seat_num_textview);
			holder.seatNumLayout = (FrameLayout) convertView
					.findViewById(R.id.passenger_seat_num_framelayout);

			holder.nameLabel.setTypeface(CommonUtils
					.getFontStyleForSmallText(context));
			holder.nameValue.setTypeface(CommonUtils
					.getFontStyleForSmallText(context));
			holder.idLabel.setTypeface(CommonUtils
					.getFontStyleForSmallText(context));
			holder.idValue.setTypeface(CommonUtils
					.getFontStyleForSmallText(context));

			holder.ticketNumLabel.setTypeface(CommonUtils
					.getFontStyleForSmallText(context));
			holder.ticketNumValue.setTypeface(CommonUtils
					.getFontStyleForSmallText(context));

			holder.seatNumText.setTypeface(CommonUtils
					.getFontStyleForSmallText(context));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookingConfirmationPaxDetails bookingConfirmationPaxDetails = (BookingConfirmationPaxDetails) getChild(
				groupPosition, childPosition);

		holder.nameValue.setText(bookingConfirmationPaxDetails.getName());
		holder.idValue.setText(bookingConfirmationPaxDetails.getContactId());

		// The ticket-number row is hidden when the depart ticket number is null or empty, and
		// shown with the number otherwise.
		if (CommonUtils.isNullOrEmpty(bookingConfirmationPaxDetails
				.getDepartTicketNumber())) {
			holder.ticketNumLayout.setVisibility(View.GONE);
		} else {
			holder.ticketNumValue.setText(bookingConfirmationPaxDetails
					.getDepartTicketNumber());
			holder.ticketNumLayout.setVisibility(View.VISIBLE);
		}

		// The seat badge follows the same null-or-empty rule. The seat text is set to bold on
		// every visible bind, and it stays bold if the row is later reused.
		if (CommonUtils.isNullOrEmpty(bookingConfirmationPaxDetails
				.getDepartSeatNo())) {
			holder.seatNumLayout.setVisibility(View.GONE);
		} else {
			holder.seatNumLayout.setVisibility(View.VISIBLE);

			holder.seatNumText.setText(bookingConfirmationPaxDetails
					.getDepartSeatNo());

			holder.seatNumText.setTypeface(CommonUtils
					.getFontStyleForBoldText(context));
		}

		return convertView;
	}

	/**
	 * getChildrenCount method <br/>
	 * <br/>
	 * <p>
	 * This method is used for setting children count for expandable list view
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @return int
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Follows the same rule as getChild: the group's string must map to a list in childMap.
		return this.childMap.get(this.groups.get(groupPosition)).size();
	}

	/**
	 * getGroup method <br/>
	 * <br/>
	 * <p>
	 * This method is for getting the object group view
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @return Object
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	/**
	 * getGroupCount
	 * 
	 * @return int
	 */
	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	/**
	 * getGroupId method <br/>
	 * <br/>
	 * <p>
	 * This method is used for receiving group id
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @return long
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// The group id is the group's position in the groups list.
		return groupPosition;
	}

	/**
	 * getGroupView method <br/>
	 * <br/>
	 * <p>
	 * This method is used for getting group view and setting its header text
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @param isExpanded
	 *            : boolean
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows keep no holder, so the header TextView is looked up again on every bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(
							R.layout.booking_confirmation_expandable_listview_parent_layout,
							null);
		}

		String group = (String) getGroup(groupPosition);
		TextView headerText = (TextView) convertView
				.findViewById(R.id.header_textview);
		headerText.setText(group);

		return convertView;
	}

	/**
	 * hasStableIds method <br/>
	 * <br/>
	 * <p>
	 * This method tells that the item ids are stable
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * isChildSelectable method <br/>
	 * <br/>
	 * <p>
	 * This method is used for knowing the selectable child view
	 * 
	 * @param groupPosition
	 *            : int
	 * 
	 * @param childPosition
	 *            : int
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * ViewHolder class
	 * 
	 * <p>
	 * This class is used for initializing the view holders.
	 * </p>
	 */
	static class ViewHolder {
		public TextView nameLabel;
		public TextView nameValue;
		public TextView idLabel;
		public TextView idValue;
		public LinearLayout ticketNumLayout;
		public TextView ticketNumLabel;
		public TextView ticketNumValue;
		public TextView seatNumText;
		public FrameLayout seatNumLayout;
	}
}
