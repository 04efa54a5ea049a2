/*
 * Keeps the app's SQLite database of eight ORMLite entity tables and hands out one lazily created
 * DAO per entity. Each entity has a pair of getters: one whose DAO throws checked SQLException,
 * and one whose DAO wraps failures in runtime exceptions. The schema is built in the order of
 * TABLES when the database is first created. On any version change, every table is dropped and
 * rebuilt. Closing the helper clears all sixteen cached DAO fields, so the next getter call
 * fetches new DAOs from the helper instead of reusing ones bound to the closed connection.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.domains.database.CityMapping;
import com.telbevio.mobileapp.domains.database.DropoffPointDetails;
import com.telbevio.mobileapp.domains.database.FareDetails;
import com.telbevio.mobileapp.domains.database.Meals;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.domains.database.PickupPointDetails;
import com.telbevio.mobileapp.domains.database.Trips;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ORMDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Opens the database file "CTB.db" at schema version 6 with the default cursor factory; when
     * an installed database reports a different version, the open helper calls onUpgrade, so
     * raising this number is what triggers the drop-and-recreate below.
     */
    public ORMDatabaseHelper(Context context){
        super(context, "CTB.db", null, 6);
    }

    /**
     * Shared by onCreate and onUpgrade, so one entity class added here is both created and
     * dropped; creation runs in array order, Cities first and Passenger last.
     */
    private static final Class<?>[] TABLES = {Cities.class, CityMapping.class, Trips.class, FareDetails.class,
            Meals.class, PickupPointDetails.class, DropoffPointDetails.class, Passenger.class};

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Tables are created one by one; if one fails, the ones before it stay created and the
        // SQLException is rethrown unchecked, which aborts the open.
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        // The true flag tells ORMLite to ignore errors, so a table absent from the older schema
        // does not stop the loop. All existing rows are discarded before onCreate rebuilds empty
        // tables.
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(sqLiteDatabase, connectionSource);
    }

    /**
     * Each DAO field starts null, is filled by the first call to its getter and is reset to null
     * in close; the same pattern repeats for every entity below.
     */
    private Dao<Cities, Integer> citiesDao = null;
    private RuntimeExceptionDao<Cities, Integer> runtimeCitiesDao = null;
    /**
     * Fetches the checked DAO once and reuses it on later calls; the SQLException from getDao
     * reaches the caller.
     */
    public Dao<Cities, Integer> getCitiesDao()
            throws SQLException {
        if (citiesDao == null)
            citiesDao = getDao(Cities.class);

        return citiesDao;
    }

    /**
     * Same caching as above, but the returned DAO reports database errors as unchecked exceptions,
     * so callers need no try block.
     */
    public RuntimeExceptionDao<Cities, Integer> getRuntimeCitiesDao() {
        if (runtimeCitiesDao == null)
            runtimeCitiesDao = getRuntimeExceptionDao(Cities.class);

        return runtimeCitiesDao;
    }


    /**
     * Cached DAOs for CityMapping, filled lazily and cleared in close.
     */
    private Dao<CityMapping, Integer> cityMappingDao = null;
    private RuntimeExceptionDao<CityMapping, Integer> runtimeCityMappingsDao = null;
    public Dao<CityMapping, Integer> getCityMappingDao()
            throws SQLException {
        if (cityMappingDao == null)
            cityMappingDao = getDao(CityMapping.class);

        return cityMappingDao;
    }

    public RuntimeExceptionDao<CityMapping, Integer> getRuntimeCityMappingsDao() {
        if (runtimeCityMappingsDao == null)
            runtimeCityMappingsDao = getRuntimeExceptionDao(CityMapping.class);

        return runtimeCityMappingsDao;
    }


    /**
     * Cached DAOs for Trips, filled lazily and cleared in close.
     */
    private Dao<Trips, Integer> tripsDao = null;
    private RuntimeExceptionDao<Trips, Integer> runtimeTripsDao = null;
    public Dao<Trips, Integer> getTripsDao()
            throws SQLException {
        if (tripsDao == null)
            tripsDao = getDao(Trips.class);

        return tripsDao;
    }

    public RuntimeExceptionDao<Trips, Integer> getRuntimeTripsDao() {
        if (runtimeTripsDao == null)
            runtimeTripsDao = getRuntimeExceptionDao(Trips.class);

        return runtimeTripsDao;
    }


    private Dao<Meals, Integer> mealsDao = null;
    private RuntimeExceptionDao<Meals, Integer> runtimeMealsDao = null;
    public Dao<Meals, Integer> getMealsDao()
            throws SQLException {
        if (mealsDao == null)
            mealsDao = getDao(Meals.class);

        return mealsDao;
    }

    public RuntimeExceptionDao<Meals, Integer> getRuntimeMealsDao() {
        if (runtimeMealsDao == null)
            runtimeMealsDao = getRuntimeExceptionDao(Meals.class);

        return runtimeMealsDao;
    }


    private Dao<FareDetails, Integer> fareDetailsDao = null;
    private RuntimeExceptionDao<FareDetails, Integer> runtimeFareDetailsDao = null;
    public Dao<FareDetails, Integer> getFareDetailsDao()
            throws SQLException {
        if (fareDetailsDao == null)
            fareDetailsDao = getDao(FareDetails.class);

        return fareDetailsDao;
    }

    public RuntimeExceptionDao<FareDetails, Integer> getRuntimeFareDetailsDao() {
        if (runtimeFareDetailsDao == null)
            runtimeFareDetailsDao = getRuntimeExceptionDao(FareDetails.class);

        return runtimeFareDetailsDao;
    }


    private Dao<PickupPointDetails, Integer> pickupPointDetailsDao = null;
    private RuntimeExceptionDao<PickupPointDetails, Integer> runtimePickupPointDetailsDao = null;
    public Dao<PickupPointDetails, Integer> getPickupPointDetailsDao()
            throws SQLException {
        if (pickupPointDetailsDao == null)
            pickupPointDetailsDao = getDao(PickupPointDetails.class);

        return pickupPointDetailsDao;
    }

    public RuntimeExceptionDao<PickupPointDetails, Integer> getRuntimePickupPointDetailsDao() {
        if (runtimePickupPointDetailsDao == null)
            runtimePickupPointDetailsDao = getRuntimeExceptionDao(PickupPointDetails.class);

        return runtimePickupPointDetailsDao;
    }


    private Dao<DropoffPointDetails, Integer> dropoffPointDetailsDao = null;
    private RuntimeExceptionDao<DropoffPointDetails, Integer> runtimeDropoffPointDetailsDao = null;
    public Dao<DropoffPointDetails, Integer> getDropoffPointDetailsDao()
            throws SQLException {
        if (dropoffPointDetailsDao == null)
            dropoffPointDetailsDao = getDao(DropoffPointDetails.class);

        return dropoffPointDetailsDao;
    }

    public RuntimeExceptionDao<DropoffPointDetails, Integer> getRuntimeDropoffPointDetailsDao() {
        if (runtimeDropoffPointDetailsDao == null)
            runtimeDropoffPointDetailsDao = getRuntimeExceptionDao(DropoffPointDetails.class);

        return runtimeDropoffPointDetailsDao;
    }


    /**
     * Cached DAOs for Passenger; the getter names say PassengerDetails, but the entity is
     * Passenger.
     */
    private Dao<Passenger, Integer> passengerDetailsDao = null;
    private RuntimeExceptionDao<Passenger, Integer> runtimePassengerDetailsDao = null;
    public Dao<Passenger, Integer> getPassengerDetailsDao()
            throws SQLException {
        if (passengerDetailsDao == null)
            passengerDetailsDao = getDao(Passenger.class);

        return passengerDetailsDao;
    }

    public RuntimeExceptionDao<Passenger, Integer> getRuntimePassengerDetailsDao() {
        if (runtimePassengerDetailsDao == null)
            runtimePassengerDetailsDao = getRuntimeExceptionDao(Passenger.class);

        return runtimePassengerDetailsDao;
    }

    /**
     * The parent close runs first, and then every cached DAO reference is dropped. A later getter
     * therefore calls getDao again rather than returning a DAO tied to the closed connection.
     */
    @Override
    public void close() {
        super.close();
        citiesDao= null;
        runtimeCitiesDao= null;
        cityMappingDao= null;
        runtimeCityMappingsDao= null;
        tripsDao= null;
        runtimeTripsDao= null;
        mealsDao= null;
        runtimeMealsDao= null;
        fareDetailsDao= null;
        runtimeFareDetailsDao= null;
        pickupPointDetailsDao= null;
        runtimePickupPointDetailsDao= null;
        dropoffPointDetailsDao= null;
        runtimeDropoffPointDetailsDao= null;
        passengerDetailsDao= null;
        runtimePassengerDetailsDao= null;
    }

}
