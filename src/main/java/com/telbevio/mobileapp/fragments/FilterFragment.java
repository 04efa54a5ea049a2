/*
 * Builds a filter screen for trip results: a price range slider plus a tappable list of operators,
 * pick-up points and drop-off points. setFilterData must be called before the fragment is created,
 * because onCreate binds the list adapter to applyFilterData's item list and starts
 * FilterDataLoadTask, which fills that list from filterData. Slider moves and list taps write
 * straight into applyFilterData. The apply, reset, default and pause paths hand applyFilterData to
 * the host activity through OnTripSearchResultListener. onAttach throws unless the activity
 * implements that listener.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnTripSearchResultListener;
import com.telbevio.mobileapp.adapter.CustomListAdapter;
import com.telbevio.mobileapp.customviews.RangeSeekBar;
import com.telbevio.mobileapp.domains.ApplyFilterCustomData;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.domains.DropoffPointDetails;
import com.telbevio.mobileapp.domains.FilterData;
import com.telbevio.mobileapp.domains.Operator;
import com.telbevio.mobileapp.domains.PickupPointDetails;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment {
	
	private RangeSeekBar<Float> priceSeekBar;
	private ListView customListView;
	private CustomListAdapter customAdapter;
	private TextView minPriceText;
	private TextView maxPriceText;
	private Button resetButton;
	private Button applyButton ;
	private LinearLayout headerLayout;
	private OnTripSearchResultListener tripSearchListener;
	private FilterData filterData;
	private final String tag = this.getClass().getName();
	private LinearLayout filterLayout;
	/**
	 * Holds the user's current choices (price bounds and item rows); created at construction so
	 * onCreate can bind the adapter to its list, replaceable through the setter, and cleared in
	 * onDestroy.
	 */
	private ApplyFilterCustomData applyFilterData = new ApplyFilterCustomData();
	private TextView headerTextView;
	private FrameLayout tutorialLayout ;
	
	public ApplyFilterCustomData getApplyFilterCustomData() {
		return applyFilterData;
	}

	public void setApplyFilterCustomData(
			ApplyFilterCustomData applyFilterData) {
		this.applyFilterData = applyFilterData;
	}

	public FilterData getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterData filterData) {
		this.filterData = filterData;
	}
	
	public FilterFragment() {
	}

	/**
	 * setting data here and also call custom data load
	 */
	class FilterDataLoadTask extends AsyncTask<FilterData, Void, Boolean> {
		private Dialog progressDialog;
		/**
		 * Rows are collected here on the background thread and only merged into the adapter's list
		 * in applyLoadResult on the UI thread, so the adapter's list is not changed off the main
		 * thread.
		 */
		private final List<CustomItemData> loadedItems = new ArrayList<CustomItemData>();
		
		FilterDataLoadTask(Context activity) {
			// The dialog can be dismissed with back but not by touching outside it; dismissing it
			// cancels this task through cancelListener.
			this.progressDialog = new Dialog(activity);
			this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.progressDialog.setContentView(R.layout.dialog_progress_layout);
			this.progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			progressDialog.setOnCancelListener(cancelListener);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog.show();
		}
		
		
		@Override
		protected Boolean doInBackground(FilterData... data) {
			return loadFilterData(data);
		}

		/**
		 * Builds rows only while applyFilterData's list is still empty, so an already populated
		 * list is never rebuilt or duplicated. Each non-empty group adds one header row, then one
		 * unselected row per entry, all tagged with the group's header text. Example: 2 operators,
		 * 0 pick-up points and 1 drop-off point give 5 rows: header, operator, operator, header,
		 * drop-off. Returns true only for a fresh build; returns false when the list was not empty
		 * or an exception was thrown, for example by a null group list or a detached activity.
		 */
		protected Boolean loadFilterData(FilterData... resultdata) {
			try {
				if (applyFilterData.getCustomFilterDataList().isEmpty()) {
					List<Operator> operators = resultdata[0].getOperatorList();
					if (operators.size() > 0) {
						String headerText = getActivity().getResources().getString(R.string.operators);
						CustomItemData headerItem = new CustomItemData();
						headerItem.setHeader(true);
						headerItem.setHeaderName(headerText);
						loadedItems.add(
								headerItem);
						CustomItemData itemData;
						for (Operator itemName : operators) {
							itemData = new CustomItemData();
							itemData.setHeader(false);
							itemData.setHeaderName(headerText);
							itemData.setItemName(itemName.getOperatorName());
							itemData.setSelected(false);
							loadedItems.add(
									itemData);
						}
					}
					List<PickupPointDetails> pickUpPoint = resultdata[0]
							.getPickupPointDetailsList();
					if (pickUpPoint.size() > 0) {
						String headerName = getActivity().getResources().getString(R.string.pick_up_point);
						CustomItemData headerItem = new CustomItemData();
						headerItem.setHeader(true);
						headerItem.setHeaderName(headerName);
						loadedItems.add(headerItem);
						CustomItemData itemData;
						for (PickupPointDetails itemName : pickUpPoint) {
							itemData = new CustomItemData();
							itemData.setHeader(false);
							itemData.setHeaderName(headerName);
							itemData.setItemName(itemName.getPickupPointName());
							itemData.setSelected(false);
							loadedItems.add(
									itemData);

						}
					}
					List<DropoffPointDetails> dropofPoint = resultdata[0]
							.getDropoffPointDetailsList();
					if (dropofPoint.size() > 0) {
						String headerName = getActivity().getResources().getString(R.string.drop_off_point);
						CustomItemData headerItem = new CustomItemData();
						headerItem.setHeader(true);
						headerItem.setHeaderName(headerName);
						loadedItems.add(headerItem);
						CustomItemData itemData;
						for (DropoffPointDetails itemName : dropofPoint) {
							itemData = new CustomItemData();
							itemData.setHeader(false);
							itemData.setHeaderName(headerName);
							itemData.setItemName(itemName.getDropOffPointName());
							itemData.setSelected(false);
							loadedItems.add(
									itemData);
						}
					}
					return true;
				}
			} catch (Exception e) {
				Log.e("LoadAsyncTask",
						"Exception inside FilterFragment->  LoadAsyncTask -> doInBackground() : "
								+ e);
				e.printStackTrace();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			applyLoadResult(result);
		}
		
		@Override
		protected void onCancelled(Boolean result) {
			// The result can be null when the task is cancelled, and null is treated as false, so
			// the price bounds are not reset; rows already collected are still merged.
			applyLoadResult(result != null && result);
		}
		
		/**
		 * Order matters: the dialog closes, the rows are appended and the header is shown before
		 * the price is applied. Price bounds are copied from filterData only after a fresh build;
		 * otherwise the earlier range in applyFilterData is kept. The slider is then rebuilt from
		 * whatever applyFilterData holds. This runs against views created in onCreateView; any
		 * exception is only logged.
		 */
		protected void applyLoadResult(Boolean result) {
			try {
				// hide progress dialog
				this.progressDialog.cancel();
				applyFilterData.getCustomFilterDataList().addAll(loadedItems);
				headerLayout.setVisibility(View.VISIBLE);
				if(result) {
					applyFilterData.setMinPrice(getFilterData().getMinPrice());
					applyFilterData.setMaxPrice(getFilterData().getMaxPrice());
				}
				resetPriceSeekBar();				
				customAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e(tag, "Exception inside onPostExecute() : " + e);
				e.printStackTrace();
			}
		}
		
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dlg)
			{
				FilterDataLoadTask.this.cancel(true);
			}
		};
	}
	
	@Override
	public void onDestroy() {
		// Drops the references held by this fragment once it is destroyed.
		super.onDestroy();
		if (tripSearchListener != null) {
			tripSearchListener = null;
		}
		if (customAdapter != null) {
			customAdapter = null;
		}
		if (filterData != null) {
			filterData = null;
		}
		if (applyFilterData != null) {
			applyFilterData = null;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter shares the same list object that the load task and the item click listener
		// change, so notifyDataSetChanged is enough to redraw it.
		customAdapter = new CustomListAdapter(getActivity(),
				R.layout.custom_list_row_layout, applyFilterData
						.getCustomFilterDataList());
		new FilterDataLoadTask(getActivity()).execute(getFilterData());
	}

	/**
	 * Each bound is rounded with CommonUtils.round, turned into a string, and formatted for the
	 * main country stored in shared preferences.
	 */
	public void setMinAndMaxPriceText(float min, float max) {
		Country countryInfo = SharedPreferenceUtils.getMainCountry(getActivity());				
		minPriceText.setText(CommonUtils.getUIFormatPrice(true, String.valueOf(CommonUtils.round(min)), countryInfo));
		maxPriceText.setText(CommonUtils.getUIFormatPrice(true, String.valueOf(CommonUtils.round(max)), countryInfo));
	}
	
	/**
	 * This method is for checking filter screen tutorial is shown or not
	 */
	public void isTutorialShown() {
		try {
			// The tutorial overlay stays visible until the preference reports it as shown.
			if(!SharedPreferenceUtils.isFilterTutorialShown(getActivity(), false)) {
				tutorialLayout.setVisibility(View.VISIBLE);
			} else {
				tutorialLayout.setVisibility(View.GONE);
			}
		} catch(Exception e) {
			Log.e(tag, "Exception inside isTutorialShown() : " + e);
		}
	}
	
	/**
	 * This method is for hiding filter tutorial screen
	 */
	public void hideFilterTutorialScreen() {
		try {
			tutorialLayout.setVisibility(View.GONE);
		} catch(Exception e) {
			Log.e(tag, "Exception inside hideFilterTutorialScreen() : " + e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View filterFragmentView = inflater.inflate(R.layout.filter_fragment_layout, null);
		
		tutorialLayout = (FrameLayout) filterFragmentView.findViewById(R.id.filter_tutorial_framelayout);
		headerTextView = (TextView) filterFragmentView.findViewById(R.id.header_textview);
		headerTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		resetButton = (Button) filterFragmentView.findViewById(R.id.reset_filters_button);
		resetButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		resetButton.setOnClickListener(resetClickListener);
		
		applyButton = (Button) filterFragmentView.findViewById(R.id.apply_filters_button);
		applyButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		applyButton.setOnClickListener(applyClickListener);
		
		TextView priceText = (TextView) filterFragmentView.findViewById(R.id.price_textview);
		priceText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));

		filterLayout = (LinearLayout) filterFragmentView.findViewById(R.id.filter_linearlayout);
		// The first slider spans the full filterData price range; applyLoadResult later replaces
		// it through resetPriceSeekBar.
		float min = getFilterData().getMinPrice();
		float max = getFilterData().getMaxPrice();
		
		priceSeekBar = new RangeSeekBar<Float>(min, max, getActivity());
		priceSeekBar.setOnRangeSeekBarChangeListener(priceRangeListener);
		filterLayout.addView(priceSeekBar);
		// When every trip has the same price, for example min = max = 25, the range is empty and
		// the slider is disabled.
		if (min == max) {
			priceSeekBar.setEnabled(false);
		}
		
		minPriceText = (TextView) filterFragmentView.findViewById(R.id.min_price_textview);
		maxPriceText = (TextView) filterFragmentView.findViewById(R.id.max_price_textview);
		minPriceText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		maxPriceText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		setMinAndMaxPriceText(min, max);
		headerLayout = (LinearLayout) filterFragmentView.findViewById(R.id.header);
		// Kept invisible until the load task delivers its rows, so an empty header is not shown.
		headerLayout.setVisibility(View.INVISIBLE);
		customListView = (ListView) filterFragmentView.findViewById(R.id.custom_listview);
		// The custom selector is applied only on API level 17 and above.
		if (Build.VERSION.SDK_INT >= 17)
		{
			customListView.setSelector(R.drawable.list_selector);
		}
		customListView.setAdapter(customAdapter);
		customListView.setOnItemClickListener(itemClickListener);
		return filterFragmentView;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() { 
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Taps on header rows change nothing. A tap on any other row toggles its selected flag
			// in applyFilterData. The adapter is refreshed in both cases.
			if (!applyFilterData.getCustomFilterDataList().get(position).isHeader()) {
				if (applyFilterData.getCustomFilterDataList().get(position).isSelected()) {
					applyFilterData.getCustomFilterDataList().get(position).setSelected(false);
				} else {
					applyFilterData.getCustomFilterDataList().get(position).setSelected(true);
				}
			}
			customAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Removes the old slider and adds a new one whose bounds and selected thumbs both equal
	 * applyFilterData's current min and max, so the stored range becomes the slider's full span.
	 * Example: with applyFilterData at 20–30, the new slider runs from 20 to 30 with both thumbs
	 * at the ends. resetFilters restores the full filterData range before calling this.
	 */
	public void resetPriceSeekBar() {
		float min = applyFilterData.getMinPrice();
		float max = applyFilterData.getMaxPrice();
		filterLayout.removeView(priceSeekBar);
		priceSeekBar = new RangeSeekBar<Float>(min, max, getActivity());
		priceSeekBar.setOnRangeSeekBarChangeListener(priceRangeListener);
		priceSeekBar.setSelectedMinValue(min);
		priceSeekBar.setSelectedMaxValue(max);
		filterLayout.addView(priceSeekBar);
		setMinAndMaxPriceText(min, max);
	}

	RangeSeekBar.OnRangeSeekBarChangeListener<Float> priceRangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
		public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Float minValue,
				Float maxValue) {
			applyPriceRange(bar, minValue, maxValue);
		}
		public void applyPriceRange(RangeSeekBar<?> bar, Float minValue , Float maxValue) {
			// Every slider change is stored immediately, so onPause and the apply button always
			// send the latest range.
			applyFilterData.setMinPrice(minValue);
			applyFilterData.setMaxPrice(maxValue);
			setMinAndMaxPriceText(minValue, maxValue);
		}
	};

	View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The selections are cleared first, then the cleared data is reported immediately with
			// true, the same as defaultFilter.
			resetFilters();
			tripSearchListener.onFilterApplyClick(true, applyFilterData);
		}
	};
	
	View.OnClickListener applyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The button stays disabled after a tap, so further taps send nothing until the host
			// calls enableApplyButton.
			applyButton.setEnabled(false);
			tripSearchListener.onFilterApplyClick(true, applyFilterData);
		}
	};
	
	public void enableApplyButton() {
		applyButton.setEnabled(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports the current choices with false instead of true each time the fragment pauses.
		tripSearchListener.onFilterApplyClick(false, applyFilterData);
	}
	
	public void defaultFilter() {
		resetFilters();
		tripSearchListener.onFilterApplyClick(true, applyFilterData);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Keeps the activity as the callback target for every onFilterApplyClick call in this
			// fragment.
			tripSearchListener = (OnTripSearchResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTripSearchResultListener");
		}
	}

	public void resetFilters() {
		try {
			// The price range has to be restored before resetPriceSeekBar runs, because that
			// method reads its bounds from applyFilterData.
			applyFilterData.setMinPrice(getFilterData().getMinPrice());
			applyFilterData.setMaxPrice(getFilterData().getMaxPrice());
			resetPriceSeekBar();
			// Only item rows are deselected; header rows have no selection to clear. Any exception
			// in this method is logged and swallowed.
			for (CustomItemData customItemData : applyFilterData.getCustomFilterDataList()) {
				if (!customItemData.isHeader()) {
					customItemData.setSelected(false);
				}
			}
			customAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e(tag, "Exception inside resetFilters() : " + e);
			e.printStackTrace();
		}
	}
}
