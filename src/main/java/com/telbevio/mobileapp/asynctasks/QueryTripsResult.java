/*
 * Runs a trip search against the local ORMLite database on a background thread and hands the
 * results to a listener on the UI thread. The constructor captures everything the query needs,
 * including the saved filter data, the main country and the localized section headers, because
 * doInBackground has no Context. doInBackground turns the selected filter items and the price
 * range into an optional fare join and IN conditions on the trips table, and orders by fare or
 * departure time. It then loads the meal, fare, pickup and dropoff tables once and attaches the
 * matching rows to each trip. onPostExecute passes the built Trips objects to the listener under
 * the given task id.
 */
package com.telbevio.mobileapp.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.domains.FilterData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.constant.SortType;
import com.telbevio.mobileapp.domains.database.DropoffPointDetails;
import com.telbevio.mobileapp.domains.database.FareDetails;
import com.telbevio.mobileapp.domains.database.Meals;
import com.telbevio.mobileapp.domains.database.PickupPointDetails;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryTripsResult extends AsyncTask<Void, Void, List<Trips>> {

    private OnQueryCompleteListener listener;
    private int taskId;
    /**
     * Price range chosen by the user; fare filtering is applied only when either bound differs
     * from the one stored in filterData.
     */
    private float minPrice;
    private float maxPrice;
    /**
     * Filter rows. Header rows are skipped, and each other row is sorted into operator, pickup or
     * dropoff selections by comparing its header name with the localized headers below.
     */
    List<CustomItemData> customItems;
    /**
     * Compared with the SortType.PRICE and SortType.TIME values. It must not be null because
     * equals is called on it.
     */
    private String sortType;
    private boolean timeAscending;
    private boolean priceAscending;
    private FilterData filterData;
    /**
     * These headers are resolved once in the constructor so the background thread can classify
     * filter items without a Context.
     */
    private String operatorsHeader;
    private String pickUpPointHeader;
    private String dropOffPointHeader;
    /**
     * Supplies the currency that fare_details rows must match when filtering by price.
     */
    private final Country mainCountry;

    public QueryTripsResult(Context context, OnQueryCompleteListener listener, int taskId,
                            float minPrice, float maxPrice, List<CustomItemData> customItems,
                            String sortType, boolean timeAscending, boolean priceAscending){
        this.listener = listener;
        this.taskId = taskId;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.customItems = customItems;
        this.sortType = sortType;
        this.timeAscending = timeAscending;
        this.priceAscending = priceAscending;
        // May be null, and then price filtering is skipped even if a range was passed in.
        filterData = SharedPreferenceUtils.getFilterData(context);
        operatorsHeader = context.getResources().getString(R.string.operators);
        pickUpPointHeader = context.getResources().getString(R.string.pick_up_point);
        dropOffPointHeader = context.getResources().getString(R.string.drop_off_point);
        mainCountry = SharedPreferenceUtils.getMainCountry(context);
    }

    @Override
    protected List<Trips> doInBackground(Void... params) {
        // This list is returned even on failure and is never null; a SQLException leaves it empty,
        // because every query runs before any trip is added.
        List<Trips> tripsList = new ArrayList<>();
        try {
            boolean shouldjoin = false;

            // Price filtering needs at least one filter item, saved filter data, and a range that
            // moved off the saved bounds. For example, saved 0–500 and chosen 0–300 sets the flag,
            // while chosen 0–500 does not.
            if ((customItems != null) && (customItems.size() > 0) && (filterData != null) &&
                    (((filterData.getMinPrice() != minPrice) || (filterData.getMaxPrice() != maxPrice)))){
                shouldjoin = true;
            }

            List<String> operatorsList = new ArrayList<>();
            List<String> pickUpPointList = new ArrayList<>();
            List<String> dropOffPointList = new ArrayList<>();
            // Only selected, non-header items count, and an item whose header matches none of the
            // three headers is ignored.
            if (customItems != null) {
                for (CustomItemData customItem : customItems) {
                    if (!customItem.isHeader()) {
                        if (customItem.getHeaderName().equals(operatorsHeader)) {
                            if (customItem.isSelected())
                                operatorsList.add(customItem.getItemName());
                        } else if (customItem.getHeaderName().equals(pickUpPointHeader)) {
                            if (customItem.isSelected())
                                pickUpPointList.add(customItem.getItemName());
                        } else if (customItem.getHeaderName().equals(dropOffPointHeader)) {
                            if (customItem.isSelected())
                                dropOffPointList.add(customItem.getItemName());
                        }
                    }
                }
            }

            boolean shouldJoinOperator = false;
            if (operatorsList.size() > 0){
                shouldJoinOperator = true;
            }

            boolean shouldJoinPickUp = false;
            if (pickUpPointList.size() > 0){
                shouldJoinPickUp = true;
            }

            boolean shouldJoinDropOff = false;
            if (dropOffPointList.size() > 0){
                shouldJoinDropOff = true;
            }

            Dao<com.telbevio.mobileapp.domains.database.Trips, Integer> tripsMainDao = CTBApplication.getHelper().getTripsDao();
            Dao<FareDetails, Integer> fareDetailsDao = CTBApplication.getHelper().getFareDetailsDao();
            List<com.telbevio.mobileapp.domains.database.Trips> listTripDetails = null;
            // Any active filter switches to the query-builder path; with none, the plain sorted
            // query in the else branch is used.
            if (shouldjoin || shouldJoinOperator || shouldJoinPickUp || shouldJoinDropOff) {
                //Whether to join one of the conditions.
                QueryBuilder<com.telbevio.mobileapp.domains.database.Trips, Integer> builder1 = tripsMainDao.queryBuilder();
                QueryBuilder builder2 = fareDetailsDao.queryBuilder();

                builder1.query();
                // Sorts by trip_fare or depart_time in the chosen direction; any other sortType
                // leaves the filtered result in database order.
                if (sortType.equals(SortType.PRICE.getSortTypeValue())){
                    builder1.orderBy("trip_fare", priceAscending);
                } else if (sortType.equals(SortType.TIME.getSortTypeValue())){
                    builder1.orderBy("depart_time", timeAscending);
                }
                Where where1 = builder1.where();
                Where where2 = builder2.where();

                // Restricts fare_details to the main currency and to a range widened by 0.01 on
                // each side. For example, 100–300 becomes 99.99–300.01, so fares stored exactly at
                // a bound still match after float-to-double rounding.
                if (shouldjoin) {
                    where2.eq("currency", mainCountry.getMainCurrency());
                    where2.and().between("filter_fare", minPrice-0.01, maxPrice+0.01);
                    builder1.join(builder2);
                    // The where clause is fetched again after the join and seeded with trip_id IS
                    // NOT NULL, which gives later conditions a first term to chain onto with
                    // and().
                    where1 = builder1.where();
                    where1.isNotNull("trip_id");
                }

                // Each condition is prefixed with and() only if an earlier condition is already on
                // where1. That is why every block checks the flags of the blocks before it.
                if (shouldJoinOperator){
                    if (shouldjoin) where1.and().in("operator_name", operatorsList);
                    else where1.in("operator_name", operatorsList);
                }

                // Selected pickup names are first turned into pickup_point_details ids by a
                // separate query, and trips are then matched on those ids.
                if (shouldJoinPickUp){
                    Dao<PickupPointDetails, Integer> pickupPointDetailsDao = CTBApplication.getHelper().getPickupPointDetailsDao();
                    List<PickupPointDetails> listPickUpPoints = null;
                    if (pickUpPointList.size() > 0) {
                        QueryBuilder<PickupPointDetails, Integer> builder3 = pickupPointDetailsDao.queryBuilder();
                        Where where3 = builder3.where();
                        where3.in("pickup_point_name", pickUpPointList);
                        listPickUpPoints = builder3.query();
                    } else {
                        listPickUpPoints = pickupPointDetailsDao.queryForAll();
                    }

                    List<Integer> listPickUpPointsDetailsID = new ArrayList<>();
                    for (PickupPointDetails pickupPointDetails : listPickUpPoints) {
                        listPickUpPointsDetailsID.add(pickupPointDetails.getPickupPointDetailsId());
                    }

                    if ((shouldjoin) || (shouldJoinOperator)) where1.and().in("pickup_point_details_id", listPickUpPointsDetailsID);
                    else where1.in("pickup_point_details_id", listPickUpPointsDetailsID);
                }

                // Uses the same name-to-id lookup as pickups, applied to dropoff_point_details and
                // the trip's dropoff_point_details_id.
                if (shouldJoinDropOff){
                    Dao<DropoffPointDetails, Integer> dropoffPointDetailsDao = CTBApplication.getHelper().getDropoffPointDetailsDao();
                    List<DropoffPointDetails> listDropOffPoints = null;
                    if (dropOffPointList.size() > 0) {
                        QueryBuilder<DropoffPointDetails, Integer> builder4 = dropoffPointDetailsDao.queryBuilder();
                        Where where4 = builder4.where();
                        where4.in("dropoff_point_name", dropOffPointList);
                        listDropOffPoints = builder4.query();
                    } else {
                        listDropOffPoints = dropoffPointDetailsDao.queryForAll();
                    }

                    List<Integer> listDropOffPointsDetailsID = new ArrayList<>();
                    for (DropoffPointDetails dropoffPointDetails : listDropOffPoints) {
                        listDropOffPointsDetailsID.add(dropoffPointDetails.getDropoffPointDetailsId());
                    }

                    if ((shouldjoin) || (shouldJoinOperator) || (shouldJoinPickUp))
                        where1.and().in("dropoff_point_details_id", listDropOffPointsDetailsID);
                    else where1.in("dropoff_point_details_id", listDropOffPointsDetailsID);
                }
                listTripDetails = builder1.query();
            } else {
                // With no filter active, all trips are read in the chosen order. If sortType
                // matches neither type, listTripDetails stays null and an empty list is returned.
                if (sortType.equals(SortType.PRICE.getSortTypeValue())){
                    QueryBuilder<com.telbevio.mobileapp.domains.database.Trips, Integer> builder1 = tripsMainDao.queryBuilder();
                    builder1.orderBy("trip_fare", priceAscending);
                    listTripDetails = builder1.query();
                } else if (sortType.equals(SortType.TIME.getSortTypeValue())){
                    QueryBuilder<com.telbevio.mobileapp.domains.database.Trips, Integer> builder1 = tripsMainDao.queryBuilder();
                    builder1.orderBy("depart_time", timeAscending);
                    listTripDetails = builder1.query();
                }
            }

            List<Meals> meals = null;
            List<FareDetails> fareDetails = null;
            List<PickupPointDetails> pickupPointDetails = null;
            List<DropoffPointDetails> dropoffPointDetails = null;
            // The related tables are each read in full once, only when there is at least one trip,
            // and every trip is then matched against them in memory by id.
            if (listTripDetails != null) {
                if (listTripDetails.size() > 0) {
                    Dao<Meals, Integer> mealsDao = CTBApplication.getHelper().getMealsDao();
                    meals = mealsDao.queryForAll();

                    fareDetails = fareDetailsDao.queryForAll();

                    Dao<PickupPointDetails, Integer> pickupPointDetailsDao = CTBApplication.getHelper().getPickupPointDetailsDao();
                    pickupPointDetails = pickupPointDetailsDao.queryForAll();

                    Dao<DropoffPointDetails, Integer> dropoffPointDetailsDao = CTBApplication.getHelper().getDropoffPointDetailsDao();
                    dropoffPointDetails = dropoffPointDetailsDao.queryForAll();
                }

                for (int i = 0; i < listTripDetails.size(); i++){
                    Trips trips = new Trips();
                    // Dates are formatted back into strings with WS_DATE_FORMAT. Arrival time is
                    // optional and stays unset when null.
                    trips.setDepartTime(CTBConstants.WS_DATE_FORMAT.format(listTripDetails.get(i).getDepartTime()));
                    if (listTripDetails.get(i).getArrivalTime() != null)
                        trips.setArrivalTime(CTBConstants.WS_DATE_FORMAT.format(listTripDetails.get(i).getArrivalTime()));
                    trips.setTripIdentifier(listTripDetails.get(i).getTripIdentifier());
                    trips.setFromCity(listTripDetails.get(i).getFromCity());
                    trips.setOperatorCode(listTripDetails.get(i).getOperatorCode());
                    trips.setOperatorName(listTripDetails.get(i).getOperatorName());
                    trips.setSeatAvailability(listTripDetails.get(i).getSeatAvailability());
                    trips.setToCity(listTripDetails.get(i).getToCity());
                    // The fare is stored as a number but exposed as a string. COD is an int column
                    // where only 1 means allowed.
                    trips.setTripFare(String.valueOf(listTripDetails.get(i).getTripFare()));
                    trips.setTripId(listTripDetails.get(i).getTripId());
                    trips.setBusType(listTripDetails.get(i).getBusType());
                    trips.setCodAllowed(listTripDetails.get(i).getIsCodAllowed() == 1);
                    Type type = new TypeToken<Map<String, com.telbevio.mobileapp.domains.FareDetails>>() {
                    }.getType();
                    Gson gsonObj = new Gson(); //Gson Obj to convert to object from string
                    // The stored currencyVsFareDetails text is a JSON object parsed into a map
                    // from String keys to fare details.
                    Map<String, com.telbevio.mobileapp.domains.FareDetails> inner = gsonObj.fromJson(listTripDetails.get(i).getCurrencyVsFareDetails(), type);
                    trips.setCurrencyVsFareDetails(inner);
                    trips.setIsMembershipAvailable(listTripDetails.get(i).getIsMembershipAvailable());
                    // Every meal row sharing the trip's meals id is collected, so one trip can
                    // carry several meal options.
                    if (meals != null) {
                        List<com.telbevio.mobileapp.domains.Meals> mealsList = new ArrayList<>();
                        for (int j = 0; j < meals.size(); j++) {
                            if (listTripDetails.get(i).getMealsId() == meals.get(j).getMealsId()) {
                                com.telbevio.mobileapp.domains.Meals meal = new com.telbevio.mobileapp.domains.Meals();
                                meal.setOptionCode(meals.get(j).getOptionCode());
                                meal.setOptionName(meals.get(j).getOptionName());
                                mealsList.add(meal);
                            }
                        }
                        trips.setMeals(mealsList);
                    }
                    // A trip keeps only one fare object; if several fare rows share the id, the
                    // last one in table order wins.
                    if (fareDetails != null) {
                        for (int l = 0; l < fareDetails.size(); l++) {
                            if (listTripDetails.get(i).getFareDetailsId() == fareDetails.get(l).getFareDetailsId()) {
                                com.telbevio.mobileapp.domains.FareDetails fare = new com.telbevio.mobileapp.domains.FareDetails();
                                // The adult fare is turned into a string by concatenation, while
                                // the other fares are copied as they are.
                                fare.setAdultFare(fareDetails.get(l).getAdultFare() + "");
                                fare.setChildFare(fareDetails.get(l).getChildFare());
                                fare.setDisabledFare(fareDetails.get(l).getDisabledFare());
                                fare.setSeniorCitizenFare(fareDetails.get(l).getSeniorCitizenFare());
                                trips.setFareDeatils(fare);
                            }
                        }
                    }
                    // Pickup and dropoff points are gathered the same way as meals: every row
                    // whose details id equals the trip's is added.
                    if (pickupPointDetails != null) {
                        List<com.telbevio.mobileapp.domains.PickupPointDetails> pickupPointDetailsList = new ArrayList<>();
                        for (int m = 0; m < pickupPointDetails.size(); m++) {
                            if (listTripDetails.get(i).getPickupPointDetailsId() == pickupPointDetails.get(m).getPickupPointDetailsId()) {
                                com.telbevio.mobileapp.domains.PickupPointDetails pickupPoint = new com.telbevio.mobileapp.domains.PickupPointDetails();
                                pickupPoint.setDepartureTime(pickupPointDetails.get(m).getDepartureTime());
                                pickupPoint.setPickupPointId(pickupPointDetails.get(m).getPickupPointId());
                                pickupPoint.setPickupPointName(pickupPointDetails.get(m).getPickupPointName());
                                pickupPointDetailsList.add(pickupPoint);
                            }
                        }
                        trips.setPickupPointDetails(pickupPointDetailsList);
                    }
                    if (dropoffPointDetails != null) {
                        List<com.telbevio.mobileapp.domains.DropoffPointDetails> dropoffPointDetailsList = new ArrayList<>();
                        for (int n = 0; n < dropoffPointDetails.size(); n++) {
                            if (listTripDetails.get(i).getDropoffPointDetailsId() == dropoffPointDetails.get(n).getDropoffPointDetailsId()) {
                                com.telbevio.mobileapp.domains.DropoffPointDetails dropoffPoint = new com.telbevio.mobileapp.domains.DropoffPointDetails();
                                dropoffPoint.setArrivalTime(dropoffPointDetails.get(n).getArrivalTime());
                                dropoffPoint.setDropOffPointId(dropoffPointDetails.get(n).getDropOffPointId());
                                dropoffPoint.setDropOffPointName(dropoffPointDetails.get(n).getDropOffPointName());
                                dropoffPointDetailsList.add(dropoffPoint);
                            }
                        }
                        trips.setDropoffPointDetails(dropoffPointDetailsList);
                    }
                    tripsList.add(trips);
                }
            }
        } catch (SQLException e) {
            Log.e("QueryTripsResult", "Exception inside QueryTripsResult -> doInBackground : " + e);
            e.printStackTrace();
        }
        return tripsList;
    }

    @Override
    protected void onPostExecute(List<Trips> tripsList) {
        // Runs on the UI thread. Each Trips is added as a Responsible, and the listener gets
        // onTaskSuccess in both branches, with an empty list when nothing matched or a query
        // failed.
        if (tripsList != null) {
            List<Responsible> successResponse = new ArrayList<>();
            for (Trips trips : tripsList) {
                successResponse.add(trips);
            }
            listener.onTaskSuccess(successResponse, taskId);
        } else {
            listener.onTaskSuccess(null, taskId);
        }
    }
}
