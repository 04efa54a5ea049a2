/*
 * Stores which destination cities can be reached from each source city, writing one city-mapping
 * row per pair on a background thread. Each map key is a source city id in text form, and its list
 * holds the reachable cities, whose id and name are copied into the row. The outcome reaches the
 * listener as onTaskSuccess, or as onTaskError("NULL") with the task id.
 */
package com.telbevio.mobileapp.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.domains.database.CityMapping;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCityMappingTask extends AsyncTask<Void, Void, Boolean> {

    private OnQueryCompleteListener listener;
    private int taskId;
    private HashMap<String, List<Cities>> cityMappings;

    public StoreCityMappingTask(OnQueryCompleteListener listener, int taskId, HashMap<String, List<Cities>> cityMappings){
        this.listener = listener;
        this.taskId = taskId;
        this.cityMappings = cityMappings;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (cityMappings != null) {
                Dao<CityMapping, Integer> mappingDao = CTBApplication.getHelper().getCityMappingDao();

                for (Map.Entry<String, List<Cities>> entry : cityMappings.entrySet()) {
                    // Keys must parse as ints. A key "12" with two cities yields two rows with
                    // source id 12, while a non-numeric key throws, is caught below, and the task
                    // reports failure.
                    int fromCityId = Integer.parseInt(entry.getKey());
                    for (Cities city: entry.getValue()){
                        CityMapping mapping = new CityMapping();
                        mapping.setSourceCityId(fromCityId);
                        mapping.setDestinationCityId(city.getCityId());
                        mapping.setDestinationCityName(city.getCityName());
                        mappingDao.create(mapping);
                    }
                }
                // A null map skips this branch and returns false, which is also reported as an
                // error.
                return true;
            }
        } catch (Exception e){
            Log.e("StoreCityMappingTask", "Exception inside StoreCityMappingTask -> doInBackground() : " + e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            listener.onTaskSuccess(null, taskId);
        } else {
            listener.onTaskError("NULL", taskId);
        }
    }
}
