/*
 * Lets a signed-in user view and edit their profile, verify or change email and phone, change the
 * password and log out. onCreate attaches a listener to each view and then calls populateFields,
 * which loads the stored session into userSession and fills the form. userSession is the shared
 * state that every network call passes to the session header map. Save, password change and logout
 * each show the one shared progress dialog, enqueue a Retrofit call through loginRestClient, and
 * dismiss the dialog in both the response and failure callbacks. Verification and number-change
 * screens are started for a result, and on RESULT_OK the form is filled again from the stored
 * session.
 */
package com.telbevio.mobileapp.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.ChangePasswordRequest;
import com.telbevio.mobileapp.domains.ErrorResponse;
import com.telbevio.mobileapp.domains.LoginResponseContainer;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.services.LoginRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All screen state lives in view references and userSession; onSaveInstanceState only calls super,
 * so nothing extra is written to the instance-state bundle.
 */
public class EditProfileActivity extends FragmentActivity {
	private final String logTag = EditProfileActivity.class.getSimpleName();
	
	private LinearLayout passwordLayout;

	private ImageButton backButton;
	private EditText usernameEditText;
	private EditText emailEditText;
	private EditText phoneEditText;
	private EditText dobEditText;
	private Spinner genderSpinner;
	private TextView verifyEmailText, verifyMobileText, changeMobileText, changePasswordText;
	private ImageView emailTickImage;
	private Button saveProfileButton;

	private EditText oldPasswordEditText, newPasswordEditText;
	
	private FrameLayout saveChangesFrame, passwordFrame;
	private Button logOutButton, cancelSaveButton, confirmSaveButton, noButton, submitPasswordButton, cancelPasswordButton;
	
	/**
	 * Starting date for the picker; with DatePickerDialog's zero-based months these defaults open
	 * on 1 January 1980. onDateSet overwrites all three with the last chosen date.
	 */
	private int birthYear = 1980;
	private int birthMonth = 0;
	private int birthDay = 1;
	
	/**
	 * Loaded by populateFields and replaced after a successful profile update; it supplies the
	 * session headers for every request and is the baseline hasUnsavedChanges compares the form
	 * against.
	 */
	private User userSession;
	
	private LoginRestClient loginRestClient = new LoginRestClient();
	
	/**
	 * Created on first use by showProgressDialog and reused by every later request.
	 */
	private ProgressDialog progressDialog;
	/**
		 * Android life-cycle methods override
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_edit_profile);

			RelativeLayout layout= (RelativeLayout) findViewById(R.id.layout_edit_profile);
			CommonUtils.overrideFonts(getApplicationContext(), layout);


			changeMobileText= (TextView) findViewById(R.id.change_mobile);
			changeMobileText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Request code 4 identifies a returning number change in onActivityResult; the
					// requestFrom extra passes this class's simple name to the started screen.
					Intent intent1=UserActivity.getIntent(EditProfileActivity.this, "changeNumber");
					intent1.putExtra("requestFrom",EditProfileActivity.class.getSimpleName());
					startActivityForResult(intent1, 4);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

				}
			});
			verifyMobileText= (TextView) findViewById(R.id.verify_mobile);
			verifyMobileText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Request code 1 identifies a returning mobile verification in
					// onActivityResult.
					Intent intent = UserActivity.getIntent(EditProfileActivity.this, "verifyNumber");
					intent.putExtra("requestFrom",EditProfileActivity.class.getSimpleName());
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}
			});
			/**emailTickImage**/
			emailTickImage = (ImageView) findViewById(R.id.tick_email);

			verifyEmailText= (TextView)findViewById(R.id.verify_txt);
			verifyEmailText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Request code 2 identifies a returning email verification in
					// onActivityResult.
					Intent intent = UserActivity.getIntent(EditProfileActivity.this, "verifyEmail");
					intent.putExtra("requestFrom",EditProfileActivity.class.getSimpleName());
					startActivityForResult(intent, 2);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}
			});

			/**password layout**/
			passwordLayout = (LinearLayout) findViewById(R.id.password_layout);

			/**logout button**/
			logOutButton = (Button) findViewById(R.id.log_out_btn);
			logOutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logOut2();
				}
			});

			backButton = (ImageButton) findViewById(R.id.back_button);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

			usernameEditText = (EditText) findViewById(R.id.username_edit_text);
			emailEditText = (EditText) findViewById(R.id.email_edit_text);
			phoneEditText = (EditText) findViewById(R.id.phone_number_edit_text);

			dobEditText = (EditText) findViewById(R.id.user_birth_edit_text);
			dobEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Opens on the last chosen or default date and reports the choice to
					// dateSetListener; the window background is made transparent before the dialog
					// is shown.
					DatePickerDialog dateDailog=new DatePickerDialog(EditProfileActivity.this,R.style.DialogTheme,dateSetListener,birthYear,birthMonth,birthDay);

					dateDailog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

					dateDailog.show();

				}
			});

			changePasswordText = (TextView) findViewById(R.id.change_password_txt);

			passwordFrame = (FrameLayout) findViewById(R.id.frame_password);
			oldPasswordEditText = (EditText) findViewById(R.id.old_password_edit_text);
			newPasswordEditText = (EditText) findViewById(R.id.new_password_edit_text);

			saveProfileButton = (Button) findViewById(R.id.save_profile);
			saveProfileButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// updateUserRequest is then reassigned to userSession, so the new User is
					// discarded and every setter below changes the in-memory session object
					// itself, which is what gets sent.
					User updateUserRequest=new User();
					updateUserRequest= userSession;
					String user_name  =usernameEditText.getText().toString().trim();
					String user_phone_no = phoneEditText.getText().toString().trim();

					String dob = dobEditText.getText().toString();
					int gender=genderSpinner.getSelectedItemPosition();
					// The field holds day-month-year, so the three parts are reversed before
					// storing: 05-07-1990 becomes 1990-07-05. An empty field leaves the stored
					// date as it was.
					if(!dob.equals("")){
						String[] temp=dob.split("-");
						userSession.setDob(temp[2]+"-"+temp[1]+"-"+temp[0]);

					}
					// Spinner position 0 means no choice and leaves gender untouched; position 1
					// sends "M" and any higher position sends "F".
					if(gender>0){
						if(gender==1){
							updateUserRequest.setGender("M");
						}else{
							updateUserRequest.setGender("F");
						}


					}
					// An empty name after trimming keeps the existing name rather than clearing
					// it.
					if(!user_name.equals("")){
						updateUserRequest.setName(user_name);
					}


					// Phone number and country code are copied from the session, so text typed
					// into the phone field is not sent; the email is sent exactly as typed,
					// without trimming.
					updateUserRequest.setPhoneNumber(userSession.getPhoneNumber());
					updateUserRequest.setPhoneNumberCountryCode(userSession.getPhoneNumberCountryCode());


					updateUserRequest.setEmail(emailEditText.getText().toString());
					updateUserRequest.setId(userSession.getId());
					updateProfile(updateUserRequest);
					Log.e("updateUserRequest",updateUserRequest.toString());
				}
			});

			saveChangesFrame = (FrameLayout) findViewById(R.id.frame_profile_change);
			cancelSaveButton = (Button) findViewById(R.id.cancel_save_btn);
			cancelSaveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveChangesFrame.setVisibility(View.GONE);
				}
			});
			confirmSaveButton = (Button) findViewById(R.id.save_profile_btn);
			confirmSaveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the prompt and replays the save button's click, so saving from the
					// prompt goes through the same handler as the save button.
					saveChangesFrame.setVisibility(View.GONE);
					saveProfileButton.performClick();
				}
			});
			noButton = (Button) findViewById(R.id.no_btn);
			noButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the screen without sending the edited fields.
					finish();
				}
			});
			changePasswordText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Both fields are cleared each time the overlay opens so earlier input does
					// not carry over.
					newPasswordEditText.setText("");
					oldPasswordEditText.setText("");
					passwordFrame.setVisibility(View.VISIBLE);

				}
			});

			submitPasswordButton = (Button) findViewById(R.id.submit_btn);
			submitPasswordButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String oldPassword = oldPasswordEditText.getText().toString();
					String newPassword = newPasswordEditText.getText().toString();
					// Checks run in order and stop at the first failure, placing the error on the
					// field concerned: old password present, old length 8 to 30 inclusive, new
					// password present, new length 8 to 30, then new differing from old. A
					// 7-character old password fails the second check and nothing is sent.
					if(oldPassword.equals("")){
						oldPasswordEditText.setError(EditProfileActivity.this.getString(R.string.error_msg_old_password));
						return;
					}
					else if(oldPassword.length()<8 || oldPassword.length()>30){

						oldPasswordEditText.setError(EditProfileActivity.this.getString(R.string.error_msg_password_requirement));
						return;
					}
					if(newPassword.equals("")){
						newPasswordEditText.setError(getString(R.string.new_password_required));
						return;
					}
					else if(newPassword.length()<8 || newPassword.length()>30){

						newPasswordEditText.setError(EditProfileActivity.this.getString(R.string.error_msg_password_requirement));
						return;
					}
					if(newPassword.equals(oldPassword)){

						newPasswordEditText.setError(getString(R.string.old_new_password_matching));

						return;
					}


					changePassword(oldPassword,newPassword);

				}
			});
			cancelPasswordButton = (Button) findViewById(R.id.cancel_btn);
			cancelPasswordButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					passwordFrame.setVisibility(View.GONE);

				}
			});

			genderSpinner = (Spinner) findViewById(R.id.user_gender_spinner);

			genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int arg2, long arg3) {
					// Turns the displayed selection text white; getChildAt(0) returns null when
					// the spinner has no child view, hence the check.
					TextView textView=(TextView) parent.getChildAt(0);
					if(textView != null)
					{
						textView.setTextColor(getResources().getColor(R.color.white));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			// Must come after every findViewById above, because populateFields sets text and
			// visibility on those views.
			populateFields();
			ActivityUtils.hideSoftKeyboard(this);
			
		}
		/**
		 * Builds the dialog once as non-cancelable and indeterminate, then shows it with the given
		 * message only if it is not already showing, so overlapping requests share one dialog.
		 */
		private void showProgressDialog(String message){
			if(progressDialog==null){
				progressDialog=new ProgressDialog(EditProfileActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
			}
			if(progressDialog!=null && !progressDialog.isShowing()){
				progressDialog.setMessage(message);
				progressDialog.show();
			}
		}
		/**
		 * Any exception from dismiss is swallowed, so calling this late, as onDestroy does, cannot
		 * crash the activity.
		 */
		private void dismissProgressDialog(){
			try{
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}catch(Exception e){
				
			}
		}
		private void populateFields() {

			userSession = SharedPreferenceUtils.getUserSession(this);
			// A verified email shows the tick and hides the verify link, and an unverified one
			// does the reverse; a verified mobile likewise offers change instead of verify.
			if(userSession.isEmailVerified()){
				verifyEmailText.setVisibility(View.GONE);
				emailTickImage.setVisibility(View.VISIBLE);
			}
			else
			{
				verifyEmailText.setVisibility(View.VISIBLE);
				emailTickImage.setVisibility(View.GONE);
			}
			if(userSession.isMobileVerified()){
				verifyMobileText.setVisibility(View.GONE);
				changeMobileText.setVisibility(View.VISIBLE);
			}
			else
			{
				verifyMobileText.setVisibility(View.VISIBLE);
				changeMobileText.setVisibility(View.GONE);
			}
			/**changing password visibility according to auth provider**/

			if(userSession.getAuthenticationProvider()!=null &&  !userSession.getAuthenticationProvider().equals("") &&   !userSession.getAuthenticationProvider().toLowerCase().equals("custom")){
				passwordLayout.setVisibility(View.GONE);
			}
			else
			{
				passwordLayout.setVisibility(View.VISIBLE);
			}


			if (userSession.getName() != null)
				usernameEditText.setText(userSession.getName());
			if (userSession.getEmail() != null)
				emailEditText.setText(userSession.getEmail());
			// The phone appears only when verified, as country code followed directly by the
			// number; hasUnsavedChanges compares against this same concatenation.
			if (userSession.isMobileVerified())
				phoneEditText.setText(userSession.getPhoneNumberCountryCode()+userSession.getPhoneNumber());
			if (userSession.getGender() != null) {
				// MAP_CODE_GENDER turns the stored gender string into a spinner position.
				int genderCode = CTBConstants.MAP_CODE_GENDER.get(userSession.getGender());
				genderSpinner.setSelection(genderCode);
			}
			if (userSession.getDob() != null) {
				try {
					// Stored as year-month-day and shown reversed: 1990-07-05 displays as
					// 05-07-1990. A value that does not split into three parts is logged and the
					// field is left unset.
					String[] temp=userSession.getDob().split("-");
					dobEditText.setText(temp[2]+"-"+temp[1]+"-"+temp[0]);

				}
				catch(Exception e)
				{
					Log.e("error",e.getMessage());
				}
				


			}

		}

		/**
		 * Compares the form with userSession and returns true at the first difference found: a
		 * non-empty name unlike the stored one, non-empty phone text unlike country code plus
		 * number, a date entered while the session has none, or a gender chosen while the session
		 * has none. Edits to email, or to a date or gender the session already holds, return
		 * false.
		 */
		private boolean hasUnsavedChanges() {

			String userName = usernameEditText.getText().toString();
			String phoneNumber = phoneEditText.getText().toString();
			String birthDate = dobEditText.getText().toString();
			int genderCode = genderSpinner.getSelectedItemPosition();
			Log.e("backuserSession",userSession.toString());
			if(!userName.equals("") && !userName.equals(userSession.getName()))
				return true;
			else if(!phoneNumber.equals("") && !(userSession.getPhoneNumberCountryCode()+userSession.getPhoneNumber()).equals(phoneNumber))
				return true;
			else if(!birthDate.equals("") && userSession.getDob()==null)
				return true;
			else if(userSession.getGender()==null && genderCode!=0)
				return true;

			return false;
		}

		private void logOut2() {

			ActivityUtils.hideSoftKeyboard(this);
			
			showProgressDialog(getString(R.string.loading_text));
			// The logout request carries the current session headers; the local session is only
			// cleared once the server answers with success.
			Call<Void> logOutCall=loginRestClient.getLoginServices().logOut(LoginRestClient.getSessionHeaderMap(userSession));
			logOutCall.enqueue(new Callback<Void>() {

				@Override
				public void onResponse(Call<Void> arg0, Response<Void> response) {
					// The analytics event is sent for every HTTP response, before success is
					// checked.
					GoogleAnalytics.sendEvent(EditProfileActivity.this, "Edit Profile", "Logout", "");
					
					dismissProgressDialog();
					
					if (response.isSuccessful()) {
						// Storing null removes the saved session; the crash-reporting session is
						// cleared as well when the crashlytics_enabled flag is true.
						SharedPreferenceUtils.storeUserSession(EditProfileActivity.this, null);
						if (getResources().getBoolean(R.bool.crashlytics_enabled))
							CTBApplication.updateUserSession(null);
						Intent internetConnectIntent = new Intent(EditProfileActivity.this,
								CTBSearchEngine.class);
						// NEW_TASK with CLEAR_TASK starts a fresh task, removing this screen and
						// the rest of the back stack.
						internetConnectIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(internetConnectIntent);
					} else {
						// A non-2xx logout answer shows the timeout message and keeps the user
						// signed in.
						CommonUtils.displayErrorMessage(EditProfileActivity.this,
								getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
								findViewById(R.id.error_msg_include), true);
					}
					
					
				}
				
				@Override
				public void onFailure(Call<Void> arg0, Throwable arg1) {
					dismissProgressDialog();
					CommonUtils.displayErrorMessage(EditProfileActivity.this,
							getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
							findViewById(R.id.error_msg_include), true);
				}
			});
			
		}
		
		private void updateProfile(User updateRequest)
		{
			
			showProgressDialog(getString(R.string.loading_text));
			// Sends the whole user object built by the save handler along with the current session
			// headers.
			Call<UserDetails> fetchProfileIDCall=loginRestClient.getLoginServices().updateProfile(updateRequest,LoginRestClient.getSessionHeaderMap(userSession));
			fetchProfileIDCall.enqueue(new Callback<UserDetails>() {

				@Override
				public void onResponse(
						Call<UserDetails> arg0,
						Response<UserDetails> response) {
					
					dismissProgressDialog();
					if(response.isSuccessful()){
						// A 2xx response still carries its own status; only 0 counts as success,
						// and any other value shows the server's message.
						if(response.body().getStatus()==0){
							User responseUser=response.body().getUserDetails();
							// The current session token is copied onto the returned user, which
							// then replaces both userSession and the stored session.
							responseUser.setToken(userSession.getToken());
							userSession=responseUser;
							SharedPreferenceUtils.storeUserSession(EditProfileActivity.this,responseUser);
							Log.e("success",response.body().toString());
							Toast.makeText(EditProfileActivity.this,getString(R.string.profile_changed), Toast.LENGTH_SHORT).show();
							GoogleAnalytics.sendEvent(EditProfileActivity.this, "Edit Profile", "Save", "");
							
						}else{

							CommonUtils.displayErrorMessage(EditProfileActivity.this, response.body().getMessage(),
									findViewById(R.id.error_msg_include), false);
						}
						
					}
					else{
						
						try {
							// A non-2xx body is parsed as JSON into ErrorResponse to show its
							// message; an IOException or RuntimeException while reading or parsing
							// falls back to the timeout message.
							ErrorResponse errorResponse=new Gson().fromJson(response.errorBody().string(),ErrorResponse.class);
							CommonUtils.displayErrorMessage(EditProfileActivity.this, errorResponse.getMessage(),
									findViewById(R.id.error_msg_include), false);
						} catch (IOException | RuntimeException e) {
							CommonUtils.displayErrorMessage(EditProfileActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
									findViewById(R.id.error_msg_include), true);
							e.printStackTrace();
						}
						Log.e("error","errorbody");
					}
					
				}

				@Override
				public void onFailure(
						Call<UserDetails> arg0,
						Throwable arg1) {
					dismissProgressDialog();
					CommonUtils.displayErrorMessage(EditProfileActivity.this,
							getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
							findViewById(R.id.error_msg_include), true);
					
				}
			});
		
		}

		private void changePassword(String oldPassword, String newPassword) {
			
			showProgressDialog(getString(R.string.loading_text));
			// Both passwords have already passed the length and difference checks in the submit
			// handler.
			ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
			changePasswordRequest.setNewPassword(newPassword);
			changePasswordRequest.setOldPassword(oldPassword);
			Call<LoginResponseContainer> call=loginRestClient.getLoginServices().changePassword(changePasswordRequest, LoginRestClient.getSessionHeaderMap(userSession));
			call.enqueue(new Callback<LoginResponseContainer>() {

				@Override
				public void onFailure(Call<LoginResponseContainer> arg0, Throwable arg1) {
					dismissProgressDialog();
					CommonUtils.displayErrorMessage(EditProfileActivity.this,
							getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
							findViewById(R.id.error_msg_include), true);	
				}

				@Override
				public void onResponse(Call<LoginResponseContainer> arg0, Response<LoginResponseContainer> response) {
					dismissProgressDialog();
					if(response.isSuccessful()){
						// On status 0 the overlay closes and a toast confirms; the stored session
						// is left unchanged.
						if(response.body().getStatus()==0){
							Log.e("success",response.body().toString());
							passwordFrame.setVisibility(View.GONE);
							Toast.makeText(EditProfileActivity.this, getString(R.string.password_reset_successfully),
									Toast.LENGTH_SHORT).show();
						}else{
							CommonUtils.displayErrorMessage(EditProfileActivity.this, response.body().getMessage(),
									findViewById(R.id.error_msg_include), false);
						}
					}
					else{
						
							ErrorResponse errorResponse;
							try {
								// Same error-body handling as updateProfile: the parsed message is
								// shown, or the timeout message if reading or parsing throws.
								errorResponse=new Gson().fromJson(response.errorBody().string(),ErrorResponse.class);
								CommonUtils.displayErrorMessage(EditProfileActivity.this, errorResponse.getMessage(),
										findViewById(R.id.error_msg_include), false);
							} catch (IOException | RuntimeException e) {
								CommonUtils.displayErrorMessage(EditProfileActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
										findViewById(R.id.error_msg_include), true);
								e.printStackTrace();
							}
							Log.e("error","errorbody");
						}
					}
				});
			}
		


		/**
		 * Date of birth picker dialog handler
		 */
		private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			// The picker's month is zero-based, so it is stored plus one, and a single-digit month
			// or day is zero-padded. Picking 1990, month 6, day 5 gives birthMonth 7 and the text
			// 05-07-1990.
			public void onDateSet(DatePicker view, int year, int month, int day) {
				birthYear = year;
				birthMonth = month + 1;
				birthDay = day;

				String monthString = birthMonth + "";
				String dayString = birthDay + "";

				if (birthMonth < 10) {
					monthString = "0" + monthString;
				}
				if (birthDay < 10) {
					dayString = "0" + dayString;
				}

				dobEditText.setText(dayString + "-" + monthString + "-"+ birthYear);
				// Focus is cleared after the text is set programmatically.
				dobEditText.clearFocus();
			}

		};



		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Dismisses a dialog that is still showing when the activity is destroyed, for example
			// while a request is pending.
			dismissProgressDialog();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		/**
		 * Context specific methods
		 */

		public void dismissError(View view) {
			try {
				// Hides the included error message view; any exception is logged rather than
				// thrown.
				findViewById(R.id.error_msg_include).setVisibility(View.GONE);
			} catch (Exception e) {
				Log.e(this.getClass().getName(),"Exception inside EditProfileActivity() -> dismissError() : " + e);
				e.printStackTrace();
			}
		}

		public void dismissInfo(View view) {
			try {
				// Hides the included info message view; any exception is logged rather than
				// thrown.
				findViewById(R.id.info_msg_include).setVisibility(View.GONE);
			} catch (Exception e) {
				Log.e(this.getClass().getName(),"Exception inside EditProfileActivity() -> dismissInfo() : "+ e);
				e.printStackTrace();
			}
		}



		@Override
		public void onBackPressed() {
			try {
				// Back first closes an open password overlay, then shows the save prompt if
				// hasUnsavedChanges finds edits, and only otherwise leaves the screen.
				if(passwordFrame.getVisibility()==View.VISIBLE)
					passwordFrame.setVisibility(View.GONE);
				else if (hasUnsavedChanges())
					saveChangesFrame.setVisibility(View.VISIBLE);
				else
					super.onBackPressed();
			} catch (Exception e) {
				Log.e("","Exception inside onBackPressed() : " + e);
				e.printStackTrace();
			}
		}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// Request codes 1, 2 and 4 with RESULT_OK reload the stored session and refill the
			// form; other codes, cancellations and failures leave the form as it is.
			if(requestCode==2 && resultCode == RESULT_OK ){
				Log.d(logTag, "Verify email success");
				populateFields();
				
			}
			else if(requestCode==1 && resultCode == RESULT_OK )
			{
				Log.d(logTag, "Verify number success");
				populateFields();
				
				}

			else if(requestCode==4 && resultCode == RESULT_OK )
			{
				Log.d(logTag, "Change number success");
				populateFields();
			}
		}
		

	}
