/*
 * Shows one push notification, saved earlier in shared preferences, as a custom dialog over this
 * activity, then clears the saved copy so the same message is not shown again. onCreate reads the
 * message and passes it to showPushNotificationDialogBox, which fills in the title and body and
 * then sets up the two buttons according to the message's event code. The left button closes the
 * dialog and usually finishes the activity. The right button, when shown, opens a follow-up
 * screen: booking history, the store page, promotions or a URL. If anything fails while the dialog
 * is being built, the error is logged and no dialog appears.
 */
package com.telbevio.mobileapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.BookingDetails;
import com.telbevio.mobileapp.domains.PushNotificationMessage;
import com.telbevio.mobileapp.domains.constant.PushNotificationEventCode;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class NotificationActivity extends Activity {

	/**
	 * getClass() is evaluated at run time, so a subclass would log under its own class name rather
	 * than this one.
	 */
	private final String logTag = this.getClass().getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_activity_layout);
		
		// With no saved message the activity only shows its layout and stays open until the user
		// leaves it.
		PushNotificationMessage pushNotificationMessage = SharedPreferenceUtils.getPushNotificationMessage(NotificationActivity.this);
		
		if (pushNotificationMessage != null) {
			Log.d(logTag, "pushNotificationMessage : " + pushNotificationMessage);
			showPushNotificationDialogBox(pushNotificationMessage);
			// Runs after the dialog has been built. showPushNotificationDialogBox catches every
			// exception itself, so the saved message is cleared even when the dialog could not be
			// shown.
			SharedPreferenceUtils.storePushNotificationMessage(NotificationActivity.this, null, true);
		}
	}
	
	/**
	 * Called after dialog.dismiss() in each closing path, so that no empty notification screen is
	 * left behind once the dialog is gone.
	 */
	private void exitActivity2() {

		try {
			finish();

		} catch (Exception e) {
			Log
					.e(logTag,
							"Exception inside exitActivity() : "
									+ e.getMessage());
		}

	}

	/**
	 * Only delegates. While the dialog is showing it takes the key events, so the back key is
	 * handled by the dialog's key listener instead.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	/**
	 * Show Push Notification Dialog Box
	 */
	public void showPushNotificationDialogBox(final PushNotificationMessage pushNotificationMessage) {
		
		try {

			final Dialog dialog = new Dialog(NotificationActivity.this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.push_notification_custom_dialog_layout);
			dialog.setCanceledOnTouchOutside(false);

			// for handling the back button press
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				// Returns true for every key, so the dialog consumes all key events. Only back
				// closes it, dismissing the dialog and finishing the activity. Because outside
				// touches are also ignored, the buttons and back are the only ways out.
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						exitActivity2();
					}
					return true;
				}
			});

			TextView titleTextView = (TextView) dialog.findViewById(R.id.title_textview);
			titleTextView.setTypeface(CommonUtils.getFontStyleForBoldText(NotificationActivity.this));
			titleTextView.setText(pushNotificationMessage.getTitle());

			ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_icon);
			imageView.setImageResource(R.drawable.app_icon);

			TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_text);
			messageTextView.setTypeface(CommonUtils.getFontStyleForMediumText(NotificationActivity.this));

			// The long message is preferred. The short one is a fallback when the long one is null
			// or empty.
			if (!CommonUtils.isNullOrEmpty(pushNotificationMessage.getLongMsg())) {
				// set long message for push notification
				messageTextView.setText(pushNotificationMessage.getLongMsg());
			} else {
				// set short message for push notification (If long message is null or empty)
				messageTextView.setText(pushNotificationMessage.getShortMsg());
			}
			
			// make web URLs in the message clickable
			Linkify.addLinks(messageTextView, Linkify.WEB_URLS);

			// The left button closes the dialog in every branch. The right button carries the
			// branch's action or is hidden with GONE.
			final Button dismissButton = (Button) dialog.findViewById(R.id.dialog_left_button);
			final Button continueButton = (Button) dialog.findViewById(R.id.dialog_right_button);
			dismissButton.setTypeface(CommonUtils.getFontStyleForBoldText(NotificationActivity.this));
			continueButton.setTypeface(CommonUtils.getFontStyleForBoldText(NotificationActivity.this));

			// The constant's code sits on the left of equals, so a null event code matches no
			// branch instead of throwing. An unmatched code still shows the dialog, with the
			// buttons as the layout defines them and no click listeners set here.
			if (PushNotificationEventCode.HISTORY.getEventCode().equals(pushNotificationMessage.getEventCode())) {
				
				// The saved flag is reset to false further down, so it affects only the dialog
				// currently being built.
				boolean isMakeBookingActivity = SharedPreferenceUtils.isMakeBookingActivity(NotificationActivity.this);
				Log.d(logTag, "Inside History - > isMakeBookingActivity : " + isMakeBookingActivity);
				
				if (isMakeBookingActivity) {
					
					// if Push Notification Event was triggered from inside Make Booking Activity
					
					dismissButton.setText(getString(R.string.continue_text));
					dismissButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							dialog.dismiss();
							
							exitActivity2();
						}
					});
					continueButton.setVisibility(View.GONE);
					SharedPreferenceUtils.setMakeBookingActivity(NotificationActivity.this, false);
					
				} else {
					dismissButton.setText(getString(R.string.dismiss));
					continueButton.setText(getString(R.string.booking_details));
					
					dismissButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							dialog.dismiss();
							
							exitActivity2();
						}
					});
					continueButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							dialog.dismiss();
							
							if (!CommonUtils.isNullOrEmpty(pushNotificationMessage.getEventValue())) {
								
								ArrayList<BookingConfirmationResponseContainer> bookingHistoryDataList = SharedPreferenceUtils.getBookingHistoryData(NotificationActivity.this);
								
								if (bookingHistoryDataList != null && bookingHistoryDataList.size() > 0) {
									
									// selectedBookingConfirmationData is assigned before the PNR
									// test, so after the break it holds the matching entry. For
									// example, with PNRs [A, B, C] and event value B, the loop
									// stops at B. If nothing matches, it ends on the last entry,
									// but isPnrMatched stays false and nothing is started.
									boolean isPnrMatched = false;
									BookingConfirmationResponseContainer selectedBookingConfirmationData = null;
									for (BookingConfirmationResponseContainer bookingConfirmationData : bookingHistoryDataList) {
										
										selectedBookingConfirmationData = bookingConfirmationData;
										
										// Only the first BookingDetails of each saved booking is
										// compared against the event value.
										BookingDetails bookingDetails = bookingConfirmationData.getBookingDetailsList().get(0);
										String pnr = bookingDetails.getPnr();
										
										if (pnr.equals(pushNotificationMessage.getEventValue())) {
											isPnrMatched = true;
											break;
										}
									}
									
									if (isPnrMatched) {
										// Passes the whole history list, the matched booking and a
										// flag marking the launch as coming from a notification.
										// This path does not call exitActivity2, so this activity
										// stays beneath the history screen.
										Intent intent = new Intent(NotificationActivity.this, BookingHistoryActivity.class);
										intent.putParcelableArrayListExtra("bookingHistoryDataList", bookingHistoryDataList);
										intent.putExtra("isPushNotificationEvent", true);
										intent.putExtra("selectedBookingHistory", selectedBookingConfirmationData);
										startActivity(intent);
									}
								}
							}
						}
					});
				}
				
			} else if (PushNotificationEventCode.DEFAULT_MSG.getEventCode().equals(pushNotificationMessage.getEventCode())) {
				dismissButton.setText(getString(R.string.continue_text));
				dismissButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						dialog.dismiss();
						
						exitActivity2();
					}
				});
				continueButton.setVisibility(View.GONE);
				
			} else if (PushNotificationEventCode.RATE_APP.getEventCode().equals(pushNotificationMessage.getEventCode())) {
				dismissButton.setText(getString(R.string.no_thanks));
				continueButton.setText(getString(R.string.rate_the_app));
				
				dismissButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						dialog.dismiss();
						
						exitActivity2();
					}
				});
				continueButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						dialog.dismiss();
						
						// Tries the store app's market URI first and falls back to the web store
						// URL when no activity handles it. If some other exception occurs, the
						// outer catch logs it and repeats the same two attempts.
						String appPackageName = getPackageName();					// Application package name
						try {
							// open app with Google Play app on device
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								// open app with Browser (If Google Play app is not found on device)
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						} catch(Exception ex) {
							Log.e(logTag, "Exception inside Push Notification -> Rate App : " + ex);
							ex.printStackTrace();
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						}
					}
				});
				
			} else if (PushNotificationEventCode.PROMOTIONS.getEventCode().equals(pushNotificationMessage.getEventCode())) {
				dismissButton.setText(getString(R.string.no_thanks));
				continueButton.setText(getString(R.string.see_promotions));
				
				dismissButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						dialog.dismiss();
						
						exitActivity2();
					}
				});
				continueButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						// The try covers both dismissing the dialog and starting the promotions
						// screen. A failure is only logged, and the activity is not finished on
						// this path.
						try {
							dialog.dismiss();

							Intent intent = new Intent(NotificationActivity.this, PromotionsActivity.class);
							startActivity(intent);
							
						} catch (Exception ex) {
							Log.e(logTag, "Exception inside Push Notification -> Promotions : " + ex);
							ex.printStackTrace();
						}
					}
				});
				
			} else if (PushNotificationEventCode.OPEN_URL.getEventCode().equals(pushNotificationMessage.getEventCode())) {
				dismissButton.setText(getString(R.string.dismiss));
				continueButton.setText(getString(R.string.continue_text));
				
				dismissButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						dialog.dismiss();
						
						exitActivity2();
					}
				});
				continueButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						dialog.dismiss();
						
						// The event value is parsed as a URI and handed to whatever app handles
						// ACTION_VIEW for it. An empty value or a missing handler is only logged.
						// Either way the dialog is already dismissed and the activity stays open.
						if (!CommonUtils.isNullOrEmpty(pushNotificationMessage.getEventValue())) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushNotificationMessage.getEventValue()));
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException anfe) {
								Log.e(logTag, "No activity found to open PushNotificationMessage -> EventValue : " + anfe);
							}
							
						} else {
							Log.e(logTag, "PushNotificationMessage -> EventValue is null or empty");
						}
					}
				});
				
			} else if (PushNotificationEventCode.BOOKING_CONFIRMATION.getEventCode().equals(pushNotificationMessage.getEventCode())) {
				// Booking confirmations get the same single "continue" button as default messages.
				// Tapping it closes the dialog and finishes the activity.
				dismissButton.setText(getString(R.string.continue_text));
				dismissButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						dialog.dismiss();
						
						exitActivity2();
					}
				});
				continueButton.setVisibility(View.GONE);
				
			}
			
			// Shown only after every view lookup and button setup has succeeded. An exception
			// anywhere above skips this line and goes to the catch.
			dialog.show();
			
		} catch (Exception exception) {
			Log.e(logTag, "Exception inside showPushNotificationDialogBox() : " + exception);
			exception.printStackTrace();
		}
	}
}
