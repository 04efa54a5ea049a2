/*
 * Shows a list of promotions fetched from the backend. onCreate makes an empty list and an adapter
 * over it and starts FetchPromotionsAsyncTask; onCreateView attaches that adapter, so results are
 * written into the same list and appear whenever they arrive. The task shows a progress dialog,
 * picks an email, and sends the request with itself as listener; onSuccess refills the shared list
 * and notifies the adapter, while onError and the no-network path close the dialog and show an
 * error. onDestroy nulls the list and adapter, and onSuccess checks both so a late reply is
 * dropped.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.adapter.PromotionsListAdapter;
import com.telbevio.mobileapp.domains.CustomerContactData;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.domains.PromotionsResponseContainer;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class PromotionsFragment extends Fragment{

	private final String className = getClass().getName();
	private ListView listView;
	private PromotionsListAdapter adapter;
	private TextView headerTextView;
	/**
	 * Shared by reference with the adapter, so it must be changed in place with clear and add;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<PromotionsData> promotionsDataList = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		promotionsDataList = new ArrayList<PromotionsData>();
		adapter = new PromotionsListAdapter(getActivity(), R.layout.promotions_list_row_layout, promotionsDataList);
		
        // The fetch starts before onCreateView, so the reply may come before or after the list
        // view exists; either works because the data lives in the shared list.
        new FetchPromotionsAsyncTask(getActivity()).execute();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing these references is what makes onSuccess skip replies that arrive after the
		// fragment is destroyed.
		if (adapter != null) {
			adapter = null;
		}
		if (promotionsDataList != null) {
			promotionsDataList = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = (View) inflater.inflate(R.layout.promotions_fragment_layout, null);

		headerTextView = (TextView) layout.findViewById(R.id.header_textview);
		headerTextView.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		((ImageButton) layout.findViewById(R.id.back_button)).setOnClickListener(backClickListener);
		
		listView = (ListView) layout.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		
		
		return layout;
	}
	
	/**
	 * Row taps are received but do nothing.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
	};
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			getActivity().onBackPressed();
		}
	};
	
	public class FetchPromotionsAsyncTask extends AsyncTask<Void, Void, Void> implements OnServiceCompleteListener {
		
		private Dialog progressDialog;
		
		FetchPromotionsAsyncTask(Context context) {
			// The dialog is built in the constructor with the passed context, and getString needs
			// the fragment to be attached at that moment.
			progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_progress_layout);
			progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
			TextView progressTextView = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
			progressTextView.setText(getString(R.string.fetching_promotions));
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (ActivityUtils.isConnectingToInternet(getActivity())) {
				// Email comes from the saved registration bean when set, otherwise from the saved
				// customer contact data, and stays empty if neither yields one.
				String emailId = "";
				GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils.getGCMRegistrationRequestBean(getActivity());
				
				if (gcmRegistrationRequestBean != null) {
					if (!CommonUtils.isNullOrEmpty(gcmRegistrationRequestBean.getEmailId())) {
						emailId = gcmRegistrationRequestBean.getEmailId();
					} else {
						CustomerContactData customerContactData = SharedPreferenceUtils.getCustomerContactData(getActivity());
						
						if (customerContactData != null) {
							emailId = customerContactData.getEmail();
						}
					}
				}
			
				// The main country's currency goes into the request, and this task is the listener
				// for the reply.
				CTBService.getPromotionsService(RequestBuilder.buildPromotionsRequest(emailId, SharedPreferenceUtils.getMainCountry(getActivity()).getMainCurrency(), getActivity()), RequestCodes.REQUEST_CODE_PROMOTIONS, getActivity(), this, false);
			} else {
				// Without a connection no request is sent, so onSuccess and onError never run and
				// the dialog must be cancelled here.
				if (progressDialog != null)
					progressDialog.cancel();
				CommonUtils.displayErrorMessage(getActivity(), getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG), getActivity().findViewById(R.id.error_msg_include), false);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		public void onSuccess(ResponseContainer response) {
			// The dialog is cancelled only for the promotions request code.
			if (response.getRequestCode() == RequestCodes.REQUEST_CODE_PROMOTIONS) {
				if (progressDialog != null)
					progressDialog.cancel();
				PromotionsResponseContainer tresponse = (PromotionsResponseContainer) response;
				
				// A null list or adapter means onDestroy has run, and the reply is discarded.
				if (tresponse != null && tresponse.getPromotionsDataList() != null && promotionsDataList != null && adapter != null) {
					// Clearing first replaces the old entries, so a repeated fetch does not
					// duplicate rows.
					promotionsDataList.clear();
					
					for (PromotionsData promotionsData : tresponse.getPromotionsDataList()) {
						promotionsDataList.add(promotionsData);
					}
					
					adapter.notifyDataSetChanged();
					
					// The empty-result toast shows only when a reply was parsed and applied, not
					// after an error.
					if (promotionsDataList.isEmpty()) {
						Toast.makeText(getActivity(), getString(R.string.PROMOTION_EMPTY), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onError(ResponseContainer response, RequestCodes reqCodes) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // The dialog is closed first, then the error message is skipped when the fragment is
            // no longer attached, since getString and findViewById need the activity.
            if (getActivity() == null) {
                return;
            }
            CommonUtils.displayErrorMessage(getActivity(), getString(R.string.GENERIC_ERROR_MSG), getActivity().findViewById(R.id.error_msg_include), false);
		}
	}
}
