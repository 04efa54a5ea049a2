/*
 * Saves a batch of passengers to the local passenger table on a background thread while keeping at
 * most ten stored. Stored passengers whose name matches any new one are deleted first, so a
 * re-entered name replaces the old row. The new passengers are then inserted; if that would go
 * past ten, the front of the stored list is trimmed and the table is rewritten. The listener gets
 * onTaskSuccess or onTaskError with the task id.
 */
package com.telbevio.mobileapp.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class StorePassengerDetailsTask extends AsyncTask<Void, Void, Boolean> {

    private OnQueryCompleteListener listener;
    private int taskId;
    private List<Passenger> passengers;

    public StorePassengerDetailsTask(OnQueryCompleteListener listener, int taskId, List<Passenger> passengers){
        this.listener = listener;
        this.taskId = taskId;
        this.passengers = passengers;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (passengers != null) {
                Dao<Passenger, Integer> passengerDao = CTBApplication.getHelper().getPassengerDetailsDao();
                ArrayList<Passenger> list = (ArrayList<Passenger>) passengerDao.queryForAll();
                List<Passenger> removeList = new ArrayList<>();

                // Matching is by exact passenger name. The matched rows are also dropped from the
                // in-memory list, so the count below sees only the surviving rows.
                for (Passenger oldPassenger : list) {
                    for (Passenger newPassenger: passengers){
                        if (newPassenger.getPassengerName().equals(oldPassenger.getPassengerName())){
                            removeList.add(oldPassenger);
                        }
                    }
                }
                for (Passenger removePassenger: removeList){
                    list.remove(removePassenger);
                    passengerDao.delete(removePassenger);
                }
                if (passengers.size() > 0){
                    int totalSize = list.size() + passengers.size();
                    if (totalSize <= 10){
                        for (Passenger passenger: passengers){
                            passengerDao.create(passenger);
                        }
                    } else {
                        // Drop the oldest stored passengers to stay within the limit
                        int difference = totalSize - 10;
                        for (int count = 0; count < difference && !list.isEmpty(); count++){
                            list.remove(0);
                        }
                        // Clearing and re-creating the whole table keeps the stored rows equal to
                        // the trimmed list followed by the new passengers.
                        TableUtils.clearTable(passengerDao.getConnectionSource(), Passenger.class);
                        for (Passenger passenger: passengers){
                            list.add(passenger);
                        }
                        for (Passenger passenger: list) {
                            passengerDao.create(passenger);
                        }
                    }
                }
                return true;
            }
        } catch (Exception e){
            Log.e("StorePassengerDetails", "Exception inside StorePassengerDetails -> doInBackground() : " + e);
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
