/*
 * Shows one page of the booking history. The host first sets the list and the period, and
 * onCreateView builds the view from them, so both setters must come before the view is created.
 * Tapping a row, long-pressing a device-only booking, or pressing a period button goes to the host
 * activity. This works only when the host implements OnBookingHistoryItemClickListener.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnBookingHistoryItemClickListener;
import com.telbevio.mobileapp.adapter.BookingHistoryListAdapter;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the upcoming ("U") or past ("P") bookings; a booking opens its details with the host.
 */
public class BookingHistoryFragment extends Fragment {

	/**
	 * Starts empty, and the setter never stores null, so isEmpty and the adapter are always safe
	 * to call.
	 */
	private List<BookingConfirmationResponseContainer> bookingHistoryDataList = new ArrayList<BookingConfirmationResponseContainer>();
	/**
	 * "U" marks upcoming and "P" marks past. It only decides which period button is drawn as
	 * selected.
	 */
	private String bookingPeriod = "U";
	/**
	 * Stays null when the host does not implement the interface. The fragment then shows a list
	 * with no actions.
	 */
	private OnBookingHistoryItemClickListener historyListener;

	public void setBookingHistoryDataList(List<BookingConfirmationResponseContainer> bookingHistoryDataList) {
		// A null list becomes an empty one, which shows the "no record" text.
		this.bookingHistoryDataList = bookingHistoryDataList != null ? bookingHistoryDataList
				: new ArrayList<BookingConfirmationResponseContainer>();
	}

	public void setBookingPeriod(String bookingPeriod) {
		this.bookingPeriod = bookingPeriod;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only an implementing host is kept. With any other host, every interaction below is left
		// unbound.
		if (activity instanceof OnBookingHistoryItemClickListener) {
			historyListener = (OnBookingHistoryItemClickListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.booking_history_fragment_layout, container, false);

		// Both buttons share one binder. Pressing one asks the host to reload that period, for
		// example "P" for past bookings.
		bindPeriodButton((Button) view.findViewById(R.id.upcoming_button), "U");
		bindPeriodButton((Button) view.findViewById(R.id.past_button), "P");

		TextView emptyView = (TextView) view.findViewById(R.id.empty_textview);
		emptyView.setText(R.string.NO_RECORD_AVAILABLE);
		// The empty text and the list are decided once, when the view is built. Setting a new list
		// later takes effect only when the view is recreated.
		emptyView.setVisibility(bookingHistoryDataList.isEmpty() ? View.VISIBLE : View.GONE);

		ListView listView = (ListView) view.findViewById(R.id.booking_history_listview);
		listView.setAdapter(new BookingHistoryListAdapter(getActivity(), R.layout.booking_history_list_row_layout,
				bookingHistoryDataList));
		// Rows get click handlers only when there is a host to report to.
		if (historyListener != null) {
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// false means open the booking's details, not remove it.
					historyListener.onBookingHistoryListener(bookingHistoryDataList.get(position), false);
				}
			});
			// a booking kept only on this device can be removed from it
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					BookingConfirmationResponseContainer booking = bookingHistoryDataList.get(position);
					// Only guest bookings are passed on, with true asking for removal.
					if (booking.isGuessBooking()) {
						historyListener.onBookingHistoryListener(booking, true);
					}
					// Returning false for other bookings leaves the long press unconsumed, so the
					// normal click still applies.
					return booking.isGuessBooking();
				}
			});
		}
		return view;
	}

	/**
	 * Marks the button selected when its period matches bookingPeriod.
	 */
	private void bindPeriodButton(Button button, final String period) {
		button.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		button.setSelected(period.equals(bookingPeriod));
		// Hidden with no host listener, because the click handler below calls it.
		button.setVisibility(historyListener != null ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				historyListener.getBookingHistory(period);
			}
		});
	}
}
