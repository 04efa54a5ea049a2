/*
 * Static bridge that lets a Cocos2d-x game drive Konotor, and setActivity must be called first. It
 * stores the activity and Konotor instance in static fields and registers a local receiver that
 * forwards "Konotor_UnreadMessageCountChanged" broadcasts to the native unreadCountChanged
 * callback. The other static methods pass user data, init, update and unread-count requests to the
 * stored instance. Before setActivity has run they do nothing, log a warning or return -1. main
 * and go print the class's public methods.
 */
package com.tordemex.konotor.cocos2dx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tordemex.konotor.Konotor;

import java.lang.reflect.Method;

public class KonotorCocos2DXWrapper {

	public static final String TAG = KonotorCocos2DXWrapper.class.getName();
	private static Activity activity;
	private static Konotor konotor;
	
	/**
	 * The body is implemented on the native side through JNI, and its library must be loaded
	 * before the first broadcast arrives, or the call throws UnsatisfiedLinkError.
	 */
	public static native void unreadCountChanged();
	
	public static void setActivity(Activity activity) {
		
		KonotorCocos2DXWrapper.activity = activity;
		
		KonotorCocos2DXWrapper.konotor = Konotor.getInstance(activity.getApplicationContext());

		// Each setActivity call registers one more receiver, so after n calls a single broadcast
		// invokes the native callback n times.
		BroadcastReceiver unreadMessageCountChangedReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(final Context  context, final Intent intent) {
				KonotorCocos2DXWrapper.unreadCountChanged();				
			}
		};
		
		IntentFilter intentFilter = new IntentFilter("Konotor_UnreadMessageCountChanged");
		// LocalBroadcastManager only delivers intents sent through it inside this process, not
		// system-wide broadcasts.
		LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(unreadMessageCountChangedReceiver, intentFilter);
	}

	public static void showFeedbackWidget() {
		// The widget needs both the instance and the activity; if either is missing, it only logs
		// a warning.
		if (KonotorCocos2DXWrapper.konotor == null || KonotorCocos2DXWrapper.activity == null) {
			Log.w(TAG, "konotor or the activity reference is null. Was setActivity() called ? ");
			return;
		}
		KonotorCocos2DXWrapper.konotor.launchFeedbackScreen(KonotorCocos2DXWrapper.activity);
	}

	// ===========================================================
	 // Methods for setting up user data
	 // ===========================================================

	 public static void setEmail(String email) {
		 // Setters called before setActivity are dropped silently, unlike init and update, which
		 // log a warning.
		 if (KonotorCocos2DXWrapper.konotor != null) {
			 KonotorCocos2DXWrapper.konotor.withUserEmail(email);
		 }
	 }

	 public static void setUserMeta(String key, String value) {
		 if (KonotorCocos2DXWrapper.konotor != null) {
		 KonotorCocos2DXWrapper.konotor.withUserMeta(key, value);

		 }
	 }

	 public static void setUsername(String userName) {
		 if (KonotorCocos2DXWrapper.konotor != null) {
			 KonotorCocos2DXWrapper.konotor.withUserName(userName);
		 }
	 }

	 public static void setUserIdentifier(String identifier) {
		 if (KonotorCocos2DXWrapper.konotor != null) {
			 KonotorCocos2DXWrapper.konotor.withIdentifier(identifier);
		 }
	 }

	 //  ===========================================================
	 // Methods for initializing Konotor
	 // ===========================================================

	 public static void init(String appID, String appKey) {
		 if (KonotorCocos2DXWrapper.konotor != null) {
			 KonotorCocos2DXWrapper.konotor.init(appID, appKey);
		 } else {
			 Log.w(TAG, "The konotor reference is null. Was setActivity() called ? ");
		 }
	 }

	 public static void update() {
		 if (KonotorCocos2DXWrapper.konotor != null) {
			 KonotorCocos2DXWrapper.konotor.update();
		 } else {
			 Log.w(TAG, "The konotor reference is null. Was setActivity() called ? ");
		 }
	 }

	 public static int getUnreadMessageCount() {
		 
		 // -1 is returned when setActivity has not run, so the caller can tell that apart from a
		 // real count of 0.
		 int unreadMessageCount = -1;
		 
		 if (KonotorCocos2DXWrapper.konotor != null) {
			 
			 unreadMessageCount = KonotorCocos2DXWrapper.konotor.getUnreadMessageCount();
			 
		 } else {
			 Log.w(TAG, "The konotor reference is null. Was setActivity() called ? getUnreadMessageCount");
		 }
		 
		 return unreadMessageCount;
	 }
	 
    public static void main(String ... args) {
        new KonotorCocos2DXWrapper().go();
    }

    public void go() {
        // getMethods lists public methods only, including static ones and those inherited from
        // Object.
        Class c = this.getClass();

        Method[] mList = c.getMethods();

        for (Method m : mList) {
            System.out.println(m.toString());
        }
    }
}
