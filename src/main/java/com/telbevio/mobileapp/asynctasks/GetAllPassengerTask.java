/*
 * Reads saved passengers from the local database and passes them to an OnQueryCompleteListener as
 * Responsible items once the background query finishes. It returns all passengers, or only those
 * whose passenger_name contains a keyword.
 */
package com.telbevio.mobileapp.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetAllPassengerTask extends AsyncTask<String, Void, List<Passenger>> {

	private OnQueryCompleteListener listener;
	private int taskId;

	public GetAllPassengerTask(OnQueryCompleteListener listener, int taskId) {
		this.listener = listener;
		this.taskId = taskId;
	}

	@Override
	protected List<Passenger> doInBackground(String... keyword) {
		List<Passenger> passengers = null;
		try {
			Dao<Passenger, Integer> passengerDetailsDao = CTBApplication
					.getHelper()
					.getPassengerDetailsDao();
			// For example, the keyword "an" runs LIKE '%an%' on passenger_name. A null or empty
			// keyword uses queryForAll.
			if (CommonUtils.isNullOrEmpty(keyword[0])) {
				passengers = passengerDetailsDao.queryForAll();
			} else {
				passengers = passengerDetailsDao.queryBuilder().where().like("passenger_name", "%" + keyword[0] + "%").query();
			}
		} catch (SQLException e) {
			Log.e("GetAllPassengerTask", "Exception inside GetAllPassengerTask -> doInBackground : " + e);
			e.printStackTrace();
		}
		// This stays null when the query throws, and onPostExecute then reports onTaskSuccess with
		// null.
		return passengers;
	}

	@Override
	protected void onPostExecute(List<Passenger> result) {
		if (result != null) {
			// Each Passenger is added as a Responsible, so the listener receives one common
			// element type.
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
