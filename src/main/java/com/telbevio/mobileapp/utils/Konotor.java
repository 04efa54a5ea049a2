/*
 * Static helpers that set up the third-party support-chat client, identified by the device IMEI.
 * They push user contact details to it and hand it a push registration id. Each helper catches any
 * exception and only logs its message, so a failing library call never reaches the caller.
 * setUserMeta repeats the whole builder setup before its own init, so it does not depend on init
 * having run earlier.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.util.Log;

public class Konotor {

	public static void init(Context context) {
		try {
			// GCM registration by the library is turned off here. The push id reaches it only
			// through updateKonotorGCMRegId.
			com.tordemex.konotor.Konotor.getInstance(context).withNoGcmRegistration(true)
					.withIdentifier(ActivityUtils.getIMEI(context))
					.withLaunchMainActivityOnFinish(true).withSupportName("RoadLink Team")
					.withWelcomeMessage("Hi! How can we help you?").withFeedbackScreenTitle("Talk to us")
					.init("YOUR_KONOTOR_APP_ID", "YOUR_KONOTOR_APP_KEY");
		} catch (Exception e) {
			// Only the exception message is logged, not the stack trace.
			Log.e("Konotor", "Exception occur inside init() : " + e.getMessage());
		}
	}

	public static void setUserMeta(Context context, String name, String mobile, String email) {
		try {
			// The user email comes from the device through ActivityUtils.getEmail, while the email
			// argument is stored only as the customerEmailId meta value.
			com.tordemex.konotor.Konotor.getInstance(context).withNoGcmRegistration(true).withIdentifier(ActivityUtils.getIMEI(context)).withLaunchMainActivityOnFinish(true).withUserEmail(ActivityUtils.getEmail(context)).withUserName(name).withUserMeta("customerName", name).withUserMeta("customerEmailId", email)
					.withUserMeta("customerPhoneNum", mobile).init("YOUR_KONOTOR_APP_ID", "YOUR_KONOTOR_APP_KEY");
			// Calls update() on the instance that getInstance returns, after init has run with the
			// new user fields.
			com.tordemex.konotor.Konotor.getInstance(context).update();
		} catch (Exception e) {
			Log.e("Konotor", "Exception occur inside setUserMeta() : " + e.getMessage());
		}
	}
	
	public static void updateKonotorGCMRegId(Context context, String registarionid){
		try {
	         // registarionid is passed to the library unchanged, with no null or empty check here.
	         com.tordemex.konotor.Konotor.getInstance(context).updateGcmRegistrationId(registarionid);
		} catch (Exception e) {
			Log.e("Konotor", "Exception occur inside updateKonotorGCMRegId() : " + e.getMessage());
		}
	}
}
