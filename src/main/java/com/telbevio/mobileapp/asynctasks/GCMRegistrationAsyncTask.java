/*
 * Registers the device with Google Cloud Messaging off the main thread, then reports the resulting
 * id to the app's backend and to the Mixpanel and Konotor helpers. doInBackground stores the id in
 * registrationId and returns it; onPostExecute, back on the main thread, builds a request bean,
 * sends it through CTBService with this task as listener, and saves the bean. onSuccess then
 * persists the same registrationId and pushes it to the helpers, so it relies on the field set in
 * doInBackground.
 */
package com.telbevio.mobileapp.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.GCMRegIdDBInsertResponseContainer;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.Konotor;
import com.telbevio.mobileapp.utils.Mixpanel;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMRegistrationAsyncTask extends AsyncTask<Void, Void, String> implements OnServiceCompleteListener {

	private final String className = getClass().getName();
	private Context context;
	private GoogleCloudMessaging gcm;
	/**
	 * Starts empty so a failed registration returns an empty result, which onPostExecute skips.
	 */
	private String registrationId = "";
	
	public GCMRegistrationAsyncTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
	}

	
	protected String doInBackground(Void... params) {
		try {
			gcm = GoogleCloudMessaging.getInstance(context);
			
			// On IOException the field keeps its earlier value, so the empty default is what gets
			// returned.
			registrationId = gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException ex) {
			Log.e("LoadAsyncTask", "Exception inside LoadAsyncTask -> doInBackground() : "+ex);
			ex.printStackTrace();
		}
		
		return registrationId;
	}

	
	protected void onPostExecute(String result) {
		try {
			if (!CommonUtils.isNullOrEmpty(result)) {
				GCMRegistrationRequestBean gcmRequestBean = ActivityUtils.processGCMRegistrationRequestBean(context, result, true);
				// Passing this as listener routes the backend reply to onSuccess or onError with
				// the given request code.
				CTBService.getGCMRegistrationService(RequestBuilder.buildGCMRegistrationRequest(gcmRequestBean), RequestCodes.REQUEST_CODE_GCM_REGISTRATION, context, this);
				
				// The bean is saved as soon as the request is issued, before any reply is known.
				SharedPreferenceUtils.storeGCMRegistrationRequestBean(context, gcmRequestBean, false);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}		
	}

	@Override
	public void onSuccess(ResponseContainer response) {
		// Replies with other request codes are ignored.
		if (response.getRequestCode() == RequestCodes.REQUEST_CODE_GCM_REGISTRATION) {
			GCMRegIdDBInsertResponseContainer tresponse = (GCMRegIdDBInsertResponseContainer) response;
			
			// The new-user flag is updated only when the error code is 0, but the id is stored and
			// pushed below for any reply with this request code.
			if (tresponse != null && tresponse.getErrorCode() == 0) {
				SharedPreferenceUtils.setNewUser(context, tresponse.isNewUser());
			}
			Country mainCountry = SharedPreferenceUtils.getMainCountry(context);
			
			SharedPreferenceUtils.storeGCMRegistrationId(context, registrationId);
			
			Mixpanel.updateMixpanelUserProfile(context, registrationId);
			Mixpanel.sendAppInstallvent(context);
			// The language is passed as the fixed value "English" together with the main country's
			// name and currency.
			Mixpanel.updateUserProfileSetting(context,mainCountry.getName(), mainCountry.getMainCurrency(), "English");
			
			Konotor.updateKonotorGCMRegId(context, registrationId);
		}
	}

	@Override
	public void onError(ResponseContainer response, RequestCodes reqCodes) {
		
	}
}
