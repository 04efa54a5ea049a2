/*
 * Loads cities from the local database, either all of them or those matching a search text, and
 * hands them to an OnQueryCompleteListener as Responsible items. doInBackground runs the queries
 * on a background thread, and onPostExecute converts the result and reports it on the UI thread.
 */
package com.telbevio.mobileapp.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GetAllCitiesTask extends AsyncTask<String, Void, List<Cities>> {

	private OnQueryCompleteListener listener;
	private int taskId;

	/**
	 * The context argument is not stored.
	 */
	public GetAllCitiesTask(Context context, OnQueryCompleteListener listener, int taskId) {
		this.listener = listener;
		this.taskId = taskId;
	}

	@Override
	protected List<Cities> doInBackground(String... cityName) {
		List<Cities> citiesList = null;
		try {
			Dao<Cities, Integer> c = CTBApplication.getHelper().getCitiesDao();

			// A null or empty first argument returns every city sorted by cityName ascending.
			// Otherwise the code matches and the name matches for the text are combined.
			if (CommonUtils.isNullOrEmpty(cityName[0])) {
				citiesList = c.queryBuilder().orderBy("cityName", true).query();
			} else {
				// The set merges code matches and name matches, so a city matching both appears
				// once, as far as the equals and hashCode of Cities treat the two rows as equal.
				// The refilled list follows the set's iteration order.
				HashSet<Cities> citiesWithCityCodeSet = new HashSet<Cities>();
				for(Cities city : c.queryBuilder().orderBy("cityName", true).where().like("cityCode", "%" + cityName[0] + "%").query()) {
					citiesWithCityCodeSet.add(city);
				}
				citiesList = c.queryBuilder().orderBy("cityName", true).where().like("cityName", "%" + cityName[0] + "%").query();
				for(Cities city : citiesList) {
					citiesWithCityCodeSet.add(city);
				}
				citiesList.clear();
				for(Cities city : citiesWithCityCodeSet) {
					citiesList.add(city);
				}
			}
		} catch (SQLException e) {
			Log.e("GetAllCitiesTask", "Exception inside GetAllCitiesTask -> doInBackground : " + e);
			e.printStackTrace();
		}
		// This is still null when the query throws.
		return citiesList;
	}

	@Override
	protected void onPostExecute(List<Cities> result) {
		if(result != null) {
			List<Responsible> responsibles = new ArrayList<>();
			for(Cities city : result) {
				responsibles.add(city);
			}
			listener.onTaskSuccess(responsibles, taskId);
		} else {
			// A failed query also reaches the listener through onTaskSuccess, with null.
			listener.onTaskSuccess(null, taskId);
		}
	}
}
