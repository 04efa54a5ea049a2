package com.telbevio.mobileapp.fragments;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.telbevio.mobileapp.services.WsRestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RestRetrofitFragment extends Fragment {
	
	/** logging tag */
	private final String logTag = this.getClass().getSimpleName();

	/** rest service client */
	private WsRestClient restClient;
	
	// keep a list of the rest calls so they can be cancelled
	// when the fragment is destroyed
	private List<Call> calls;
	
	public RestRetrofitFragment() {
		// Calls registered through addRestCall are kept here until onDestroy cancels them.
		calls = new ArrayList<Call>();
		restClient = new WsRestClient(true);
	}
	
	public WsRestClient.WebServices getWebServices() {
		return restClient.getWebServices();
	}
	
	/**
	 * add rest call to call list
	 * for future cancellation
	 * @param call
	 * 			the call to add to the call List
	 */
	public void addRestCall(Call<?> call) {
		calls.add(call);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "cancelling rest call queue");	
		// Cancels every call that is not already cancelled. Null entries are skipped.
		for (int i = 0; i < calls.size(); i++) {
			Call call = calls.get(i);
			if (call != null && !call.isCanceled()) {
				call.cancel();
			}
		}
	}
}
