/*
 * Empties five trip search result tables (trips, meals, fares, pickup points and drop-off points)
 * in the background and reports the outcome to an OnQueryCompleteListener under taskId. The helper
 * given at construction supplies the DAOs; if it is closed, a helper from OpenHelperManager
 * replaces it for this run. onPreExecute may show a progress dialog, and onPostExecute hides it
 * before calling onTaskSuccess with null or onTaskError.
 */
package com.telbevio.mobileapp.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.domains.database.DropoffPointDetails;
import com.telbevio.mobileapp.domains.database.FareDetails;
import com.telbevio.mobileapp.domains.database.Meals;
import com.telbevio.mobileapp.domains.database.PickupPointDetails;
import com.telbevio.mobileapp.domains.database.Trips;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.ORMDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;

public class ClearTripsSearchResultsTableTask extends AsyncTask<Void, Void, Boolean>{
	private OnQueryCompleteListener listener;
	private Context context;
	private int taskId;
	private String message = "";
	private boolean showDialog = false;
	/**
	 * Replaced in doInBackground when found closed, so any later use of this task sees the
	 * reopened helper.
	 */
	private ORMDatabaseHelper helper;

	public ClearTripsSearchResultsTableTask(Context context, OnQueryCompleteListener listener, ORMDatabaseHelper helper, int taskId, boolean showDialog) {
		this.listener = listener;
		this.context = context;
		this.taskId = taskId;
		this.showDialog = showDialog;
		this.helper = helper;
	}

	/**
	 * Supplying a message always turns the progress dialog on.
	 */
	public ClearTripsSearchResultsTableTask(Context context, OnQueryCompleteListener listener, ORMDatabaseHelper helper, String message, int taskId) {
		this.listener = listener;
		this.context = context;
		this.message = message;
		this.taskId = taskId;
		this.showDialog = true;
		this.helper = helper;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(showDialog) CommonUtils.showProgressDialog(context, message);
	}
	
	@Override
	protected Boolean doInBackground(Void... dao) {
		try {
			if(!this.helper.isOpen()) {
				this.helper = OpenHelperManager.getHelper(context, ORMDatabaseHelper.class);
			}
			// Tables are cleared one at a time in this order. An exception stops the sequence,
			// leaving earlier tables empty and later ones untouched, and the task returns false.
			TableUtils.clearTable(helper.getTripsDao().getConnectionSource(), Trips.class);
			TableUtils.clearTable(helper.getMealsDao().getConnectionSource(), Meals.class);
			TableUtils.clearTable(helper.getFareDetailsDao().getConnectionSource(), FareDetails.class);
			TableUtils.clearTable(helper.getPickupPointDetailsDao().getConnectionSource(), PickupPointDetails.class);
			TableUtils.clearTable(helper.getDropoffPointDetailsDao().getConnectionSource(), DropoffPointDetails.class);
			return true;
		} catch (Exception e) {
			Log.e("ClearTableTask", "Exception inside ClearTripsSearchResultsTableTask() -> doInBackground() : " + e);
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		CommonUtils.hideDialog();
		// result is never null here, since doInBackground returns true or false on every path.
		if(result) listener.onTaskSuccess(null, taskId);
		else listener.onTaskError("NULL", taskId);
	}

}
