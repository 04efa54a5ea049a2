/*
 * Updates or deletes one passenger record in the background, then reloads all passengers and
 * delivers them to an OnQueryCompleteListener as Responsible items.
 */
package com.telbevio.mobileapp.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class ModifyORDeletePassengerTask extends AsyncTask<Passenger, Void, List<Passenger>> {
	private final String tag = getClass().getName();
	private OnQueryCompleteListener listener;
	private int taskId;
	private boolean deleteFlag = false;
	private boolean updateFlag = false;

	public ModifyORDeletePassengerTask(OnQueryCompleteListener listener, int taskId, boolean deleteFlag, boolean updateFlag) {
		this.listener = listener;
		this.taskId = taskId;
		this.deleteFlag = deleteFlag;
		this.updateFlag = updateFlag;
	}

	@Override
	protected List<Passenger> doInBackground(Passenger... passenger) {
		Dao<Passenger, Integer> passengerDetailsDao  = null;
		try {
			passengerDetailsDao = CTBApplication.getHelper().getPassengerDetailsDao();
			
			// updateFlag takes precedence when both flags are set. With neither flag set, nothing
			// changes and the full list is simply reloaded.
			if (updateFlag) {
				passengerDetailsDao.update(passenger[0]);				
			} else if(deleteFlag) {
				passengerDetailsDao.delete(passenger[0]);
			}
			// The reloaded list already reflects the change just made, so the caller can refresh
			// its display from it.
			return passengerDetailsDao.queryForAll();
		} catch (Exception e) {
			Log.e(tag, "Exception inside ModifyORDeletePassengerTask -> doInBackground() : " + e);
			// Any failure, including a call with no passenger argument, ends with null.
			// onPostExecute then reports onTaskSuccess with null.
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<Passenger> result) {
		if(result != null) {
			List<Responsible> responsibles = new ArrayList<>();
			for(Passenger passenger : result) {
				responsibles.add(passenger);
			}
			listener.onTaskSuccess(responsibles, taskId);
		} else {
			listener.onTaskSuccess(null, taskId);
		}

	}
}
