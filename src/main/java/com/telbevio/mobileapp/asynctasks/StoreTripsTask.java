/*
 * Writes each trip passed to execute() into the ORM database on a background thread, then reports
 * to the listener on the UI thread with the task id it was built with. The trip at index i gets
 * one trips row, then child rows in the fare, meal, pick-up and drop-off tables. All of these rows
 * share the group id i + 1, which the trips row also holds in its four id columns. Any exception
 * stops the loop and leads to onTaskError; rows already created are not removed here.
 */
package com.telbevio.mobileapp.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.database.DropoffPointDetails;
import com.telbevio.mobileapp.domains.database.FareDetails;
import com.telbevio.mobileapp.domains.database.Meals;
import com.telbevio.mobileapp.domains.database.PickupPointDetails;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.ORMDatabaseHelper;

import java.util.Map;

/**
 * Stores the trips of a search as rows of the trips table, with their fares, meals, pick-up and drop-off points
 * grouped by the trip's position in the list; QueryTripsResult reads them back.
 */
public class StoreTripsTask extends AsyncTask<Trips, Void, Boolean> {

    private OnQueryCompleteListener listener;
    /**
     * Passed back unchanged to both listener callbacks.
     */
    private int taskId;

    public StoreTripsTask(OnQueryCompleteListener listener, int taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    @Override
    protected Boolean doInBackground(Trips... params) {
        try {
            ORMDatabaseHelper helper = CTBApplication.getHelper();
            Dao<com.telbevio.mobileapp.domains.database.Trips, Integer> tripsDao = helper.getTripsDao();
            Dao<FareDetails, Integer> fareDetailsDao = helper.getFareDetailsDao();
            Dao<Meals, Integer> mealsDao = helper.getMealsDao();
            Dao<PickupPointDetails, Integer> pickupPointDetailsDao = helper.getPickupPointDetailsDao();
            Dao<DropoffPointDetails, Integer> dropoffPointDetailsDao = helper.getDropoffPointDetailsDao();
            Gson gson = new Gson();

            // Group ids come from position alone: 1 for params[0], 2 for params[1], and so on.
            // They restart at 1 on each run of the task.
            for (int i = 0; i < params.length; i++) {
                Trips trip = params[i];
                int groupId = i + 1;
                com.telbevio.mobileapp.domains.database.Trips row = new com.telbevio.mobileapp.domains.database.Trips();
                row.setOperatorCode(trip.getOperatorCode());
                row.setOperatorName(trip.getOperatorName());
                row.setTripId(trip.getTripId());
                row.setTripIdentifier(trip.getTripIdentifier());
                row.setFromCity(trip.getFromCity());
                row.setToCity(trip.getToCity());
                // A depart time that fails to parse ends the whole task as an error. The arrival
                // time is parsed only when present and is otherwise left unset.
                row.setDepartTime(CTBConstants.WS_DATE_FORMAT.parse(trip.getDepartTime()));
                if (trip.getArrivalTime() != null) {
                    row.setArrivalTime(CTBConstants.WS_DATE_FORMAT.parse(trip.getArrivalTime()));
                }
                // A missing fare is stored as 0. Text such as "12.50" becomes 12.5f, and
                // non-numeric text throws and fails the task.
                row.setTripFare(trip.getTripFare() == null ? 0 : Float.parseFloat(trip.getTripFare()));
                row.setSeatAvailability(trip.getSeatAvailability());
                row.setBusType(trip.getBusType());
                row.setIsMembershipAvailable(trip.getIsMembershipAvailable());
                // The flag is kept as an int: 1 for true, 0 for false.
                row.setIsCodAllowed(trip.getCodAllowed() ? 1 : 0);
                // The whole currency map is also kept as JSON on the trip row, alongside the
                // per-currency rows below; Gson turns a null map into the text null.
                row.setCurrencyVsFareDetails(gson.toJson(trip.getCurrencyVsFareDetails()));
                row.setFareDetailsId(groupId);
                row.setMealsId(groupId);
                row.setPickupPointDetailsId(groupId);
                row.setDropoffPointDetailsId(groupId);
                tripsDao.create(row);

                // One fare row is written per currency key, so a map with two currencies gives two
                // rows carrying this group id.
                if (trip.getCurrencyVsFareDetails() != null) {
                    for (Map.Entry<String, com.telbevio.mobileapp.domains.FareDetails> entry : trip.getCurrencyVsFareDetails().entrySet()) {
                        com.telbevio.mobileapp.domains.FareDetails fare = entry.getValue();
                        FareDetails fareRow = new FareDetails();
                        fareRow.setFareDetailsId(groupId);
                        fareRow.setTrip(row);
                        fareRow.setCurrency(entry.getKey());
                        fareRow.setAdultFare(fare.getAdultFare());
                        fareRow.setChildFare(fare.getChildFare());
                        fareRow.setDisabledFare(fare.getDisabledFare());
                        fareRow.setSeniorCitizenFare(fare.getSeniorCitizenFare());
                        // The filter fare repeats the adult fare as a number and is null when
                        // there is none; non-numeric adult fare text throws and fails the task.
                        fareRow.setFilterFare(fare.getAdultFare() == null ? null : Float.valueOf(fare.getAdultFare()));
                        fareDetailsDao.create(fareRow);
                    }
                }
                // Meals, pick-up points and drop-off points are each optional. A null list adds no
                // rows, and each row gets the trip's group id.
                if (trip.getMeals() != null) {
                    for (com.telbevio.mobileapp.domains.Meals meal : trip.getMeals()) {
                        Meals mealRow = new Meals();
                        mealRow.setMealsId(groupId);
                        mealRow.setOptionCode(meal.getOptionCode());
                        mealRow.setOptionName(meal.getOptionName());
                        mealsDao.create(mealRow);
                    }
                }
                if (trip.getPickupPointDetails() != null) {
                    for (com.telbevio.mobileapp.domains.PickupPointDetails point : trip.getPickupPointDetails()) {
                        PickupPointDetails pointRow = new PickupPointDetails();
                        pointRow.setPickupPointDetailsId(groupId);
                        pointRow.setPickupPointId(point.getPickupPointId());
                        pointRow.setPickupPointName(point.getPickupPointName());
                        pointRow.setDepartureTime(point.getDepartureTime());
                        pickupPointDetailsDao.create(pointRow);
                    }
                }
                if (trip.getDropoffPointDetails() != null) {
                    for (com.telbevio.mobileapp.domains.DropoffPointDetails point : trip.getDropoffPointDetails()) {
                        DropoffPointDetails pointRow = new DropoffPointDetails();
                        pointRow.setDropoffPointDetailsId(groupId);
                        pointRow.setDropOffPointId(point.getDropOffPointId());
                        pointRow.setDropOffPointName(point.getDropOffPointName());
                        pointRow.setArrivalTime(point.getArrivalTime());
                        dropoffPointDetailsDao.create(pointRow);
                    }
                }
            }
            // Reached only after every trip and child row has been created.
            return true;
        } catch (Exception e) {
            Log.e("StoreTripsTask", "Exception inside StoreTripsTask -> doInBackground() : " + e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // doInBackground returns a literal on each path, so success is not null here. A failure
        // passes the text "NULL" as the error, not a null reference.
        if (success) {
            listener.onTaskSuccess(null, taskId);
        } else {
            listener.onTaskError("NULL", taskId);
        }
    }
}
