/*
 * Binds booking history entries to list rows, each showing the route, a formatted pickup date and
 * time, a seat count, a booking id, a guest marker, a cash marker and a grey background for one
 * marked position. Rows are recycled through a ViewHolder kept in the row's tag, so getView sets
 * every per-row value on each call, not only when a row is inflated. Setting markedBookingIndex
 * does not redraw anything, so the highlight moves only when getView runs again for the affected
 * rows.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.BookingDetails;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BookingHistoryListAdapter extends
		ArrayAdapter<BookingConfirmationResponseContainer> {
	private Context context;
	private int layoutResId;
	private List<BookingConfirmationResponseContainer> items = new ArrayList<BookingConfirmationResponseContainer>();
	/**
	 * Position of the highlighted row. The default of -1 matches no position, because positions
	 * start at 0, so no row is grey until a caller sets an index.
	 */
	private int markedBookingIndex = -1;

	/**
	 * BookingHistoryListAdapter constructor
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
	 *            : List<BookingConfirmationResponseContainer>
	 */
	public BookingHistoryListAdapter(Context context, int resId,
			List<BookingConfirmationResponseContainer> items) {
		super(context, resId, items);
		this.layoutResId = resId;
		this.context = context;
		this.items = items;
	}

	/**
	 * getMarkedBookingIndex method <br/>
	 * <br/>
	 * <p>
	 * Is a getter method for marked booking index
	 * 
	 * @return int
	 */
	public int getMarkedBookingIndex() {
		return markedBookingIndex;
	}

	/**
	 * setMarkedBookingIndex method <br/>
	 * <br/>
	 * <p>
	 * Is a setter method
	 * 
	 * @param markedBookingIndex
	 *            : int
	 */
	public void setMarkedBookingIndex(int markedBookingIndex) {
		this.markedBookingIndex = markedBookingIndex;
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
		return items.size();
	}

	/**
	 * getView method <br/>
	 * <br/>
	 * <p>
	 * Is a getter method for getting booking history view, it intializes the
	 * view holder and gets booking and details and set it to the booking list
	 * items.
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

		// Only a new row inflates the layout, looks up its views and sets typefaces. A recycled
		// row gets its ViewHolder back through getTag, and the typefaces set earlier stay on its
		// views.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.booking_history_list_row_layout, null);

			holder = new ViewHolder();
			holder.historyLayout = (LinearLayout) convertView
					.findViewById(R.id.history_layout);

			holder.cashLayout = (LinearLayout) convertView
					.findViewById(R.id.payment_cash_layout);
			holder.onlineLayout = (LinearLayout) convertView
					.findViewById(R.id.payment_online_layout);

			holder.sourceDestText = (TextView) convertView
					.findViewById(R.id.source_destination_name_textview);
			holder.journeyTimeText = (TextView) convertView
					.findViewById(R.id.journey_time_date_textview);
			holder.seatCountText = (TextView) convertView
					.findViewById(R.id.number_of_seat_textview);
			holder.bookingIdText = (TextView) convertView
					.findViewById(R.id.booking_id_value_textview);
			holder.guestText = (TextView) convertView
					.findViewById(R.id.guest_text);

			holder.sourceDestText.setTypeface(CommonUtils
					.getFontStyleForBoldText(context));
			holder.journeyTimeText.setTypeface(CommonUtils
					.getFontStyleForMediumText(context));
			holder.seatCountText.setTypeface(CommonUtils
					.getFontStyleForMediumText(context));
			holder.bookingIdText.setTypeface(CommonUtils
					.getFontStyleForBoldText(context));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookingConfirmationResponseContainer item = items.get(position);

		// The first booking detail supplies the route, the pickup time and the PNR for the whole
		// row; a trip from "alpha" to "beta" shows as "ALPHA - BETA".
		BookingDetails bookingDetail = (BookingDetails) item.getBookingDetailsList().get(0);
		holder.sourceDestText.setText(bookingDetail.getFrom().toUpperCase()
				+ " - " + bookingDetail.getTo().toUpperCase());

		// Both branches set visibility because a recycled row may still carry the state of the
		// booking it showed before.
		if (item.isGuessBooking()) {
			holder.guestText.setVisibility(View.VISIBLE);
		} else {
			holder.guestText.setVisibility(View.GONE);
		}

		String departureTime = bookingDetail.getPickupTime();
		Calendar myCal = Calendar.getInstance();

		try {
			// The pickup time is parsed with the web service format and then rebuilt. The
			// app-format text is split on hyphens into pieces P0, P1 and P2, and the label becomes
			// P2, a space, the first three characters of the month name, a space, P0, a comma and
			// the time. Calendar.MONTH is zero-based, so January reaches getMonthName as 0. If any
			// step throws, the trace is printed and this label is not updated.
			Date date = CTBConstants.WS_DATE_FORMAT.parse(departureTime);
			String time = CTBConstants.TIME_FORMAT.format(date);
			String dateAndTime[] = CTBConstants.APP_DATE_FORMAT.format(date)
					.split("-");
			myCal.setTime(date);

			holder.journeyTimeText.setText(dateAndTime[2] + " "
					+ CommonUtils.getMonthName(context, myCal.get(Calendar.MONTH)).substring(0, 3) +" " + dateAndTime[0] + "," + time);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The seat count is the size of the passenger list, so three passengers give "3 " followed
		// by the seat string.
		holder.seatCountText.setText(item.getPaxDetailsList().size() + " " + context.getString(R.string.seat));
		holder.bookingIdText.setText(bookingDetail.getPnr());

		// This runs after the PNR is set, so when getCodSelected is true the booking id ends as
		// N/A. The cash layout is shown only in that case.
		if (item.getCodSelected()) {
			holder.cashLayout.setVisibility(View.VISIBLE);
			holder.bookingIdText.setText("N/A");
		} else {
			holder.cashLayout.setVisibility(View.GONE);
		}

		// Every row gets a background, and only the row at markedBookingIndex gets the grey one,
		// so a recycled row never keeps an old highlight.
		if (position == markedBookingIndex) {
			holder.historyLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.grey));
		} else {
			holder.historyLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.bg));
		}

		return convertView;

	}

	/**
	 * ViewHolder class
	 * 
	 * <p>
	 * Is for intializing the view holders
	 */
	static class ViewHolder {
		public LinearLayout historyLayout;
		public LinearLayout cashLayout;
		public LinearLayout onlineLayout;
		public TextView sourceDestText;
		public TextView journeyTimeText;
		public TextView seatCountText;
		public TextView bookingIdText;
		public TextView guestText;
	}
}
