/*
 * Inserts a list of city rows into the local database on a background thread and reports the
 * outcome to a listener under a task id. doInBackground creates one row per city and returns true,
 * even for an empty list. A null list or any exception yields false, which onPostExecute turns
 * into onTaskError.
 */
package com.telbevio.mobileapp.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class StoreAllCitiesTask extends AsyncTask<Void, Void, Boolean> {

    private OnQueryCompleteListener listener;
    private int taskId;
    private List<Cities> cities;

    public StoreAllCitiesTask(OnQueryCompleteListener listener, int taskId, List<Cities> cities){
        this.listener = listener;
        this.taskId = taskId;
        this.cities = cities;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (cities != null) {
                Dao<Cities, Integer> citiesDao = CTBApplication.getHelper().getCitiesDao();
                // Each create is a separate insert with no transaction around the loop, so rows
                // written before an exception remain stored.
                for (Cities city : cities) {
                    citiesDao.create(city);
                }
                return true;
            }
        } catch (Exception e){
            Log.e("StoreAllCitiesTask", "Exception inside StoreAllCitiesTask -> doInBackground() : " + e);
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
