/*
 * Empties one or more ORMLite tables off the main thread and reports the outcome to an
 * OnQueryCompleteListener under the caller's taskId. Each Dao given to execute names a table by
 * its data class. onPreExecute may show a progress dialog, doInBackground clears the tables in
 * argument order, and onPostExecute hides the dialog and calls onTaskSuccess or onTaskError.
 */
package com.telbevio.mobileapp.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.ORMDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

public class ClearTableTask extends AsyncTask<Dao, Void, Boolean>{
	private OnQueryCompleteListener listener;
	private Context context;
	private int taskId;
	private String message = "";
	private boolean showDialog = false;

	public ClearTableTask(Context context, OnQueryCompleteListener listener, int taskId, boolean showDialog) {
		this.listener = listener;
		this.context = context;
		this.taskId = taskId;
		this.showDialog = showDialog;
	}

	/**
	 * Supplying a message always turns the progress dialog on.
	 */
	public ClearTableTask(Context context, OnQueryCompleteListener listener, String message, int taskId) {
		this.listener = listener;
		this.context = context;
		this.message = message;
		this.taskId = taskId;
		this.showDialog = true;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(showDialog) CommonUtils.showProgressDialog(context, message);
	}
	
	@Override
	protected Boolean doInBackground(Dao... dao) {
		try {
			// When the first DAO's connection source is closed, a fresh DAO for the same data
			// class is fetched from the helper and written back into the array, so the clear below
			// uses it.
			if(!dao[0].getConnectionSource().isOpen()) {
				ORMDatabaseHelper helper = OpenHelperManager.getHelper(context, ORMDatabaseHelper.class);
				dao[0] = helper.getDao(dao[0].getDataClass());
			}
			TableUtils.clearTable(dao[0].getConnectionSource(), dao[0].getDataClass());
			// An exception stops the loop, leaving tables already cleared empty, and the task
			// reports false.
			if(dao.length > 1) {
				for(int i=1; i<dao.length; i++) {
					TableUtils.clearTable(dao[i].getConnectionSource(), dao[i].getDataClass());
				}
			}
			return true;
		} catch (Exception e) {
			Log.e("ClearTableTask", "Exception inside ClearTableTask() -> doInBackground() : " + e);
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Called whether or not a dialog was shown.
		CommonUtils.hideDialog();
		if(result) listener.onTaskSuccess(null, taskId);
		else listener.onTaskError("NULL", taskId);
	}

}
