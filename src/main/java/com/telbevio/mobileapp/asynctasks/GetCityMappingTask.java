/*
 * Lists the destination cities mapped from one source city, optionally narrowed by a search text,
 * and passes them to an OnQueryCompleteListener as Responsible items. The city mapping rows whose
 * source_city_id matches supply a subquery of destination_city_id values, and that subquery
 * filters Cities by cityId. Results are sorted by cityName, except when a search merges two
 * queries through a set.
 */
package com.telbevio.mobileapp.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GetCityMappingTask extends AsyncTask<Void, Void, List<Cities>> {

	private OnQueryCompleteListener listener;
	private String sourceCityId;
	private String searchText;
	private int taskId;

	public GetCityMappingTask(OnQueryCompleteListener listener, int taskId, String sourceCityId, String searchText) {
		this.listener = listener;
		this.taskId = taskId;
		this.sourceCityId = sourceCityId;
		this.searchText = searchText;
	}

	@Override
	protected List<Cities> doInBackground(Void... nil) {
		List<Cities> citiesList = new ArrayList<>();
		try {
			// selectColumns below turns this builder into a one-column subquery for the IN clause.
			QueryBuilder QBCityMapping = CTBApplication.getHelper().getCityMappingDao().queryBuilder();
			QBCityMapping.where().eq("source_city_id", sourceCityId);

			QueryBuilder<Cities, Integer> QBCities = CTBApplication.getHelper().getCitiesDao().queryBuilder();
			QBCities.orderBy("cityName", true);

			// A second mapping builder and city builder are prepared because the first pair's
			// where clause is used by the code-match query, and the name-match query needs its own
			// pair.
			QueryBuilder QBCityMapping2 = CTBApplication.getHelper().getCityMappingDao().queryBuilder();
			QBCityMapping2.where().eq("source_city_id", sourceCityId);

			QueryBuilder<Cities, Integer> QBCities2 = CTBApplication.getHelper().getCitiesDao().queryBuilder();
			QBCities2.orderBy("cityName", true);

			HashSet<Cities> citiesWithCityCodeSet = new HashSet<Cities>();

			// A null or empty search text returns every mapped destination.
			if(CommonUtils.isNullOrEmpty(searchText)) {
				QBCities.where().in("cityId", QBCityMapping.selectColumns("destination_city_id"));
				citiesList = QBCities.query();
			} else {
				// With search text, cities whose cityCode contains it are collected first, then
				// those whose cityName contains it. Both queries are limited to the mapped
				// destinations.
				for(Cities city : QBCities.where().like("cityCode", "%" + searchText + "%").and().in("cityId", QBCityMapping.selectColumns("destination_city_id")).query()) {
					citiesWithCityCodeSet.add(city);
				}
				citiesList = QBCities2.where().like("cityName", "%" + searchText + "%").and().in("cityId", QBCityMapping2.selectColumns("destination_city_id")).query();
				for(Cities city : citiesList) {
					citiesWithCityCodeSet.add(city);
				}
				// The name-match list is reused as the output: it is cleared and refilled from the
				// set, so a city matching both queries appears once, in the set's iteration order.
				citiesList.clear();
				for(Cities city : citiesWithCityCodeSet) {
					citiesList.add(city);
				}
			}
		} catch (SQLException e) {
			Log.e("GetCityMappingTask", "Exception inside GetCityMappingTask -> doInBackground : " + e);
			e.printStackTrace();
		}
		// This is never null: it starts as an empty list, and a query either replaces it or throws
		// before assignment. A failure therefore yields the empty list.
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
			listener.onTaskSuccess(null, taskId);
		}
	}
}
