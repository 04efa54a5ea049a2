/*
 * Builds the cash on delivery form. It offers delivery dates between tomorrow and departure, fixed
 * time slots, and an optional delivery charge. The host activity must implement
 * OnAcceptDeliveryCharge and OnCardPaymentClickListener. The host reads the choice back through
 * the getters, which work only after onCreateView has created the adapters and the checkbox.
 * prepareDeliveryDates fills the lists before the adapters wrap them.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnAcceptDeliveryCharge;
import com.telbevio.mobileapp.actionlistener.OnCardPaymentClickListener;
import com.telbevio.mobileapp.adapter.CODAdapter;
import com.telbevio.mobileapp.domains.DeliveryDate;
import com.telbevio.mobileapp.domains.HoldSeatResponseDetails;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Cash on delivery: the delivery address, a delivery date and time slot before the trip, and the delivery charge.
 */
public class CODFragment extends Fragment {

	private final String logTag = this.getClass().getName();

	/**
	 * The flat charge added when the user ticks the checkbox. It is also the amount shown in its
	 * label.
	 */
	private static final double DELIVERY_CHARGE = 5.0d;
	/**
	 * At most this many delivery dates are offered, counting from tomorrow.
	 */
	private static final int DELIVERY_DAYS = 3;
	/**
	 * Each slot string is both the label shown and the code sent as the selected time.
	 */
	private static final String[] TIME_SLOTS = {"10:00 - 13:00", "14:00 - 17:00", "18:00 - 21:00"};

	/**
	 * Stored for the caller. Nothing in this fragment reads it.
	 */
	private HoldSeatResponseDetails holdSeatDetails;
	private OnAcceptDeliveryCharge deliveryChargeListener;
	private OnCardPaymentClickListener cardPaymentListener;
	/**
	 * Both lists are shared with their adapters by reference, so clearing and refilling them
	 * changes what the grids show.
	 */
	private List<DeliveryDate> dates = new ArrayList<DeliveryDate>();
	private List<DeliveryDate> times = new ArrayList<DeliveryDate>();
	private CODAdapter dateAdapter, timeAdapter;
	private TextView addressView;
	private CheckBox chargeCheckBox;

	public void setHoldDSeatDetails(HoldSeatResponseDetails holdSeatDetails) {
		this.holdSeatDetails = holdSeatDetails;
	}

	/**
	 * Returns "" when no date fits before departure. Otherwise it returns the yyyy-MM-dd value of
	 * the selected date.
	 */
	public String getSelectedDateTime() {
		return dates.isEmpty() ? "" : dates.get(dateAdapter.getSelectedPosition()).getDatetime();
	}

	public String getSelectedDate() {
		return dates.isEmpty() ? "" : dates.get(dateAdapter.getSelectedPosition()).getDateCod();
	}

	/**
	 * Has no empty check. The times list always holds the three slots once the view exists.
	 */
	public String getSelectedTime() {
		return times.get(timeAdapter.getSelectedPosition()).getDateCod();
	}

	/**
	 * Returns 0.0 before the view exists and while the box is unticked. Otherwise it returns 5.0.
	 */
	public Double getCharge() {
		return chargeCheckBox != null && chargeCheckBox.isChecked() ? DELIVERY_CHARGE : 0.0d;
	}

	/**
	 * Needs the view to exist, because addressView is set in onCreateView.
	 */
	public void ConfirmAddress(String formattedAddress) {
		addressView.setText(formattedAddress);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that lacks either interface fails here with a ClassCastException.
		deliveryChargeListener = (OnAcceptDeliveryCharge) activity;
		cardPaymentListener = (OnCardPaymentClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cod_fragment_layout, container, false);
		// Runs before the adapters are built, so they start with the filled lists.
		prepareDeliveryDates();

		addressView = (TextView) view.findViewById(R.id.cod_address_textview);
		addressView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		addressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the address asks the host to show the address entry.
				cardPaymentListener.ShowCODAddress();
			}
		});

		dateAdapter = new CODAdapter(getActivity(), dates, R.layout.cod_selection_date);
		timeAdapter = new CODAdapter(getActivity(), times, R.layout.cod_selection_time);
		bindGrid((GridView) view.findViewById(R.id.cod_dates_gridview), dateAdapter);
		bindGrid((GridView) view.findViewById(R.id.cod_times_gridview), timeAdapter);

		chargeCheckBox = (CheckBox) view.findViewById(R.id.cod_charge_checkbox);
		chargeCheckBox.setText(getString(R.string.cod_delivery_charge, CommonUtils.getUIFormatPrice(true,
				String.valueOf(DELIVERY_CHARGE), SharedPreferenceUtils.getMainCountry(getActivity()))));
		chargeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					deliveryChargeListener.onChangeFinalPrice(DELIVERY_CHARGE);
				} else {
					deliveryChargeListener.onDefaultFinalPrice();
				}
				// The host's action button is styled as enabled only when the charge is accepted
				// and at least one date exists. With departure tomorrow, the dates list is empty
				// and this stays false.
				deliveryChargeListener.onChangeButtonStyle(isChecked && !dates.isEmpty());
			}
		});
		return view;
	}

	private void bindGrid(GridView gridView, final CODAdapter adapter) {
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter keeps the selection, and the getters read it. Redrawing shows the
				// change.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Delivery dates from tomorrow, up to the day before the trip departs
	 */
	private void prepareDeliveryDates() {
		// Clearing the lists keeps a recreated view from adding the dates and slots a second time.
		dates.clear();
		times.clear();
		SimpleDateFormat wsFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.US);
		try {
			// The trip's departure comes from the stored trip in yyyy-MM-dd form. It is parsed as
			// midnight of that day.
			Date departure = wsFormat.parse(SharedPreferenceUtils.getSelectedTripData(getActivity()).getDepartDate());
			Calendar day = Calendar.getInstance();
			for (int i = 0; i < DELIVERY_DAYS; i++) {
				// Moves one day at a time, keeping the current time of day.
				day.add(Calendar.DAY_OF_MONTH, 1);
				// Stops at the first day that is not before departure. Today is Monday and
				// departure Thursday: Tuesday and Wednesday are added, then Thursday 10:00 is not
				// before Thursday 00:00, so the loop stops with 2 dates.
				if (!day.getTime().before(departure)) {
					break;
				}
				dates.add(new DeliveryDate(dateFormat.format(day.getTime()), dayFormat.format(day.getTime()),
						R.color.white, R.drawable.button_unselected, wsFormat.format(day.getTime())));
			}
		} catch (Exception e) {
			// On a parse failure the dates stay empty, while the slots below are still added.
			Log.e(logTag, "Exception inside prepareDeliveryDates() : " + e);
		}
		for (String slot : TIME_SLOTS) {
			// Slots have no day label. The slot text is both the label and the code.
			times.add(new DeliveryDate(slot, "", R.color.white, R.drawable.button_unselected, slot));
		}
	}
}
