/*
 * Keeps the app's small pieces of state in Android SharedPreferences, mostly one private
 * preferences file and key per value, each with a static store/set method and a matching get/is
 * method. Objects and lists are written as JSON text with Gson and parsed back on read; booleans,
 * ints and plain strings are stored directly. Most writers empty their whole file and commit, then
 * put the new value and commit again, so the file ends up holding only the latest key. Some files,
 * such as the countries file and PREFS_CTB_APP, are shared by several methods and keys. Many
 * writers take a reset flag that stores an empty string, which the matching readers turn into null
 * or an empty list, and the nested task runs groups of these writers off the main thread to wipe
 * booking flow data or set every tutorial flag back to not shown.
 */
package com.telbevio.mobileapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.domains.Address;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.CheckAndUpdateRequestBean;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomerContactData;
import com.telbevio.mobileapp.domains.FacebookUserData;
import com.telbevio.mobileapp.domains.FilterData;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PaymentDBUpdateRequestBean;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.PushNotificationMessage;
import com.telbevio.mobileapp.domains.ReferralDialogValidationData;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.database.Cities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static methods and one nested task, with no shared fields, so every call opens its
 * preferences file again by name through the Context it is given. Most writes use commit(), which
 * is synchronous and blocks the caller until the write is done; only the chat button setters use
 * apply(), which returns at once and writes in the background. File names and key strings are
 * repeated inline in each pair of methods, so a writer and its reader must be changed together or
 * the reader will silently fall back to its default.
 */
@SuppressLint("CommitPrefEdits")
public class SharedPreferenceUtils {

	/**
	 * Background task that resets a group of preferences.
	 * <ul>
	 * <li>mode 2 : clears booking flow data
	 * <li>mode 1 : resets all tutorial screens
	 * </ul>
	 */
	static class ResetPreferencesTask extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Context used to open every preferences file the task touches; it is held by the task
		 * until doInBackground finishes.
		 */
		private Context context;
		/**
		 * Selects the group to reset: 2 for booking flow data, 1 for tutorial flags; any other
		 * value makes doInBackground do nothing and return.
		 */
		private int mode;

		public ResetPreferencesTask(Context context, int mode) 
		{
			this.context = context;
			this.mode = mode;
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// The calls in each branch run in order inside one try, so an exception thrown by one
			// of them skips the rest of that branch; the error is only printed and the task still
			// ends normally.
			try 
			{
				if(mode == 2)
				{
					// Each writer is called with a null object and reset true, so it empties its
					// own file and stores an empty string, which the matching getter reads back as
					// null.
					storeSearchCriteriaData(context, null, true);
					storeSelectedTripData(context, null, true);
					storeFilterData(context, null, true);
					storeSelectedSeatData(context, null, true);
					storeHoldSeatResponseContainerData(context, null, true);
					storePromoCodeValidationBeanData(context, null, true);
				}
				else if(mode == 1)
				{
					// With isReset true each tutorial method stores false and returns false, so
					// the next normal check of every one of these seven screens reports it as not
					// yet shown and then marks it shown.
					isFromTutorialShown(context, true);
					isSearchResultTutorialShown(context, true);
					isFilterTutorialShown(context, true);
					isSeatMapTutorialShown(context, true);
					isPassengerTutorialShown(context, true);
					isCustomerDetailsTutorialShown(context, true);
					isPaymentTutorialShown(context, true);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// The result type is Void, so nothing is handed back to the caller or posted to the
			// main thread.
			return null;
		}
	}

	/**
	 * sets specific ReferralDialogData to SharedPreferences
	 * 
	 * @param reset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE if needs to reset ( set referralDialogValidationData = empty )
	 *            <li>FALSE if same/new data needs to be set
	 *            </ul>
	 */
	public static void storeReferralDialogValidationData(Context context, ReferralDialogValidationData referralDialogValidationData, boolean reset)
	{
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences("referralDialogValidationPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The file is emptied and committed first, so after the commit at the end only this one
		// key remains in it.
		editor.clear().commit();
		if(reset)
		{
			// An empty string stands for no data; getReferralDialogValidationData skips parsing it
			// and returns null.
			editor.putString("referralDialogValidationDataKey", "");
		}
		else
		{
			// Gson writes the object by its declared class; if the object passed is null with
			// reset false, Gson stores the text null, which parses back to null.
			editor.putString("referralDialogValidationDataKey", new Gson().toJson(referralDialogValidationData, ReferralDialogValidationData.class));
		}
		editor.commit();
	}

	/**
	 * returns specific ReferralDialogData from SharedPreferences, or null if nothing is stored
	 *
	 * @param context
	 */
	public static ReferralDialogValidationData getReferralDialogValidationData(Context context)
	{
		@SuppressWarnings("static-access")
		SharedPreferences sharedPreferences = context.getSharedPreferences("referralDialogValidationPrefs", context.MODE_PRIVATE);
		String defPromoCodeData = "";
		String data = sharedPreferences.getString("referralDialogValidationDataKey", defPromoCodeData);
		ReferralDialogValidationData referralDialogValidationData = null;
		// Parsing runs only when CommonUtils.isNullOrEmpty rejects the stored text, so the empty
		// default used for a missing key and the empty string written by a reset both lead to a
		// null result.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			referralDialogValidationData = new Gson().fromJson(data, ReferralDialogValidationData.class);
		}
		return referralDialogValidationData;
	}

	/**
	 * returns isNewUser value
	 * 
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static boolean isNewUser(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isNewUserPrefs", context.MODE_PRIVATE);
		boolean defIsNewUser = false;
		// A device on which setNewUser was never called reads as false.
		return sharedPreferences.getBoolean("isNewUserKey", defIsNewUser);
	}

	/**
	 * sets isNewUser value, only while the stored value is still false
	 * 
	 * @param context
	 * @param isNewUser
	 */
	@SuppressWarnings("static-access")
	public static void setNewUser(Context context, boolean isNewUser)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isNewUserPrefs", context.MODE_PRIVATE);
		boolean defLastLoggedInUser = false;
		// The stored flag is read first because a write happens only while it is still false.
		boolean lastLoggedInUser = sharedPreferences.getBoolean("isNewUserKey", defLastLoggedInUser);
		// Once true has been stored, later calls change nothing: set(true) followed by set(false)
		// keeps true, and the referral data is not replaced again; while it is false, each call
		// writes the flag and stores a fresh ReferralDialogValidationData.
		if( ! lastLoggedInUser)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isNewUserKey", isNewUser);
			// This file is not cleared before the write; it holds only this one key, so nothing
			// else is lost or kept.
			editor.commit();
			// reset referralDialogValidationData to a fresh object
			storeReferralDialogValidationData(context, new ReferralDialogValidationData(), false);
		}
	}

	/**
	 * returns Make Booking Activity state value from SharedPreferences (false by default)
	 */
	@SuppressWarnings("static-access")
	public static boolean isMakeBookingActivity(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isMakeBookingActivityPrefs", context.MODE_PRIVATE);
		String key = "isMakeBookingActivityKey";
		boolean defValue = false;
		// Falls back to false when the flag has never been written.
		return sharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * sets Make Booking Activity state value into SharedPreferences
	 * 
	 * @param isMakeBookingActivity
	 */
	@SuppressWarnings("static-access")
	public static void setMakeBookingActivity(Context context, boolean isMakeBookingActivity)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isMakeBookingActivityPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// No clear is done, so only this key is replaced; the file is used only by this pair of
		// methods.
		editor.putBoolean("isMakeBookingActivityKey", isMakeBookingActivity);
		editor.commit();
	}

	/**
	 * returns is 1st startup value from SharedPreferences
	 * 
	 * <p>
	 * returns true only on the very first call, afterwards the value is stored as false
	 * 
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static boolean isFirstStartUp(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isFirstStartUpPrefs", context.MODE_PRIVATE);
		// A missing key counts as the first start because the default is true.
		boolean defIsFirstStartUp = true;
		boolean currentValue = sharedPreferences.getBoolean("isFirstStartUpKey", defIsFirstStartUp);
		// The first call stores false before returning true, so only that call returns true; every
		// later call reads false until the app's data is cleared.
		if(currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Emptying the file before writing false leaves this flag as its only key.
			editor.clear().commit();
			editor.putBoolean("isFirstStartUpKey", false);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * returns is App Intro needs to be shown value from SharedPreferences
	 * 
	 * <p>
	 * true for showing the App Intro, else false
	 * 
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static boolean isAppIntroStartUp(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isAppIntroStartUpPrefs", context.MODE_PRIVATE);
		boolean defIsAppIntroStartUp = true;
		// Defaults to true, so the intro is shown until setAppIntroStartUp stores false.
		return sharedPreferences.getBoolean("isAppIntroStartUpKey", defIsAppIntroStartUp);
	}

	/**
	 * sets is App Intro needs to be shown value into SharedPreferences
	 * 
	 * <p>
	 * true for showing the App Intro, else false
	 * 
	 * @param context
	 * @param isAppIntroStartUp
	 *            <ul>
	 *            <li>TRUE to show the App Intro
	 *            <li>FALSE for not to show the App Intro
	 *            </ul>
	 */
	@SuppressWarnings("static-access")
	public static void setAppIntroStartUp(Context context, boolean isAppIntroStartUp)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isAppIntroStartUpPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The clear-and-commit removes every other key so the file holds only this flag after the
		// second commit.
		editor.clear().commit(); // just be sure not to have anything else in this file
		editor.putBoolean("isAppIntroStartUpKey", isAppIntroStartUp);
		editor.commit();
	}

	/**
	 * sets App Launch counter value into SharedPreferences
	 * 
	 * @param context
	 * @param appLaunchCounter
	 * 
	 * @param reset
	 *            If true then set appLaunchCounter to 0 else set appLaunchCounter to the parameter appLaunchCounter
	 */
	@SuppressWarnings("static-access")
	public static void storeAppLaunchCounter(Context context, int appLaunchCounter, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("appLaunchCounter", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The counter file is emptied first, so only the counter key survives the final commit.
		editor.clear().commit();
		if(reset)
		{
			// A reset overrides whatever count was passed in and stores 0.
			appLaunchCounter = 0;
            editor.putInt("appLaunchCounter", appLaunchCounter);
		}
		else
		{
            // The value passed is stored as given; incrementing is left to the caller, which reads
            // the old count with getAppLaunchCounter first.
            editor.putInt("appLaunchCounter", appLaunchCounter);
		}
		editor.commit();
	}

	/**
	 * returns App Launch counter value from SharedPreferences
	 * 
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static int getAppLaunchCounter(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("appLaunchCounter", context.MODE_PRIVATE);
		// Returns 0 when no count has been stored yet, the same value a reset writes.
		int appLaunchCounter = 0; // initially 0
		appLaunchCounter = sharedPreferences.getInt("appLaunchCounter", appLaunchCounter);
		return appLaunchCounter;
	}

	/**
	 * sets specific PushNotificationMessage to SharedPreferences
	 * 
	 * @param reset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE if needs to reset ( set PushNotificationMessage = empty )
	 *            <li>FALSE if same/new data needs to be set
	 *            </ul>
	 */
	@SuppressWarnings("static-access")
	public static void storePushNotificationMessage(Context context, PushNotificationMessage pushNotificationMessage, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("pushNotificationMessagePrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing first means the file never holds more than the latest message.
		editor.clear().commit();
		if(reset)
		{
			// Stored as an empty string, which getPushNotificationMessage turns into null.
			editor.putString("pushNotificationMessageKey", "");
		}
		else
		{
			// The message is kept as Gson JSON of its declared class.
			editor.putString("pushNotificationMessageKey", new Gson().toJson(pushNotificationMessage, PushNotificationMessage.class));
		}
		editor.commit();
	}

	/**
	 * returns specific PushNotificationMessage from SharedPreferences
	 * 
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static PushNotificationMessage getPushNotificationMessage(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("pushNotificationMessagePrefs", context.MODE_PRIVATE);
		String defPushNotificationMessage = "";
		String data = sharedPreferences.getString("pushNotificationMessageKey", defPushNotificationMessage);
		PushNotificationMessage pushNotificationMessage = null;
		// Both a missing key and a reset give the empty string here, so the method returns null
		// for either.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			pushNotificationMessage = new Gson().fromJson(data, PushNotificationMessage.class);
		}
		return pushNotificationMessage;
	}

	/**
	 * sets specific FacebookUserData to SharedPreferences
	 * 
	 * @param reset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE if needs to reset ( set FacebookUserData = empty )
	 *            <li>FALSE if same/new data needs to be set
	 *            </ul>
	 */
	@SuppressWarnings("static-access")
	public static void storeFaceBookUserData(Context context, FacebookUserData facebookUserData, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("facebookUserDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The file is cleared first so only the latest user data key remains.
		editor.clear().commit();
		if(reset)
		{
			// Empty string marks the data as removed; getFacebookUserData then returns null.
			editor.putString("facebookUserDataKey", "");
		}
		else
		{
			editor.putString("facebookUserDataKey", new Gson().toJson(facebookUserData, FacebookUserData.class));
		}
		editor.commit();
	}

	/**
	 * returns specific FacebookUserData from SharedPreferences
	 *
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static FacebookUserData getFacebookUserData(Context context)
	{
		FacebookUserData facebookUserData = null;
		// A null context is logged and null is returned instead of throwing; most other getters
		// here call context.getSharedPreferences directly and would throw a NullPointerException
		// on a null context.
		if(context != null)
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences("facebookUserDataPrefs", context.MODE_PRIVATE);
			String defFacebookUserData = "";
			String data = sharedPreferences.getString("facebookUserDataKey", defFacebookUserData);
			// Parsing is skipped for the empty default or a reset value, leaving the result null.
			if( ! CommonUtils.isNullOrEmpty(data))
			{
				facebookUserData = new Gson().fromJson(data, FacebookUserData.class);
			}
		}
		else
		{
			Log.e("SharedPreferenceUtils", "Inside getFacebookUserData() -> context is NULL");
		}
		return facebookUserData;
	}

	/**
	 * sets recent City List for source to SharedPreferences
	 * 
	 * @param reset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE if needs to reset ( set cityList = empty )
	 *            <li>FALSE if same/new data needs to be set
	 *            </ul>
	 */
	@SuppressWarnings("static-access")
	public static void storeSourceRecentSearchCityList(Context context, List<Cities> cityList, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("recentSourceSearchCityListPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The file is emptied first, so the stored list fully replaces the previous one rather
		// than merging with it.
		editor.clear().commit();
		if(reset)
		{
			// The key text recentSourceSearchCityLisyKey must match the reader exactly, as it is
			// spelled here.
			editor.putString("recentSourceSearchCityLisyKey", "");
		}
		else
		{
			// No type is passed to toJson, so Gson serializes by the runtime types of the list and
			// its elements; a null list with reset false is stored as the text null.
			editor.putString("recentSourceSearchCityLisyKey", new Gson().toJson(cityList));
		}
		editor.commit();
	}

	/**
	 * returns recent City List for source from SharedPreferences, If nothing found then create new list
	 * 
	 * @return List<Cities>
	 *         <ul>
	 *         <li>New ArrayList (i.e.) if nothing is stored or reset has been performed
	 *         <li>EXISTING list (i.e.) if at least some data has been already set
	 *         </ul>
	 */
	@SuppressWarnings("static-access")
	public static List<Cities> getSourceRecentSearchCityList(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("recentSourceSearchCityListPrefs", context.MODE_PRIVATE);
		String defRecentCityList = "";
		String data = sharedPreferences.getString("recentSourceSearchCityLisyKey", defRecentCityList);
		// A fresh empty ArrayList is the result when nothing is stored or after a reset, so
		// callers can add cities to it directly.
		List<Cities> sourceCityList = new ArrayList<Cities>();
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			// The TypeToken carries the generic List of Cities type so Gson builds Cities objects
			// rather than plain maps; if the stored text is null, the result is null instead of
			// the empty list.
			sourceCityList = new Gson().fromJson(data, new TypeToken<List<Cities>>()
			{
			}.getType());
		}
		return sourceCityList;
	}

	/**
	 * sets recent City List for destination to SharedPreferences
	 * 
	 * @param reset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE if needs to reset ( set cityList = empty )
	 *            <li>FALSE if same/new data needs to be set
	 *            </ul>
	 */
	@SuppressWarnings("static-access")
	public static void storeDestinationRecentSearchCityList(Context context, List<Cities> cityList, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("recentDestinationSearchCityListPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing first lets the new list replace the previous one entirely.
		editor.clear().commit();
		if(reset)
		{
			// After this reset the getter returns a new empty list.
			editor.putString("recentDestinationSearchCityLisyKey", "");
		}
		else
		{
			// Serialized by runtime type; passing a null list with reset false stores the text
			// null, which the getter returns as null.
			editor.putString("recentDestinationSearchCityLisyKey", new Gson().toJson(cityList));
		}
		editor.commit();
	}

	/**
	 * returns recent City List for destination from SharedPreferences, If nothing found then create new list
	 * 
	 * @return List<Cities>
	 *         <ul>
	 *         <li>New ArrayList (i.e.) if nothing is stored or reset has been performed
	 *         <li>EXISTING list (i.e.) if at least some data has been already set
	 *         </ul>
	 */
	@SuppressWarnings("static-access")
	public static List<Cities> getDestinationRecentSearchCityList(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("recentDestinationSearchCityListPrefs", context.MODE_PRIVATE);
		String defRecentCityList = "";
		String data = sharedPreferences.getString("recentDestinationSearchCityLisyKey", defRecentCityList);
		// Starts as an empty list so a missing key or a reset returns an empty list rather than
		// null.
		List<Cities> sourceCityList = new ArrayList<Cities>();
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			// The TypeToken keeps the element type so each entry is parsed as Cities.
			sourceCityList = new Gson().fromJson(data, new TypeToken<List<Cities>>()
			{
			}.getType());
		}
		return sourceCityList;
	}

	/**
	 * returns gcmRegistrationId from SharedPreferences, blank if missing or stored for another app version
	 * 
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static String getGCMRegistrationId(Context context)
	{
		// The empty string is both the missing-key default and the value returned for a stale ID,
		// so callers see one result for any ID that is not usable.
		String defGcmRegistrationId = "";
		SharedPreferences sharedPreferences = context.getSharedPreferences("googleCloudMessagingPrefs", context.MODE_PRIVATE);
		String gcmRegistrationId = sharedPreferences.getString("gcmRegistrationIDKey", defGcmRegistrationId);
		// With no stored ID the version check is skipped entirely.
		if(CommonUtils.isNullOrEmpty(gcmRegistrationId))
		{
			return defGcmRegistrationId;
		}
		// Integer.MIN_VALUE is used when no version was saved with the ID, so such an ID is
		// treated as stale.
		int defGcmRegistrationIdApp_version = Integer.MIN_VALUE;
		int gcmAppVersionId = sharedPreferences.getInt("appVersionKey", defGcmRegistrationIdApp_version);
		PackageManager packageManager = context.getPackageManager();
		int currentVersionCode = 0;
		try
		{
			// Looks up this app's own package to read the installed versionCode.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			currentVersionCode = packageInfo.versionCode;
		}
		catch(NameNotFoundException e)
		{
			// Not finding the app's own package is turned into an unchecked exception, so a
			// failure here surfaces to the caller.
			throw new RuntimeException("Could not get package name: " + e);
		}
		// An ID saved under a different version code, for example 11 while 12 is now installed, is
		// treated as invalid and an empty string is returned, so the caller registers again.
		if(gcmAppVersionId != currentVersionCode)
		{
			return defGcmRegistrationId;
		}
		return gcmRegistrationId;
	}
	
	/**
	 * sets GCM registration Id together with the current app version code into SharedPreferences
	 * 
	 * @param context
	 * @param gcmRegistrationId
	 */
	@SuppressWarnings("static-access")
	public static void storeGCMRegistrationId(Context context, String gcmRegistrationId)
	{
		// This file is not cleared; only the ID and version keys are replaced.
		SharedPreferences sharedPreferences = context.getSharedPreferences("googleCloudMessagingPrefs", context.MODE_PRIVATE);
		int currentVersionCode = 0;
		try
		{
			PackageManager packageManager = context.getPackageManager();
			// The installed versionCode is read so it can be saved next to the ID;
			// getGCMRegistrationId compares against it later.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			currentVersionCode = packageInfo.versionCode;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("gcmRegistrationIDKey", gcmRegistrationId);
			// Both values go in the same commit, so the ID and its version are always written
			// together.
			editor.putInt("appVersionKey", currentVersionCode);
			editor.commit();
		}
		catch(NameNotFoundException e)
		{
			// A missing own package is rethrown as an unchecked exception and nothing is written.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * sets specific gcmRegistrationRequestBean to SharedPreferences
	 * 
	 * <p>
	 * ( gcmRegisrationId is placed in another Share Preferences )
	 * 
	 * @param reset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE if needs to reset ( set gcmRegisrationBean = empty )
	 *            <li>FALSE if same/new data needs to be set
	 *            </ul>
	 */
	@SuppressWarnings("static-access")
	public static void storeGCMRegistrationRequestBean(Context context, GCMRegistrationRequestBean gcmRegisrationBean, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("gcmRegistrationDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The whole file is cleared so only the latest bean remains.
		editor.clear().commit();
		if(reset)
		{
			// After this reset getGCMRegistrationRequestBean returns null.
			editor.putString("gcmRegistrationRequestKey", "");
		}
		else
		{
			// Stored as Gson JSON of the declared class; a null bean with reset false becomes the
			// text null.
			editor.putString("gcmRegistrationRequestKey", new Gson().toJson(gcmRegisrationBean, GCMRegistrationRequestBean.class));
		}
		editor.commit();
	}

	/**
	 * returns specific gcmRegistrationRequestBean from SharedPreference
	 * 
	 * <p>
	 * ( gcmRegisrationId is got from another Share Preference )
	 */
	@SuppressWarnings("static-access")
	public static GCMRegistrationRequestBean getGCMRegistrationRequestBean(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("gcmRegistrationDataPrefs", context.MODE_PRIVATE);
		String defGcmRegisrationBean = "";
		String data = sharedPreferences.getString("gcmRegistrationRequestKey", defGcmRegisrationBean);
		GCMRegistrationRequestBean gcmRegisrationBean = null;
		// A missing key or an empty reset value skips parsing and leaves the result null.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			gcmRegisrationBean = new Gson().fromJson(data, GCMRegistrationRequestBean.class);
		}
		return gcmRegisrationBean;
	}

	/**
	 * Has FROM Tutorial been already shown
	 * 
	 * <p>
	 * Checks and returns whether FROM Tutorial has been already shown. Sets TRUE after the first check (i.e.) Next time will always return TRUE
	 * 
	 * @param context
	 * @param isReset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE to reset value
	 *            <li>FALSE just returns
	 *            </ul>
	 * @return boolean
	 *         <ul>
	 *         <li>TRUE (i.e.) fromTutorial has been already shown
	 *         <li>FALSE (i.e.)for FIRST TIME if value not set
	 *         </ul>
	 */
	@SuppressWarnings("static-access")
	public static boolean isFromTutorialShown(Context context, boolean isReset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("fromTutorialPrefs", context.MODE_PRIVATE);
		String key = "isFromTutorialShownKey";
		// A missing key means the tutorial has not been shown.
		boolean defValue = false; // default : NEVER BEEN SHOWN
		boolean currentValue = sharedPreferences.getBoolean(key, defValue);
		// A reset stores false and returns false at once, skipping the mark-as-shown step below,
		// so the next ordinary call still returns false and marks it shown.
		if(isReset)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isFromTutorialShownKey", false);
			editor.commit();
			return false;
		}
		// The first ordinary call stores true but returns the old false, so the caller shows the
		// tutorial exactly once; from then on every call returns true.
		if( ! currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The file is emptied before writing so this flag is its only key.
			editor.clear().commit();
			editor.putBoolean("isFromTutorialShownKey", true);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * Has Search result Tutorial been already shown
	 * 
	 * <p>
	 * Checks and returns whether SearchResultTutorial has been already shown. Sets TRUE after the first check (i.e.) Next time will always return TRUE
	 *
	 * @param context
	 * @param isReset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE to reset value
	 *            <li>FALSE just returns
	 *            </ul>
	 *
	 */
	@SuppressWarnings("static-access")
	public static boolean isSearchResultTutorialShown(Context context, boolean isReset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("searchResultTutorialPrefs", context.MODE_PRIVATE);
		String key = "isSearchResultTutorialShownKey";
		boolean defValue = false; // default : NEVER BEEN SHOWN
		boolean currentValue = sharedPreferences.getBoolean(key, defValue);
		// Reset branch: stores false and returns false without marking the screen as shown.
		if(isReset)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isSearchResultTutorialShownKey", false);
			editor.commit();
			return false;
		}
		// Reading false stores true and still returns false, so only the first check shows the
		// tutorial.
		if( ! currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isSearchResultTutorialShownKey", true);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * Has Filter Tutorial been already shown
	 * 
	 * <p>
	 * Checks and returns whether FilterTutorial has been already shown. Sets TRUE after the first check (i.e.) Next time will always return TRUE
	 * 
	 * @param context
	 * @param isReset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE to reset value
	 *            <li>FALSE just returns
	 *            </ul>
	 *            
	 */
	@SuppressWarnings("static-access")
	public static boolean isFilterTutorialShown(Context context, boolean isReset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("filterTutorialPrefs", context.MODE_PRIVATE);
		String key = "isFilterTutorialShownKey";
		boolean defValue = false; // default : NEVER BEEN SHOWN
		boolean currentValue = sharedPreferences.getBoolean(key, defValue);
		// A reset returns early with false, leaving the flag ready to be marked on the next
		// ordinary check.
		if(isReset)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isFilterTutorialShownKey", false);
			editor.commit();
			return false;
		}
		// The stored flag flips from false to true on the first ordinary check; the returned value
		// is the one read before the flip.
		if( ! currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isFilterTutorialShownKey", true);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * Has SeatMap Tutorial been already shown
	 * 
	 * <p>
	 * Checks and returns whether SeatMapTutorial has been already shown. Sets TRUE after the first check (i.e.) Next time will always return TRUE
	 * 
	 * @param context
	 * @param isReset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE to reset value
	 *            <li>FALSE just returns
	 *            </ul>
	 *            
	 */
	@SuppressWarnings("static-access")
	public static boolean isSeatMapTutorialShown(Context context, boolean isReset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("seatMapTutorialPrefs", context.MODE_PRIVATE);
		String key = "isSeatMapTutorialShownKey";
		boolean defValue = false; // default : NEVER BEEN SHOWN
		boolean currentValue = sharedPreferences.getBoolean(key, defValue);
		// Reset stores false and returns at once, so the next normal check shows the tutorial
		// again.
		if(isReset)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isSeatMapTutorialShownKey", false);
			editor.commit();
			return false;
		}
		// The first normal check marks the tutorial as shown while returning false to the caller.
		if( ! currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isSeatMapTutorialShownKey", true);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * Has Passenger Tutorial been already shown
	 * 
	 * <p>
	 * Checks and returns whether PassengerTutorial has been already shown. Sets TRUE after the first check (i.e.) Next time will always return TRUE
	 * 
	 * @param context
	 * @param isReset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE to reset value
	 *            <li>FALSE just returns
	 *            </ul>
	 *            
	 */
	@SuppressWarnings("static-access")
	public static boolean isPassengerTutorialShown(Context context, boolean isReset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("passengerTutorialPrefs", context.MODE_PRIVATE);
		String key = "isPassengerTutorialShownKey";
		boolean defValue = false; // default : NEVER BEEN SHOWN
		boolean currentValue = sharedPreferences.getBoolean(key, defValue);
		// A reset writes false and returns immediately.
		if(isReset)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isPassengerTutorialShownKey", false);
			editor.commit();
			return false;
		}
		// The first ordinary call stores true but returns the false it read, so later calls return
		// true.
		if( ! currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isPassengerTutorialShownKey", true);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * Has CustomerDetails Tutorial been already shown
	 * 
	 * <p>
	 * Checks and returns whether CustomerDetailsTutorial has been already shown. Sets TRUE after the first check (i.e.) Next time will always return TRUE
	 * 
	 * @param context
	 * @param isReset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE to reset value
	 *            <li>FALSE just returns
	 *            </ul>
	 *            
	 */
	@SuppressWarnings("static-access")
	public static boolean isCustomerDetailsTutorialShown(Context context, boolean isReset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("customerDetailsTutorialPrefs", context.MODE_PRIVATE);
		String key = "isCustomerDetailsTutorialShownKey";
		boolean defValue = false; // default : NEVER BEEN SHOWN
		boolean currentValue = sharedPreferences.getBoolean(key, defValue);
		// A reset clears the file, stores false and returns false.
		if(isReset)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isCustomerDetailsTutorialShownKey", false);
			editor.commit();
			return false;
		}
		// Flips the stored flag to true on the first ordinary check while the caller receives the
		// old false.
		if( ! currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isCustomerDetailsTutorialShownKey", true);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * Has Payment Tutorial been already shown
	 * 
	 * <p>
	 * Checks and returns whether PaymentTutorial has been already shown. Sets TRUE after the first check (i.e.) Next time will always return TRUE
	 * 
	 * @param context
	 * @param isReset
	 *            boolean
	 *            <ul>
	 *            <li>TRUE to reset value
	 *            <li>FALSE just returns
	 *            </ul>
	 *            
	 */
	@SuppressWarnings("static-access")
	public static boolean isPaymentTutorialShown(Context context, boolean isReset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("paymentTutorialPrefs", context.MODE_PRIVATE);
		String key = "isPaymentTutorialShownKey";
		boolean defValue = false; // default : NEVER BEEN SHOWN
		boolean currentValue = sharedPreferences.getBoolean(key, defValue);
		// A reset writes false and returns false without marking the screen as shown.
		if(isReset)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isPaymentTutorialShownKey", false);
			editor.commit();
			return false;
		}
		// Stores true after the first ordinary check; the caller still gets false from that call
		// and true afterwards.
		if( ! currentValue)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear().commit();
			editor.putBoolean("isPaymentTutorialShownKey", true);
			editor.commit();
		}
		return currentValue;
	}

	/**
	 * Replaces the stored version string after clearing the file; storing null removes the value,
	 * so the getter falls back to its default.
	 */
	@SuppressWarnings("static-access")
	public static void storeSyncApiVersionNumber(Context context, String syncApiVersionNumber)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("syncApiVersionNumberPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		editor.putString("syncApiVersionNumberKey", syncApiVersionNumber);
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static String getSyncApiVersionNumber(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("syncApiVersionNumberPrefs", context.MODE_PRIVATE);
		// When nothing is stored, the fixed version string given here is returned.
		return sharedPreferences.getString("syncApiVersionNumberKey", "1.0.20");
	}

	/**
	 * Stores the search criteria as Gson JSON, or an empty string on reset, after clearing the
	 * file; ResetPreferencesTask mode 2 uses the reset form.
	 */
	@SuppressWarnings("static-access")
	public static void storeSearchCriteriaData(Context context, SearchCriteriaData searchCriteriaData, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("searchCriteriaPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("searchCriteriaKey", "");
		}
		else
		{
			editor.putString("searchCriteriaKey", new Gson().toJson(searchCriteriaData, SearchCriteriaData.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static SearchCriteriaData getSearchCriteriaData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("searchCriteriaPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("searchCriteriaKey", "");
		SearchCriteriaData searchCriteriaData = null;
		// Returns null for a missing key, for the empty reset value, and for a stored JSON null.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			searchCriteriaData = new Gson().fromJson(data, SearchCriteriaData.class);
		}
		return searchCriteriaData;
	}

	/**
	 * Clears the file, then stores the selected trip as JSON or, on reset, an empty string;
	 * ResetPreferencesTask mode 2 calls this with reset true.
	 */
	@SuppressWarnings("static-access")
	public static void storeSelectedTripData(Context context, TripSelectionData tripSelectionData, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("tripSelectionPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("tripSelectionKey", "");
		}
		else
		{
			editor.putString("tripSelectionKey", new Gson().toJson(tripSelectionData, TripSelectionData.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static TripSelectionData getSelectedTripData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("tripSelectionPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("tripSelectionKey", "");
		TripSelectionData tripSelectionData = null;
		// The empty string left by a reset or a missing key gives null.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			tripSelectionData = new Gson().fromJson(data, TripSelectionData.class);
		}
		return tripSelectionData;
	}

	/**
	 * Stores the seat list as JSON, serialized by runtime type, or an empty string on reset.
	 */
	@SuppressWarnings("static-access")
	public static void storeSelectedSeatData(Context context, List<String> seatList, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("seatSelectionPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("seatSelectionKey", "");
		}
		else
		{
			editor.putString("seatSelectionKey", new Gson().toJson(seatList));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static List<String> getSelectedSeatData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("seatSelectionPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("seatSelectionKey", "");
		// Unlike the recent city lists, a missing or reset seat list gives null rather than an
		// empty list.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			// The TypeToken keeps the String element type of the list for Gson.
			return new Gson().fromJson(data, new TypeToken<List<String>>()
			{
			}.getType());
		}
		return null;
	}

	/**
	 * Replaces the filter data after clearing the file; a reset stores an empty string, which the
	 * getter turns into null.
	 */
	@SuppressWarnings("static-access")
	public static void storeFilterData(Context context, FilterData filterData, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("filterDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("filterKey", "");
		}
		else
		{
			editor.putString("filterKey", new Gson().toJson(filterData, FilterData.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static FilterData getFilterData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("filterDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("filterKey", "");
		FilterData filterData = null;
		// Only non-empty text is parsed; otherwise the result stays null.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			filterData = new Gson().fromJson(data, FilterData.class);
		}
		return filterData;
	}

	/**
	 * Stores the hold seat response as JSON after clearing the file; reset writes an empty string.
	 */
	@SuppressWarnings("static-access")
	public static void storeHoldSeatResponseContainerData(Context context, HoldSeatResponseContainer holdSeatResponseContainer, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("holdSeatDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("holdSeatKey", "");
		}
		else
		{
			editor.putString("holdSeatKey", new Gson().toJson(holdSeatResponseContainer, HoldSeatResponseContainer.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static HoldSeatResponseContainer getHoldSeatResponseContainerData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("holdSeatDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("holdSeatKey", "");
		HoldSeatResponseContainer holdSeatResponseContainer = null;
		// A missing key or reset value returns null.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			holdSeatResponseContainer = new Gson().fromJson(data, HoldSeatResponseContainer.class);
		}
		return holdSeatResponseContainer;
	}

	/**
	 * Clears and stores the promo code validation data; reset writes an empty string and is one of
	 * the steps of ResetPreferencesTask mode 2.
	 */
	@SuppressWarnings("static-access")
	public static void storePromoCodeValidationBeanData(Context context, PromoCodeValidationBean promoCodeValidationBean, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("promoCodeValidationDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("promoCodeValidationKey", "");
		}
		else
		{
			editor.putString("promoCodeValidationKey", new Gson().toJson(promoCodeValidationBean, PromoCodeValidationBean.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static PromoCodeValidationBean getPromoCodeValidationBeanData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("promoCodeValidationDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("promoCodeValidationKey", "");
		PromoCodeValidationBean promoCodeValidationBean = null;
		// Returns null when nothing has been stored or after a reset.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			promoCodeValidationBean = new Gson().fromJson(data, PromoCodeValidationBean.class);
		}
		return promoCodeValidationBean;
	}

	/**
	 * Payment data is not part of ResetPreferencesTask mode 2, so it stays until reset here or
	 * overwritten.
	 */
	@SuppressWarnings("static-access")
	public static void storePaymentBeanData(Context context, PaymentBean paymentBean, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("paymentBeanDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("paymentBeanKey", "");
		}
		else
		{
			editor.putString("paymentBeanKey", new Gson().toJson(paymentBean, PaymentBean.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static PaymentBean getPaymentBeanData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("paymentBeanDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("paymentBeanKey", "");
		PaymentBean paymentBean = null;
		// Returns null for a missing key or a reset value.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			paymentBean = new Gson().fromJson(data, PaymentBean.class);
		}
		return paymentBean;
	}

	/**
	 * Clears the file, then stores the request as JSON or an empty string on reset; no task in
	 * this class resets it.
	 */
	@SuppressWarnings("static-access")
	public static void storePaymentDBUpdateRequestData(Context context, PaymentDBUpdateRequestBean paymentDBUpdateRequestBean, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("paymentDBUpdateRequestDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("paymentDBUpdateKey", "");
		}
		else
		{
			editor.putString("paymentDBUpdateKey", new Gson().toJson(paymentDBUpdateRequestBean, PaymentDBUpdateRequestBean.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static PaymentDBUpdateRequestBean getPaymentDBUpdateRequestData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("paymentDBUpdateRequestDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("paymentDBUpdateKey", "");
		PaymentDBUpdateRequestBean paymentDBUpdateRequestBean = null;
		// A missing or reset value gives null.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			paymentDBUpdateRequestBean = new Gson().fromJson(data, PaymentDBUpdateRequestBean.class);
		}
		return paymentDBUpdateRequestBean;
	}

	/**
	 * There is no reset flag; passing null stores the text null, which the getters read back as
	 * null without throwing.
	 */
	@SuppressWarnings("static-access")
	public static void storeCustomerContactData(Context context, CustomerContactData customerContactData)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("customerContactDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		// Serialized by runtime type, with no type passed to Gson.
		editor.putString("customerContactDataKey", new Gson().toJson(customerContactData));
		editor.commit();
	}

	/**
	 * returns CustomerContactData from SharedPreferences; unreadable stored data is replaced and null returned
	 */
	@SuppressWarnings("static-access")
	public static CustomerContactData getCustomerContactData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("customerContactDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("customerContactDataKey", "");
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			try
			{
				// The TypeToken only names the plain CustomerContactData class, giving the same
				// result as passing the class.
				return new Gson().fromJson(data, new TypeToken<CustomerContactData>()
				{
				}.getType());
			}
			catch(Exception e)
			{
				// Text that cannot be parsed is overwritten with a stored null, so the next call
				// reads null without hitting the exception again; this call also ends with null.
				storeCustomerContactData(context, null);
			}
		}
		return null;
	}

	/**
	 * returns new CustomerContactData from SharedPreferences; unreadable stored data is replaced and null returned
	 */
	@SuppressWarnings("static-access")
	public static CustomerContactData getNewCustomerContactData(Context context)
	{
		// Uses a separate file from getCustomerContactData but the same key name, so the two
		// contact records are kept apart only by the file name.
		SharedPreferences sharedPreferences = context.getSharedPreferences("newcustomerContactDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("customerContactDataKey", "");
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			try
			{
				return new Gson().fromJson(data, new TypeToken<CustomerContactData>()
				{
				}.getType());
			}
			catch(Exception e)
			{
				// Unparsable data is replaced with a stored null and null is returned.
				storeNewCustomerContactData(context, null);
			}
		}
		return null;
	}

	@SuppressWarnings("static-access")
	public static void storeNewCustomerContactData(Context context, CustomerContactData customerContactData)
	{
		// Writes to the newcustomerContactDataPrefs file, the one read by
		// getNewCustomerContactData.
		SharedPreferences sharedPreferences = context.getSharedPreferences("newcustomerContactDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		editor.putString("customerContactDataKey", new Gson().toJson(customerContactData));
		editor.commit();
	}

	/**
	 * Stores the passenger list as JSON by runtime type, or an empty string on reset, after
	 * clearing the file; ResetPreferencesTask does not touch it.
	 */
	@SuppressWarnings("static-access")
	public static void storePassengerData(Context context, List<PassengerGroupObject> passengerList, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("passengerDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("passengerDataKey", "");
		}
		else
		{
			editor.putString("passengerDataKey", new Gson().toJson(passengerList));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static List<PassengerGroupObject> getPassengerData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("passengerDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("passengerDataKey", "");
		// A missing or reset list gives null, not an empty list.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			// The TypeToken lets Gson build PassengerGroupObject entries for the list.
			return new Gson().fromJson(data, new TypeToken<List<PassengerGroupObject>>()
			{
			}.getType());
		}
		return null;
	}

	@SuppressWarnings("static-access")
	public static void storeBookingHistoryData(Context context, List<BookingConfirmationResponseContainer> bookingHistoryList, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("bookingHistoryPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing removes any previous history, so the stored list replaces it rather than adding
		// to it.
		editor.clear().commit();
		if(reset)
		{
			// After the clear above, the file no longer has a bookingHistoryDataKey entry, so
			// getBookingHistoryData returns an empty list following this reset.
			editor.putString("bookingHistoryPrefs", "");
		}
		else
		{
			// Callers that add a booking must read the list, append to it and store the whole list
			// again.
			editor.putString("bookingHistoryDataKey", new Gson().toJson(bookingHistoryList));
		}
		editor.commit();
	}

	/**
	 * returns booking history from SharedPreferences, an empty list if nothing is stored or it cannot be read
	 */
	@SuppressWarnings("static-access")
	public static ArrayList<BookingConfirmationResponseContainer> getBookingHistoryData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("bookingHistoryPrefs", context.MODE_PRIVATE);
		// The key read here is bookingHistoryDataKey, which only the non-reset branch of the
		// writer uses.
		String data = sharedPreferences.getString("bookingHistoryDataKey", "");
		ArrayList<BookingConfirmationResponseContainer> bookingHistoryList;
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			try
			{
				// A stored JSON null parses to null, and the toString call on the next line then
				// throws; the catch below turns that case into an empty list too.
				bookingHistoryList = new Gson().fromJson(data, new TypeToken<ArrayList<BookingConfirmationResponseContainer>>()
				{
				}.getType());
				// Logs the whole parsed history at error level each time it is read.
				Log.e("SharedPreferenceUtils", bookingHistoryList.toString());
			}
			catch(Exception e)
			{
				Log.e("SharedPreferenceUtils", "Exception while fetching bookingHistoryDataList from SharedPreferences : " + e);
				e.printStackTrace();
				// A parse failure, or a null parse result, becomes a new empty list, so callers
				// never receive null.
				bookingHistoryList = new ArrayList<BookingConfirmationResponseContainer>();
			}
		}
		else
		{
			// No stored history also gives an empty list.
			bookingHistoryList = new ArrayList<BookingConfirmationResponseContainer>();
		}
		return bookingHistoryList;
	}

	/**
	 * Clears the file and stores the request as JSON, or an empty string on reset.
	 */
	@SuppressWarnings("static-access")
	public static void storeCheckAndUpdatePromoRequestData(Context context, CheckAndUpdateRequestBean checkAndUpdateRequestBean, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("checkAndUpdatePromoRequestDataPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		if(reset)
		{
			editor.putString("checkAndUpdatePromoKey", "");
		}
		else
		{
			editor.putString("checkAndUpdatePromoKey", new Gson().toJson(checkAndUpdateRequestBean, CheckAndUpdateRequestBean.class));
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static CheckAndUpdateRequestBean getCheckAndUpdatePromoRequestData(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("checkAndUpdatePromoRequestDataPrefs", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("checkAndUpdatePromoKey", "");
		CheckAndUpdateRequestBean checkAndUpdateRequestBean = null;
		// Returns null when nothing has been stored or after a reset.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			checkAndUpdateRequestBean = new Gson().fromJson(data, CheckAndUpdateRequestBean.class);
		}
		return checkAndUpdateRequestBean;
	}

	@SuppressWarnings("static-access")
	public static void storeUserPreferedLanguage(Context context, String language, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("userPreferedLanguagePrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The file is cleared so only the language key remains after the write.
		editor.clear().commit();
		if(reset)
		{
			// A reset stores an empty string, so getUserPreferedLanguage then returns that empty
			// string rather than the en default, because the key now exists.
			editor.putString("userPreferedLanguageKey", "");
		}
		else
		{
			editor.putString("userPreferedLanguageKey", language);
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static String getUserPreferedLanguage(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("userPreferedLanguagePrefs", context.MODE_PRIVATE);
		// The en default applies only while the key has never been written; passing null to the
		// writer removes the key and brings the default back.
		return sharedPreferences.getString("userPreferedLanguageKey", "en");
	}

	@SuppressWarnings("static-access")
	public static void storeIsLanguageChanged(Context context, boolean isLanguageChanged)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isLanguageChangedPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing first keeps the flag as the file's only key.
		editor.clear().commit();
		editor.putBoolean("isLanguageChangedKey", isLanguageChanged);
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static boolean isLanguageChanged(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("isLanguageChangedPrefs", context.MODE_PRIVATE);
		// Defaults to false when the flag has never been stored.
		return sharedPreferences.getBoolean("isLanguageChangedKey", false);
	}

	@SuppressWarnings("static-access")
	public static void storeTabPosition(Context context, int tabPosition)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("tabPositionPrefs", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		// The position is stored as given, with no range check.
		editor.putInt("tabPositionKey", tabPosition);
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static int getTabPosition(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("tabPositionPrefs", context.MODE_PRIVATE);
		// Returns 0, the first tab, when no position has been stored.
		return sharedPreferences.getInt("tabPositionKey", 0);
	}

	@SuppressWarnings("static-access")
	public static void storePaymentTransactionId(Context context, String paymentTransactionId, boolean reset)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("paymentTransactionId", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The file is emptied before the new ID is written.
		editor.clear().commit();
		if(reset)
		{
			// Reset stores an empty string, which the getter returns as is.
			editor.putString("paymentTransactionIdKey", "");
		}
		else
		{
			editor.putString("paymentTransactionIdKey", paymentTransactionId);
		}
		editor.commit();
	}

	@SuppressWarnings("static-access")
	public static String getPaymentTransactionId(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("paymentTransactionId", context.MODE_PRIVATE);
		// Returns an empty string both before any ID is stored and after a reset.
		return sharedPreferences.getString("paymentTransactionIdKey", "");
	}

	/**
	 * Cleaning booking flow SharedPreferences in background
	 * <p>
	 * search criteria, selected trip, filter, selected seats, hold seat response and promo code validation data
	 * 
	 * @param context
	 */
	public static void cleanSharedPreferences(Context context)
	{
		try
		{
			// execute() only starts the task and returns at once, so the six stores may still hold
			// data when this method returns; like any AsyncTask, it has to be started from the
			// main thread.
			new ResetPreferencesTask(context, 2).execute();
		}
		catch(Exception e)
		{
			Log.e("SharedPreferenceUtils", "Exception inside cleanSharedPreferences() : " + "" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Reseting All Tutorial Screens in background
	 * <p>
	 * <ul>
	 * <li>From Tutorial
	 * <li>Filter Tutorial
	 * <li>Seat Map Tutorial etc.
	 * </ul>
	 * 
	 * @param context
	 */
	public static void resetTutorialScreens(Context context)
	{
		try
		{
			// The tutorial flags are reset asynchronously, so a tutorial check made right after
			// this call may still read the old value.
			new ResetPreferencesTask(context, 1).execute();
		}
		catch(Exception e)
		{
			Log.e("SharedPreferenceUtils", "Exception inside resetTutorialScreens() : " + "" + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * sets countries to the existing key `countries` of SharedPreference. If the selected country is not in the list, the stored data is cleared and the selected country is stored as main country.
	 * 
	 * @param context
	 * @param selectedCountry
	 * @param countryList
	 */
	
	@SuppressWarnings("static-access")
	public static void refreshCountries(Context context,Country selectedCountry, List<Country> countryList, int version) {
		// The countries file holds main_country, countries and country_version together, so this
		// method clears it only when the main country has to be replaced.
		SharedPreferences sharedPreferences = context.getSharedPreferences("countries", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// If the selected country's name is not found in the new list, everything in the file is
		// removed and the selected country becomes the main country; otherwise the existing
		// main_country is kept.
		if(!existCountry(countryList,selectedCountry)){
			editor.clear().commit();
			editor.putString("main_country", new Gson().toJson(selectedCountry));
		}
		// The list and version are written in every case, in the same final commit.
		editor.putString("countries", new Gson().toJson(countryList));
		editor.putInt("country_version",version);
		editor.commit();
		
	}

	/**
	 * Linear search that matches by name alone, comparing each list entry's name with the selected
	 * country's name; it stops at the first match, for example returning true at index 2 of a list
	 * of five once that entry's name equals the selected name.
	 */
	public static Boolean existCountry(List<Country> countryList,
			Country selectedCountry) {
		Boolean exist = false;
		for(int i=0; i<countryList.size();i++){
			// A null countryList, or a null name on an entry reached before a match, throws a
			// NullPointerException; a null selected name simply never matches.
			if(countryList.get(i).getName().equals(selectedCountry.getName())){
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * first time sets countries to a key `countries` of SharedPreference.
	 * 
	 * @param context
	 * @param selectedCountry
	 * @param countryList
	 */
	
	@SuppressWarnings("static-access")
	public static void firstTimeStoreCountries(Context context,Country selectedCountry, List<Country> countryList, int version) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("countries", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Emptying the file first makes sure the main country, list and version are the only keys
		// afterwards.
		editor.clear().commit(); 
		editor.putString("main_country", new Gson().toJson(selectedCountry));
		editor.putString("countries", new Gson().toJson(countryList));
		editor.putInt("country_version",version);
		editor.commit();
		
	}
	
	@SuppressWarnings("static-access")
	public static void storeSelectedCountry(Context context, Country selectedCountry) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("countries", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("main_country", new Gson().toJson(selectedCountry));
		editor.commit();	
		
	}
	
	@SuppressWarnings("static-access")
	public static void storeCountries(Context context, Country selectedCountry, List<Country> countryList, int version){
		SharedPreferences sharedPreferences = context.getSharedPreferences("countries", context.MODE_PRIVATE);
		// A null default is used so that a missing countries key can be told apart from any stored
		// value.
		String defCountries = null;
		// if SharedPreferences has no value then its a fresh user
		if(sharedPreferences.getString("countries", defCountries) == null){
			// The first store always records version 1, whatever version was passed; for example,
			// a first call with version 5 saves 1, and the next call with 5 then runs
			// refreshCountries.
			firstTimeStoreCountries(context,selectedCountry, countryList, 1); // first time version will always be 1
		}else{
			// Falls back to 1 if the version key is missing while the list exists.
			int lastSyncedVersion = sharedPreferences.getInt("country_version", 1);
			// if the stored version is older then sync the new content else do nothing
			if(lastSyncedVersion<version){
				refreshCountries(context,selectedCountry, countryList, version);
			}
		}
	}
	
	
	@SuppressWarnings("static-access")
	public static Country getMainCountry( Context context ){
		SharedPreferences sharedPreferences = context.getSharedPreferences("countries", context.MODE_PRIVATE);
		String defCountry = "";
		// With no main country stored the empty default is passed to Gson, which returns null for
		// empty input, so callers get null.
		return new Gson().fromJson( sharedPreferences.getString("main_country", defCountry), Country.class);
	}
	
	@SuppressWarnings("static-access")
	public static ArrayList<Country> getAllCountries( Context context ) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("countries", context.MODE_PRIVATE);
		String defCountries = "";
		// Returns null when no country list has been stored; otherwise the TypeToken lets Gson
		// build Country entries in an ArrayList.
		return new Gson().fromJson( sharedPreferences.getString("countries", defCountries), new TypeToken<ArrayList<Country>>(){}.getType());
	}
	
	@SuppressWarnings("static-access")
	public static void storeDefaultTrips(Context context,ArrayList<Trips> trips){
		SharedPreferences sharedPreferences = context.getSharedPreferences("trips_pref", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The file is emptied first so the new list replaces the previous trips completely.
		editor.clear().commit();
		editor.putString("trips_list", new Gson().toJson(trips));
		editor.commit();
	}
	
	@SuppressWarnings("static-access")
	public static ArrayList<Trips> getDefaultTrips(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("trips_pref", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("trips_list", "");

		// A missing list gives null rather than an empty list.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			// The TypeToken keeps the Trips element type for Gson.
			return new Gson().fromJson(data, new TypeToken<ArrayList<Trips>>()
			{
			}.getType());
		}
        return null;
	}
	
	@SuppressWarnings("static-access")
	public static void storeCODAddress(Context context,ArrayList<Address> address){
		// The file name and the key are both list_address; the whole list is replaced on each
		// call.
		SharedPreferences sharedPreferences = context.getSharedPreferences("list_address", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit();
		editor.putString("list_address", new Gson().toJson(address));
		editor.commit();
			
	}
	
	@SuppressWarnings("static-access")
	public static ArrayList<Address> getCODAddress(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("list_address", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("list_address", "");

		// Returns null when no address list has been stored.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			return new Gson().fromJson(data, new TypeToken<ArrayList<Address>>()
			{
			}.getType());
		}
        return null;
	}
	
	@SuppressWarnings("static-access")
	public static void storeSelectedAddress(Context context,Address address){
		SharedPreferences sharedPreferences = context.getSharedPreferences("address", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing first keeps only the latest selected address in the address file.
		editor.clear().commit();
		editor.putString("selected_address", new Gson().toJson(address));
		editor.commit();
	}
	
	@SuppressWarnings("static-access")
	public static Address getSelectedAddress(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("address", context.MODE_PRIVATE);
		String data = sharedPreferences.getString("selected_address", "");

		// Null is returned when no address has been selected yet.
		if( ! CommonUtils.isNullOrEmpty(data))
		{
			return new Gson().fromJson(data, new TypeToken<Address>()
			{
			}.getType());
		}

        return null;
	}
	
	@SuppressWarnings("static-access")
	public static void storeCODAllowed(Context context,boolean cod){
		SharedPreferences sharedPreferences = context.getSharedPreferences("cod", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The file is emptied before the flag is written, leaving it as the only key.
		editor.clear().commit();
		editor.putBoolean("cod_allowed", cod);
		editor.commit();
	}
	
	@SuppressWarnings("static-access")
	public static boolean getCODAllowed(Context context)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences("cod", context.MODE_PRIVATE);
		// Defaults to false until a value is stored.
		return sharedPreferences.getBoolean("cod_allowed", false);
	}

	@SuppressWarnings("static-access")
	public static void storeUserSession(Context context , User user) {		
		SharedPreferences sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A null user is stored as an empty string, which getUserSession turns into null; the file
		// is not cleared, so only this key is replaced.
		editor.putString("user_session", user == null ? "" : new Gson().toJson(user));
		editor.commit();		
	}
	
	@SuppressWarnings("static-access")
	public static User getUserSession(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
		String defuser = "";
		// Gson returns null for the empty default, so both a missing session and a stored null
		// user give null.
		return new Gson().fromJson(sharedPreferences.getString("user_session", defuser), User.class);
	}
	
	@SuppressWarnings("static-access")
	public static void storeUseWallet(Context context ,String isUseWallet ){
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("wallet", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear().commit(); // just be sure not to have anything else in this file
		// The wallet choice is kept as a string, not a boolean; passing null removes the key.
		editor.putString("wallet_key", isUseWallet);
		editor.commit();

	}
	
	@SuppressWarnings("static-access")
	public static String getUseWallet(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("wallet", context.MODE_PRIVATE);
		String defUseWallet = null;
		// Returns null when no choice has been stored.
		return sharedPreferences.getString("wallet_key", defUseWallet);
	}

	/**
	 * Chat button position
	 */
	@SuppressWarnings("static-access")
	public static void setChatButtonX(Context context, int x) {
		// apply() writes in the background without blocking; the PREFS_CTB_APP file is shared with
		// other keys, so it must not be cleared here.
		context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).edit().putInt("KEY_CHAT_BUTTON_X", x).apply();
	}

	@SuppressWarnings("static-access")
	public static int getChatButtonX(Context context) {
		// -1 means no position has been saved yet, as a stored x is never expected to be negative.
		return context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).getInt("KEY_CHAT_BUTTON_X", -1);
	}

	@SuppressWarnings("static-access")
	public static void setChatButtonY(Context context, int y) {
		// The key KEY__CHAT_BUTTON_Y, with its double underscore, must match the getter exactly as
		// written.
		context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).edit().putInt("KEY__CHAT_BUTTON_Y", y).apply();
	}

	@SuppressWarnings("static-access")
	public static int getChatButtonY(Context context) {
		// Returns -1 until a y position has been saved.
		return context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).getInt("KEY__CHAT_BUTTON_Y", -1);
	}

	@SuppressWarnings("static-access")
	public static void setAndroidPlayStoreVersion(Context context, int version) {
		// Uses a synchronous commit(), unlike the chat button setters, and shares the
		// PREFS_CTB_APP file with them.
		context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).edit().putInt("KEY_ANDROID_PLAY_STORE_VERSION", version).commit();
	}

	@SuppressWarnings("static-access")
	public static int getAndroidPlayStoreVersion(Context context) {
		// Returns 0 when no version has been stored.
		return context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).getInt("KEY_ANDROID_PLAY_STORE_VERSION", 0);
	}

	@SuppressWarnings("static-access")
	public static void resetFirstLogin(Context context) {
		// Stores false, after which isFirstLogin returns false until app data is cleared.
		context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).edit().putBoolean("KEY_FIRST_LOGIN", false).commit();
	}

	@SuppressWarnings("static-access")
	public static boolean isFirstLogin(Context context) {
		// Defaults to true, so a login counts as the first one until resetFirstLogin has been
		// called.
		return context.getSharedPreferences("PREFS_CTB_APP", context.MODE_PRIVATE).getBoolean("KEY_FIRST_LOGIN", true);
	}
}
