/*
 * Runs the app's side navigation menu: a header that switches between a login button and the
 * signed-in user's name and wallet balance, quick links to profile, wallet and trips, a list of
 * menu entries, and the app version with an optional update notice. onCreateView binds every view
 * and wires the click handlers, then calls updateUserLogin and setupMenuList. onResume redraws the
 * header, and onActivityCreated fills in the version info. onOpenLeftMenu starts a wallet refresh
 * through the REST client, which saves the returned user and redraws the header. A pending refresh
 * is cancelled in onDestroy.
 */
package com.telbevio.mobileapp.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.AboutUsActivity;
import com.telbevio.mobileapp.activity.BookingHistoryActivity;
import com.telbevio.mobileapp.activity.CTBSearchEngine;
import com.telbevio.mobileapp.activity.CharterActivity;
import com.telbevio.mobileapp.activity.EditProfileActivity;
import com.telbevio.mobileapp.activity.PromotionsActivity;
import com.telbevio.mobileapp.activity.SettingsActivity;
import com.telbevio.mobileapp.activity.UserActivity;
import com.telbevio.mobileapp.activity.WalletActivity;
import com.telbevio.mobileapp.activity.WebViewActivity;
import com.telbevio.mobileapp.adapter.MainMenuAdapter;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.LoginRequest;
import com.telbevio.mobileapp.domains.MainMenuItem;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.services.LoginRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CTBLog;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.PermissionUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeftMenuFragment extends Fragment
{

	private TextView walletBalanceText;
	private TextView welcomeText;
	private Button myAccountButton;
	private TextView appVersionText;
	private TextView newUpdateText;

	private final String logTag = this.getClass().getName();
	private Button loginButton;
	private LinearLayout loginLayout, accountLayout;
	private LinearLayout tripsLayout;
	private LinearLayout walletLayout;


	/**
	 * walletProgress is shown instead of walletBalanceText while updateWallet's request is
	 * pending, and the two are swapped back when it finishes or fails.
	 */
	private ProgressBar walletProgress, accountProgress;
	/**
	 * Holds the most recent wallet request so onDestroy can cancel it; each updateWallet call
	 * overwrites it, so only the latest request can be cancelled.
	 */
	private Call<UserDetails> userDetailsCall;
	private LoginRestClient loginRestClient;

	/**
	 * Filled only through setContext, and the getContext override below returns this field instead
	 * of the host's context. It stays null until setContext is called, and the support dialog,
	 * showCharter, showSettings, the list-click analytics and callPhone's permission check all
	 * read it.
	 */
	private Context context;

	@Override
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Chooses the action by the item's menu id, not its row position; the ids are those given in
	 * setupMenuList. For example, tapping the third row, About us with id 5, calls showAboutUs.
	 */
	AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			MainMenuItem mainMenuItem = (MainMenuItem) parent.getItemAtPosition(position);
			if (mainMenuItem != null)
			{
				switch (mainMenuItem.getMenuItemId())
				{
					case 2:
						showPromotions();
						break;
					case 3:
						placeholder();
						break;
					case 4:
						support();
						break;
					case 5:
						showAboutUs();
						break;
					case 6:
						showSettings();
						break;
					case 7:
						openPrivacyPolicy();
						break;
					case 8:
						openTnC();
						break;
					default:
						Log.d(logTag, "Invalid menu item clicked");
				}

				// Sent for every non-null item after the switch, so an id that matches no case is
				// still recorded under its item name.
				GoogleAnalytics.sendEvent(context,
						EventCategory.MAIN_MENU.getEventCategory(),
						EventName.MAIN_MENU_CLICKED_TO_OPEN.getEventName(),
						mainMenuItem.getMenuItemName());
			}
		}
	};

	public LeftMenuFragment()
	{
		// Created once per fragment instance and reused by every updateWallet call.
		loginRestClient = new LoginRestClient();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Casts the host's Application to CTBApplication, so this screen-view hit needs the
		// fragment to run inside that application class.
		Tracker tracker = ((CTBApplication) getActivity().getApplication()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Main Menu");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		// Redraws the header on every resume so a login or logout made on another screen shows
		// here; this relies on the views bound in onCreateView.
		updateUserLogin();
		super.onResume();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// After cancel, both updateWallet callbacks see isCanceled and return without touching the
		// views of a destroyed fragment.
		if (userDetailsCall != null && !userDetailsCall.isCanceled()) {
			userDetailsCall.cancel();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so appVersionText and newUpdateText are already bound.
		updateAppVersionInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.left_menu_fragment, null);

		walletProgress = (ProgressBar) view.findViewById(R.id.progress_wallet);
		accountProgress = (ProgressBar) view.findViewById(R.id.progress_account);

		welcomeText = (TextView) view.findViewById(R.id.welcome_txt);
		myAccountButton = (Button) view.findViewById(R.id.myaccount_btn);
		myAccountButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				GoogleAnalytics.sendEvent(getActivity(), "Side Menu", "My Account", "");

				Intent editProfileIntent = new Intent(getActivity(), EditProfileActivity.class);
				startActivity(editProfileIntent);
			}
		});

		walletBalanceText = (TextView) view.findViewById(R.id.wallet_balance);
		walletLayout = (LinearLayout) view.findViewById(R.id.my_wallet);
		walletLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				GoogleAnalytics.sendEvent(getActivity(), "Side Menu", "My Wallet", "");

				Intent walletIntent = new Intent(getActivity(), WalletActivity.class);
				startActivity(walletIntent);
			}
		});

		accountLayout = (LinearLayout) view.findViewById(R.id.layout_account);

		loginLayout = (LinearLayout) view.findViewById(R.id.layout_login);
		loginButton = (Button) view.findViewById(R.id.login_left_btn);
		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Login is started for result with request code 3. onActivityResult here only
				// calls super, so the new session reaches the header through updateUserLogin in
				// onResume.
				Intent loginIntent = UserActivity.getIntent(getActivity(),
						"verifyWallet");
				loginIntent.putExtra("requestFrom", CTBSearchEngine.class.getSimpleName());
				startActivityForResult(loginIntent, 3);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});

		tripsLayout = (LinearLayout) view.findViewById(R.id.mytrips_linear);
		tripsLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				GoogleAnalytics.sendEvent(getActivity(), "Side Menu", "My Trips", "");
				// The saved booking history is read from shared preferences and handed to
				// BookingHistoryActivity as a parcelable list extra, and the intent is started
				// through the host activity.
				ArrayList<BookingConfirmationResponseContainer> bookingHistoryDataList = SharedPreferenceUtils.getBookingHistoryData(getActivity());

				Intent bookingHistoryIntent = new Intent(getActivity(), BookingHistoryActivity.class);
				bookingHistoryIntent.putParcelableArrayListExtra("bookingHistoryDataList", bookingHistoryDataList);
				getActivity().startActivity(bookingHistoryIntent);
			}
		});

		appVersionText = (TextView) view.findViewById(R.id.appVersionText);
		newUpdateText = (TextView) view.findViewById(R.id.newUpdateAvailableText);

		// Hidden by default; updateAppVersionInfo shows it only when a newer store version has
		// been recorded.
		newUpdateText.setVisibility(View.GONE);

		updateUserLogin();
		setupMenuList(view);

		return view;
	}

	/**
	 * Reads the stored session: with no user, only the login section is shown; otherwise the
	 * account section is shown with a welcome line and wallet balance. The balance stays "-"
	 * unless the wallet is verified, a promotional wallet exists and its currency is non-null. For
	 * example, currency "SGD" and balance 12.5 give "SGD " followed by whatever getUIFormatPrice
	 * returns for "12.5".
	 */
	public void updateUserLogin()
	{

		User user = SharedPreferenceUtils.getUserSession(getActivity());

		if (user != null)
		{
			accountLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);

			String balance = "-" ;

			if(user.isWalletVerified()) {
				if(user.getUserPromotionalWallet() != null) {
					String formattedPrice = CommonUtils.getUIFormatPrice(false, user.getUserPromotionalWallet().getBalance()+"", null);
					// The balance is only shown together with its currency
					if(user.getUserPromotionalWallet().getCurrency()!=null)
						balance = user.getUserPromotionalWallet().getCurrency()+" "+formattedPrice;
				}
			}

			walletBalanceText.setText(balance);
			walletBalanceText.setVisibility(View.VISIBLE);

			// Falls back to the email when the name is null or empty, so a user with name "" is
			// greeted by email.
			String name = (user.getName() != null && !user.getName().equals(""))?user.getName():user.getEmail();
			welcomeText.setText(getString(R.string.welcome_capital) + " " +name);
		}
		else
		{
			accountLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}

	}

	private void updateAppVersionInfo()
	{
		appVersionText.setText("v" + ActivityUtils.getAppVersionName(getActivity()));
		// Compares the stored store version code with the installed one and needs it to be
		// strictly greater: stored 42 with installed 41 shows the notice, while 42 against 42
		// keeps it hidden.
		boolean newUpdateAvailable = SharedPreferenceUtils.getAndroidPlayStoreVersion(getActivity()) > ActivityUtils.getAppVersionCode(getActivity());
		if (newUpdateAvailable)
		{
			// The one-argument Html.fromHtml is deprecated from API 24, so the flagged form with
			// compact mode is used there and the old form below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				newUpdateText.setText(Html.fromHtml(getString(R.string.new_update_available), Html.FROM_HTML_MODE_COMPACT));
			} else {
				newUpdateText.setText(Html.fromHtml(getString(R.string.new_update_available)));
			}
			newUpdateText.setVisibility(View.VISIBLE);
			newUpdateText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					GoogleAnalytics.sendEvent(getActivity(), "AppUpdate", "UpdateAvailableClicked", "1");
					ActivityUtils.openPlayStore(getActivity());
				}
			});
		}
	}

	public void showPromotions()
	{
		try
		{
			Intent promotionsIntent = new Intent(getActivity(), PromotionsActivity.class);
			startActivity(promotionsIntent);
		}
		catch (Exception e)
		{
			Log.e(logTag, "Exception inside showPromotions() : " + e);
			e.printStackTrace();
		}
	}

	public void showAboutUs()
	{
		try
		{
			Intent aboutUsIntent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(aboutUsIntent);
		}
		catch (Exception e)
		{
			Log.e(logTag, "Exception inside showAboutUs() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Started through the host activity with request code 4, so the result goes to the activity's
	 * onActivityResult, not this fragment's.
	 */
	public void showCharter()
	{
		try
		{
			Intent charterIntent = new Intent(context, CharterActivity.class);
			getActivity().startActivityForResult(charterIntent, 4);
		}
		catch (Exception e)
		{
			Log.e(logTag, "Exception inside showCharter() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Shows a dialog of four choices. Index 0 opens an email client, and 1 and 2 call a number
	 * through callPhone. Index 3 (cancel) matches no case, so tapping it only closes the list
	 * dialog. Any exception while building the dialog is logged.
	 */
	public void support()
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.complete_action_using);
			CharSequence[] items = new CharSequence[]{getString(R.string.email),
					getString(R.string.call_my_num_text), getString(R.string.call_sg_num_text), getString(R.string.cancel)};
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					switch (which)
					{
						case 0:
							ActivityUtils.openEmailClient(getActivity(), "sales@company.example", "");
							break;
						case 1:
							callPhone("+60300000000");
							break;
						case 2:
							callPhone("+6560000000");
							break;
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch (Exception e)
		{
			Log.e(logTag, "Exception inside openFeedBackDialog() : " + e);
			e.printStackTrace();
		}
	}

	public void showSettings()
	{
		try
		{
			Intent settingsIntent = new Intent(context, SettingsActivity.class);
			// Like showCharter, the result of request code 2 is delivered to the host activity.
			getActivity().startActivityForResult(settingsIntent, 2);
		}
		catch (Exception e)
		{
			Log.e(logTag, "Exception inside showSettings() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the wallet only while a session is stored; with no session the header keeps its
	 * login state.
	 */
	public void onOpenLeftMenu()
	{
		User user = SharedPreferenceUtils.getUserSession(getActivity());
		if (user != null)
		{
			updateWallet(user.getToken(), user.getEmail());
		}
	}


	public void openPrivacyPolicy() {
		Intent wv = new Intent(getActivity().getBaseContext(), WebViewActivity.class);

		// WebViewActivity receives the page address and title as the "url" and "title" extras.
		wv.putExtra("url", CTBConstants.PRIVACY_POLICY);


		wv.putExtra("title", "Privacy Policy");

		startActivity(wv);
	}

	public void openTnC() {
		String url = CTBConstants.TERMS_AND_CONDITIONS_WALLET;
		// Hands the terms page to whichever app handles ACTION_VIEW for that URI, rather than the
		// in-app WebViewActivity used for the privacy policy.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/**
	 * Each item's third argument is the menu id that menuItemClickListener switches on. The rows
	 * appear in insertion order, so changing an id here means changing its case there too.
	 */
	private void setupMenuList(View view)
	{
		List<MainMenuItem> menuItems = new ArrayList<>();
		menuItems.add(new MainMenuItem(getString(R.string.promotions), R.drawable.promotions, 2));
		menuItems.add(new MainMenuItem(getString(R.string.support), R.drawable.support, 4));
		menuItems.add(new MainMenuItem(getString(R.string.about_us), R.drawable.history, 5));
		menuItems.add(new MainMenuItem(getString(R.string.settings), R.drawable.setting, 6));
		menuItems.add(new MainMenuItem("Privacy policy", R.drawable.feedback, 7));
		menuItems.add(new MainMenuItem("Terms and Conditions", R.drawable.feedback, 8));

		MainMenuAdapter menuAdapter = new MainMenuAdapter(getActivity(), menuItems);
		ListView menuList = (ListView) view.findViewById(R.id.list);
		// The custom selector is applied only on API 17 and above; older devices keep the list's
		// default selector.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			menuList.setSelector(R.drawable.left_menu_list_selector);
		}
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(menuItemClickListener);
	}



	/**
	 * Hides the balance behind a spinner and sends a request carrying only the email. Its session
	 * headers are built from the user read again from storage. The response is handled
	 * asynchronously on the callback.
	 */
	public void updateWallet(final String authToken, String email) {
		walletBalanceText.setVisibility(View.GONE);
		walletProgress.setVisibility(View.VISIBLE);
		final LoginRequest loginRequest = new LoginRequest();
		loginRequest.setEmail(email);
		Log.e("loginRequest", loginRequest.toString());
		final User user = SharedPreferenceUtils.getUserSession(getActivity());
		userDetailsCall = loginRestClient.getLoginServices().userGet(loginRequest, LoginRestClient.getSessionHeaderMap(user));
		userDetailsCall.enqueue(new Callback<UserDetails>() {
			@Override
			public void onResponse(Call<UserDetails> call,
								   Response<UserDetails> response) {
				// Ignores a response that arrives after onDestroy cancelled the call.
				if (call.isCanceled()) {
					return;
				}
				walletProgress.setVisibility(View.GONE);
				walletBalanceText.setVisibility(View.VISIBLE);
				if (response.body() != null) {
					UserDetails userDetails = response.body();
					// Only status 0 updates the session. A null body or any other status just
					// restores the previous balance text.
					if (userDetails.getStatus() == 0) {
						try {
							User userData = userDetails.getUserDetails();
							// The stored session's token is copied onto the returned user before
							// it replaces the saved session, so the saved session keeps that
							// token. Then updateUserLogin redraws the header from it. Any
							// exception here, such as a missing user in the body, is logged and
							// the old session is kept.
							userData.setToken(user.getToken());
							SharedPreferenceUtils.storeUserSession(
									getActivity(), userData);
							updateUserLogin();
						} catch (Exception e) {
							Log.d(logTag, "Exception inside updateWallet onResponse", e);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<UserDetails> call, Throwable t) {
				// A cancelled call also reports through onFailure, so it returns before touching
				// the views.
				if (call.isCanceled()) {
					return;
				}
				Log.d(logTag, "updateWallet onFailure", t);
				walletProgress.setVisibility(View.GONE);
				walletBalanceText.setVisibility(View.VISIBLE);
			}
		});
	}

	private void callPhone(String phoneNumber)
	{
		try
		{
			// With the CALL_PHONE permission the call is placed at once. Otherwise the permission
			// is requested through the host activity with request code 190, and this method does
			// not place the call afterwards, so the user has to choose the number again.
			if (PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.CALL_PHONE))
			{
				ActivityUtils.makePhoneCall(getActivity(), phoneNumber);
			}
			else
			{
				ActivityCompat.requestPermissions(getActivity(), new String[]
						{Manifest.permission.CALL_PHONE}, 190);
			}
		}
		catch (Exception e)
		{
			CTBLog.logException(logTag, e);
		}
	}

	private void placeholder()
	{

	}
}
