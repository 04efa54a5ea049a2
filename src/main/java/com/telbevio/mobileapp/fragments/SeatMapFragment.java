/*
 * Shows a bus seat map one deck at a time in a grid and lets the user pick exactly as many seats
 * as the passenger count stored in the saved search criteria. The selection is then reported to
 * the host activity. onAttach requires the activity to be the confirmation listener, onCreate
 * sizes the selection from the passenger count, and the decks must be set through the setters
 * before onCreateView, which reads the lower deck's size. LoadTask flattens the chosen deck's
 * columns into a row-by-row seat list in the background, behind a progress dialog, and refills the
 * shared seats list that the grid adapter renders. Seats toggle between status "0" and "10".
 * selectedPaxCounter counts selections across both decks, and the confirm button collects seat
 * numbers from both.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnSeatConfirmationClickListener;
import com.telbevio.mobileapp.adapter.SeatMapGridAdapter;
import com.telbevio.mobileapp.domains.Seat;
import com.telbevio.mobileapp.domains.SeatMapColumn;
import com.telbevio.mobileapp.domains.SeatMapRow;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SeatMapFragment extends Fragment {
	/**
	 * onCreateView calls lowerDeck.size(), so setLowerDeck must run before the view is created;
	 * the setters turn null or empty input into an empty list.
	 */
	private List<SeatMapColumn> lowerDeck;
	private List<SeatMapColumn> upperDeck;
	private SeatMapGridAdapter seatMapAdapter;
	private GridView seatGridView;
	/**
	 * Holds only the seats of the deck currently shown; the adapter keeps this same list instance,
	 * so it is refilled in place and never reassigned while the view is live.
	 */
	private List<Seat> seats;
	private Button confirmButton;
	private OnSeatConfirmationClickListener confirmationListener;
	private LinearLayout headerLayout;
	private LinearLayout busDeckLayout;
	private TextView selectSeatTextView;
	private Button lowerDeckButton;
	private Button upperDeckButton;

	// Click Listeners
	View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
	};
	private int totalPax = 0;
	/**
	 * Counts selections on both decks together, so switching decks does not reset it.
	 */
	private int selectedPaxCounter = 0;
	/**
	 * Sized to totalPax in onCreate and filled only by the confirm button; until then every entry
	 * is null.
	 */
	private String[] selectedSeatNumbers = null;
	private boolean isLowerDeckShown = true;

	/**
	 * Below the limit, a "0" seat becomes "10" and a "10" seat becomes "0"; other statuses are
	 * left unchanged. At the limit only deselection is allowed. For example, with totalPax 2 and
	 * counter 2, tapping a "0" seat shows the error, while tapping a "10" seat frees it and drops
	 * the counter to 1.
	 */
	AdapterView.OnItemClickListener seatClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			String status = seats.get(pos).getStatus();
			// Check whether more seats may still be selected
			if (selectedPaxCounter < totalPax) {
				if (status.equals("0")) {
					seats.get(pos).setStatus("10");
					selectedPaxCounter = selectedPaxCounter + 1;
				} else if (status.equals("10")) {
					seats.get(pos).setStatus("0");
					selectedPaxCounter = selectedPaxCounter - 1;
				}
				seatMapAdapter.notifyDataSetChanged();
			} else if (status.equals("10")) {
				seats.get(pos).setStatus("0");
				selectedPaxCounter = selectedPaxCounter - 1;
				seatMapAdapter.notifyDataSetChanged();
			} else {
				CommonUtils.displayErrorMessage(getActivity(),
						getString(R.string.you_are_allowed_to_select_only)
								+ " " + totalPax + " "
								+ getString(R.string.seats_1), getActivity()
								.findViewById(R.id.error_msg_include), false);
			}
			// With totalPax 3 and counter 1, remaining is 2, which is below 3, so the text asks
			// for 2 more seats; remaining 0 shows the total, and remaining 3 shows the initial
			// prompt.
			int remainingSeats = totalPax - selectedPaxCounter;
			if (remainingSeats == 0) {
				selectSeatTextView.setText(getString(R.string.total_seats) + " "
						+ totalPax);
			} else if (remainingSeats < totalPax) {
				selectSeatTextView.setText(getString(R.string.please_select)
						+ " " + remainingSeats + " "
						+ getString(R.string.more_seats));
			} else {
				selectSeatTextView.setText(getString(R.string.select) + " "
						+ totalPax + " " + getString(R.string.seats));
			}
		}
	};

	/**
	 * Snapshot of the "10" seats on the deck the user left when switching decks, because seats is
	 * overwritten by the newly loaded deck.
	 */
	private List<Seat> selectedSeats = new ArrayList<Seat>();

	public List<SeatMapColumn> getLowerDeck() {
		return lowerDeck;
	}

	public void setLowerDeck(List<SeatMapColumn> lowerDeck) {
		// Replacing null or empty input with a fresh list keeps later size() calls from failing on
		// null.
		this.lowerDeck = CommonUtils.isEmpty(lowerDeck) ? new LinkedList<SeatMapColumn>()
				: lowerDeck;
	}

	public List<SeatMapColumn> getUpperDeck() {
		return upperDeck;
	}

	public void setUpperDeck(List<SeatMapColumn> upperDeck) {
		this.upperDeck = CommonUtils.isEmpty(upperDeck) ? new LinkedList<SeatMapColumn>()
				: upperDeck;
	}

	public int getSelectedPaxCounter() {
		return selectedPaxCounter;
	}

	public void setSelectedPaxCounter(int selectedPaxCounter) {
		this.selectedPaxCounter = selectedPaxCounter;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the current state with the confirmed flag false, so the host gets the counter
		// and both decks even when the user leaves without confirming.
		confirmationListener.onSeatConfirmationClick(false,
				selectedPaxCounter, lowerDeck, upperDeck,
				selectedSeatNumbers);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.seatMapAdapter != null) {
			this.seatMapAdapter = null;
		}
		if (this.lowerDeck != null) {
			this.lowerDeck = null;
		}
		if (this.upperDeck != null) {
			this.upperDeck = null;
		}
		if (this.seats != null) {
			this.seats = null;
		}
		if (this.confirmationListener != null) {
			this.confirmationListener = null;
		}
		if (this.selectedSeatNumbers != null) {
			this.selectedSeatNumbers = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// parseInt throws NumberFormatException if the stored passenger count is not a number; the
		// count fixes the size of selectedSeatNumbers.
		totalPax = Integer.parseInt(SharedPreferenceUtils
				.getSearchCriteriaData(getActivity()).getNoOfPax());
		selectedSeatNumbers = new String[totalPax];
		seats = new ArrayList<Seat>();
		// The adapter is bound to this list object; LoadTask.onPostExecute clears and re-adds into
		// it so the adapter sees the new deck.
		seatMapAdapter = new SeatMapGridAdapter(getActivity(), seats);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.seatmap_fragment_layout, null);

		TextView headerTextView = (TextView) view
				.findViewById(R.id.header_textview);
		headerTextView.setTypeface(CommonUtils
				.getFontStyleForBoldText(getActivity()));

		TextView availableSeatTextView = (TextView) view
				.findViewById(R.id.available_seat_textview);
		availableSeatTextView.setTypeface(CommonUtils
				.getFontStyleForMediumText(getActivity()));

		TextView bookedSeatTextView = (TextView) view
				.findViewById(R.id.booked_seat_textview);
		bookedSeatTextView.setTypeface(CommonUtils
				.getFontStyleForMediumText(getActivity()));

		TextView selectedSeatTextView = (TextView) view
				.findViewById(R.id.selected_seat_textview);
		selectedSeatTextView.setTypeface(CommonUtils
				.getFontStyleForMediumText(getActivity()));

		selectSeatTextView = (TextView) view
				.findViewById(R.id.select_seat_textview);
		selectSeatTextView.setTypeface(CommonUtils
				.getFontStyleForMediumText(getActivity()));
		selectSeatTextView.setText(getString(R.string.select) + " " + totalPax
				+ " " + getString(R.string.seats));

		seatGridView = (GridView) view.findViewById(R.id.seatmap_gridview);
		// Each SeatMapColumn becomes one grid column, so the grid width equals the number of
		// columns in the deck.
		seatGridView.setNumColumns(lowerDeck.size());
		seatGridView.setAdapter(seatMapAdapter);
		seatGridView.setOnItemClickListener(seatClickListener);

		headerLayout = (LinearLayout) view.findViewById(R.id.header);
		// The header stays hidden until LoadTask.onPostExecute makes it visible after the seats
		// are loaded.
		headerLayout.setVisibility(View.INVISIBLE);

		busDeckLayout = (LinearLayout) view
				.findViewById(R.id.bus_deck_linearlayout);
		lowerDeckButton = (Button) view.findViewById(R.id.lower_deck_button);
		lowerDeckButton.setTypeface(CommonUtils
				.getFontStyleForMediumText(getActivity()));
		lowerDeckButton.setTextColor(getResources().getColor(R.color.white));
		lowerDeckButton.setBackgroundColor(getResources().getColor(
				R.color.blue));
		lowerDeckButton.setOnClickListener(lowerDeckClickListener);

		upperDeckButton = (Button) view.findViewById(R.id.upper_deck_button);
		upperDeckButton.setTypeface(CommonUtils
				.getFontStyleForMediumText(getActivity()));
		upperDeckButton.setOnClickListener(upperDeckClickListener);

		// The deck switch buttons appear only when the upper deck has at least one column.
		if (upperDeck != null && upperDeck.size() > 0) {
			busDeckLayout.setVisibility(View.VISIBLE);
		}

		confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setTypeface(CommonUtils
				.getFontStyleForBoldText(getActivity()));
		confirmButton.setOnClickListener(confirmClickListener);

		LoadTask loadTask = new LoadTask(getActivity());

		ColumnHolder holder = new ColumnHolder();
		// isLowerDeckShown outlives view recreation, so the deck that was last shown is loaded
		// again.
		if (isLowerDeckShown) {
			holder.setColumns(lowerDeck);
		} else {
			holder.setColumns(upperDeck);
		}

		loadTask.execute(holder);

		ImageButton backBtn = (ImageButton) view
				.findViewById(R.id.back_button);
		backBtn.setOnClickListener(backClickListener);

		return view;
	}

	/**
	 * Reloads the grid for whichever deck isLowerDeckShown selects and resets the column count to
	 * that deck's size.
	 */
	public void setBusDeckView() {
		ColumnHolder holder = new ColumnHolder();
		if (isLowerDeckShown) {
			holder.setColumns(lowerDeck);
		} else {
			holder.setColumns(upperDeck);
		}
		headerLayout.setVisibility(View.INVISIBLE);
		seatGridView.setNumColumns(holder.getColumns().size());
		LoadTask loadTask = new LoadTask(getActivity());
		loadTask.execute(holder);
	}

	/**
	 * Must run before the visible deck is replaced, while seats still holds that deck's
	 * selections.
	 */
	private void updateSelectedSeats() {
		selectedSeats.clear();
		for (Seat seat : seats) {
			if (seat != null && seat.getStatus().equals("10")) {
				selectedSeats.add(seat);
			}
		}
	}

	View.OnClickListener lowerDeckClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The snapshot is taken only on a real switch; tapping the active deck's button again
			// just reloads it and keeps the other deck's snapshot.
			if (!isLowerDeckShown) {
				updateSelectedSeats();
			}
			isLowerDeckShown = true;
			lowerDeckButton.setTextColor(getResources().getColor(
					R.color.white));
			lowerDeckButton.setBackgroundColor(getResources().getColor(
					R.color.blue));
			upperDeckButton.setTextColor(getResources().getColor(
					R.color.grey_text));
			upperDeckButton.setBackgroundColor(getResources().getColor(
					R.color.bg));
			setBusDeckView();
		}
	};

	View.OnClickListener upperDeckClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (isLowerDeckShown) {
				updateSelectedSeats();
			}
			isLowerDeckShown = false;
			upperDeckButton.setTextColor(getResources().getColor(
					R.color.white));
			upperDeckButton.setBackgroundColor(getResources().getColor(
					R.color.blue));
			lowerDeckButton.setTextColor(getResources().getColor(
					R.color.grey_text));
			lowerDeckButton.setBackgroundColor(getResources().getColor(
					R.color.bg));
			setBusDeckView();
		}
	};

	View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Numbers from the other deck's snapshot go first, then the current deck's. With
			// totalPax 3, one seat picked on the lower deck before switching and two on the upper
			// deck, the snapshot fills index 0 and seats fills indexes 1 and 2.
			if (selectedPaxCounter == totalPax) {
				int index = 0;
				for (Seat seat : selectedSeats) {
					if (seat != null && seat.getStatus().equals("10")) {
						selectedSeatNumbers[index] = seat.getSeatNumber();
						index++;
					}
				}

				for (Seat seat : seats) {
					if (seat != null && seat.getStatus().equals("10")) {
						selectedSeatNumbers[index] = seat.getSeatNumber();
						index++;
					}
				}
				confirmationListener.onSeatConfirmationClick(true,
						selectedPaxCounter, lowerDeck, upperDeck,
						selectedSeatNumbers);
			} else {
				int remainingSeats = totalPax - selectedPaxCounter;
				CommonUtils.displayErrorMessage(getActivity(),
						getString(R.string.please_select) + " "
								+ remainingSeats + " "
								+ getString(R.string.more_seats),
						getActivity().findViewById(R.id.error_msg_include),
						false);
			}
		}
	};

	/**
	 * Wraps the column list so it can be passed as the single AsyncTask parameter.
	 */
	class ColumnHolder {
		private List<SeatMapColumn> columns;

		public List<SeatMapColumn> getColumns() {
			return columns;
		}

		public void setColumns(List<SeatMapColumn> columns) {
			this.columns = columns;
		}
	}

	class LoadTask extends AsyncTask<ColumnHolder, String, List<Seat>> {

		private Dialog dialog;
		
		DialogInterface.OnCancelListener processCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// cancel the background task when the progress dialog is cancelled
				LoadTask.this.cancel(true);
			}
		};

		LoadTask(Context context) {
			this.dialog = new Dialog(context);
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.dialog.setContentView(R.layout.dialog_progress_layout);
			this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Cancelling the dialog, for example with back, cancels the task; AsyncTask then skips
			// onPostExecute, so the grid and header are not updated.
			this.dialog.setOnCancelListener(processCancelListener);
			
			this.dialog.setCancelable(true);
			// Only back can dismiss the dialog; touches outside it are ignored.
			this.dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog.show();
		}

		@Override
		protected List<Seat> doInBackground(ColumnHolder... params) {
			List<Seat> seats = new ArrayList<Seat>();
			try {
				ColumnHolder holder = params[0];
				List<SeatMapColumn> columns = holder.getColumns();
				int totalColumn = columns.size();
				// Row count comes from the first column, so every column is expected to have as
				// many rows. An empty column list throws here, the exception is caught, and an
				// empty seat list is returned.
				int totalRows = columns.get(0).getSeatMapRow().size();
				SeatMapColumn[] columnsArray = new SeatMapColumn[totalColumn];
				// Copies the columns in reverse order: columns A, B, C become C, B, A in
				// columnsArray.
				int i = totalColumn;
				int j = 0;
				while (i > 0) {
					columnsArray[j] = columns.get(i - 1);
					j++;
					i--;
				}
				if (totalColumn > 0) {
					// total number of seats to be shown in grid.
					int totalNumberOfSeats = totalRows * totalColumn;
					int columnCounter = 0;
					int rowCounter = 0;
					Seat seat;
					// Fills row by row across the reversed columns. With 2 rows and 3 columns,
					// counters 0 to 2 read row 0 of columns 0 to 2; at counter 3 columnCounter
					// equals 3, so it resets to 0 and row 1 begins.
					for (int counter = 0; counter < totalNumberOfSeats; counter++) {
						// If column counter reaches to total columns then increase
						// the rows counter by 1 and reset column counter to 0.
						if (columnCounter == totalColumn) {
							rowCounter++;
							columnCounter = 0;
						}
						seat = ((SeatMapRow) columnsArray[columnCounter].getSeatMapRow()
								.get(rowCounter)).getSeat();
						seats.add(seat);
						columnCounter++;
					}
				}
			} catch (Exception e) {
				// On any exception the seats gathered so far are still returned, so a failure part
				// way shows a partial grid.
				Log.e("LoadAsyncTask",
						"Exception inside LoadAsyncTask -> doInBackground() : "
								+ e);
				e.printStackTrace();
			}
			return seats;
		}

		@Override
		protected void onPostExecute(List<Seat> seats) {
			try {
				if (seats != null) {
					// Clears and refills the adapter's own list in place rather than assigning a
					// new one.
					SeatMapFragment.this.seats.clear();
					for (int i = 0; i < seats.size(); i++) {
						SeatMapFragment.this.seats.add(seats.get(i));
					}
					seatMapAdapter.notifyDataSetChanged();
				}
				// Dismisses the progress dialog and shows the header hidden by onCreateView and
				// setBusDeckView.
				this.dialog.cancel();
				headerLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that is not an OnSeatConfirmationClickListener fails at attach time with
		// ClassCastException instead of later in onPause or on confirm.
		if (activity instanceof OnSeatConfirmationClickListener) {
			confirmationListener = (OnSeatConfirmationClickListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnSeatConfirmationClickListener");
		}
	}
}
