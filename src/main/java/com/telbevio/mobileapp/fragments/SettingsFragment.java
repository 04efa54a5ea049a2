/*
 * Builds and drives a settings screen whose rows cover tutorial reset, intro reset, notifications,
 * language, country and currency. onCreate reads the session user, stored country list, language
 * and registration bean from SharedPreferenceUtils and turns them into item lists and adapters,
 * which onCreateView binds to a main list and three overlay frames. A settings row click either
 * resets a stored flag, starts a notification status request through CTBService whose result comes
 * back in onSuccess, or makes a frame visible. Picking an entry inside a frame stores the choice
 * and restarts SettingsActivity, first sending a Retrofit preference update when the user is
 * wallet-verified and online. The public hide methods and the languageViewShown flag let callers
 * close the overlays.
 */
package com.telbevio.mobileapp.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.SettingsActivity;
import com.telbevio.mobileapp.adapter.CustomListAdapter;
import com.telbevio.mobileapp.adapter.SettingsListAdapter;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.domains.GCMRegIdDBInsertResponseContainer;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.LoginResponseContainer;
import com.telbevio.mobileapp.domains.Request;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SettingsData;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserPreference;
import com.telbevio.mobileapp.domains.UserPreferenceRequest;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.services.LoginRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment implements OnServiceCompleteListener {

	/**
	 * Runtime class name, used as the log tag by every Log call here.
	 */
	private final String tag = this.getClass().getName();
	/**
	 * Used only by updateUserPreference to reach the preference endpoint.
	 */
	private LoginRestClient loginRestClient = new LoginRestClient();
	private ListView settingsListView;
	private SettingsListAdapter settingsAdapter;
	/**
	 * Rows are appended in onCreate in position order; the notification row is added only when a
	 * registration bean is stored, so in that case later rows sit one list index below their
	 * position constant.
	 */
	List<SettingsData> settingsItems;
	
	private ListView languageListView;
	private CustomListAdapter languageAdapter;
	private List<String> languages;
	private List<CustomItemData> languageItems;
	
	private TextView headerTextView;
	
	private FrameLayout languageFrame;
	
	/**
	 * Loaded in onCreate, reloaded by updateGcmRegistration with the requested status set, and
	 * read back in onSuccess to update the toggle and persist it.
	 */
	private GCMRegistrationRequestBean gcmRequest = null;
	
	/**
	 * Row identifiers stored in each SettingsData; as constant ints they can serve as the case
	 * labels in settingsItemClickListener.
	 */
	private final int tutorialPosition = 0;
	private final int appIntroPosition = 1;
	private final int notificationPosition = 2;
	private final int languagePosition = 3;
	private final int countryPosition = 4;
	private final int currencyPosition = 5;
	
	/**
	 * Indices into languageItems, which follows the order of R.array.langauge_arrays; index 0 is
	 * treated as "en", 1 as "ms" and 2 as "ch".
	 */
	private final int englishIndex = 0;
	private final int malayIndex = 1;
	private final int chineseIndex = 2;
	
	/**
	 * Stays null when neither the user's currency details nor preferences supply a list; the
	 * country row then does nothing.
	 */
	private ArrayList<Country> countries = null;
	private ProgressDialog progressDialog;
	/**
	 * Set when the language frame is opened from the settings row and cleared by
	 * hideLanguageFrame.
	 */
	private boolean languageViewShown = false;
	
	/**
	 * Read from preferences in onCreate; its currency is replaced by the user's main currency when
	 * a verified session carries currency details.
	 */
	private Country mainCountry;
	public boolean isLanguageViewShown() {
		return languageViewShown;
	}

	public void setLanguageViewShown(boolean languageViewShown) {
		this.languageViewShown = languageViewShown;
	}

	private FrameLayout countryFrame;
	private FrameLayout currencyFrame;
	
	private ListView countryListView;
	private CustomListAdapter countryAdapter;
	private List<CustomItemData> countryItems;
	/**
	 * Starts as mainCountry; a country click replaces it, while a currency click changes its main
	 * currency in place.
	 */
	private Country selectedCountry;
	
	private ListView currencyListView;
	private CustomListAdapter currencyAdapter;
	private ArrayList<CustomItemData> currencyItems;
	private User user;

	// ~ ---------------------------------------------------------------------------------- Listeners Start.
	
	View.OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delegates to the host activity's back handling.
			getActivity().onBackPressed();
		}

	};
	
	OnItemClickListener languageItemClickListener = new ListView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Log.d(tag, "Inside LanguageListListener() -> position : " + position);
			
			// Positions outside 0 to 2 leave the code empty, which skips the locale change below
			// but is still stored at the end.
			String languageCode = "";
			
			if(position == englishIndex) {
				languageCode = "en";
			} else if(position == malayIndex) {
				languageCode = "ms";
			} else if(position == chineseIndex) {
				languageCode = "ch";
			}
			
			Resources resources = getActivity().getBaseContext().getResources();
			
			// 1. Get the Current Configuration and store in Object.
			Configuration configuration = resources.getConfiguration();

			if(! "".equals(languageCode)) {
				
				// 2. Set the Locale here based on above position.
				if(configuration.locale.getLanguage().equals(languageCode)) {
					
				} else {
					
					Locale locale = new Locale(languageCode);
					
					// Changes the default locale for the whole process, not just this screen.
					Locale.setDefault(locale);
					
					// 3. Set the Current Config Object with Locale.
					configuration.locale = locale;
					
					// 4. Update the Current Configuration Resource object.
					resources = getActivity().getBaseContext().getResources();
					// Pushes the new locale into the base context's resources so resources loaded
					// after the restart use it.
					resources.updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());
					
					((SettingsActivity) getActivity()).restartActivity();
				}
				
				
			}
			
			// Runs after the restart request in the change branch, and runs with an empty code
			// too.
			SharedPreferenceUtils.storeUserPreferedLanguage(getActivity(), languageCode, false);
			
			// Hides with INVISIBLE, while hideLanguageFrame uses GONE.
			languageFrame.setVisibility(View.INVISIBLE);
			
			
		}
	};
	
	OnItemClickListener settingsItemClickListener = new ListView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			try {
				// The switch below keys on the stored position constant, not the list index, so
				// the rows keep their actions when the notification row is absent.
				SettingsData settingsData = (SettingsData) parent.getItemAtPosition(position);
				
				switch (settingsData.getPosition()) {
				
				case tutorialPosition:
					SharedPreferenceUtils.resetTutorialScreens(getActivity());
					
					Toast.makeText(getActivity(), getString(R.string.tutorial_or_help_screen_has_been_reset), Toast.LENGTH_SHORT).show();
					
					break;
					
				case appIntroPosition:
					SharedPreferenceUtils.setAppIntroStartUp(getActivity(), true);
					
					Toast.makeText(getActivity(), getString(R.string.app_intro_screen_has_been_reset), Toast.LENGTH_SHORT).show();
					
					break;
					
				case notificationPosition:
					
					// Reads the toggle by list index; when it is on, a confirmation dialog offers
					// turning it off, and when off the request to turn it on is sent at once.
					if(settingsItems.get(position).isItemValue()) {
						showDialogBox();
					} else {
						
						updateGcmRegistration(true);
					}
					
					break;
					
				case languagePosition:
					String prefLanguage = SharedPreferenceUtils.getUserPreferedLanguage(getActivity());
					
					Log.d(tag, "Current Selected Locale : " + prefLanguage );
					
					// Marks the stored language as selected before showing the frame; an unknown
					// value only logs and the frame still opens.
					if("en".equals(prefLanguage)) {
						languageItems.get(englishIndex).setSelected(true);
					} else if("ms".equals(prefLanguage)) {
						languageItems.get(malayIndex).setSelected(true);
					} else if("ch".equals(prefLanguage)) {
						languageItems.get(chineseIndex).setSelected(true);
					} else {
						Log.e(tag, "UnKnown Locale : " + prefLanguage);
					}
					
					languageFrame.setVisibility(View.VISIBLE);
					languageViewShown = true;
					break;
					
				case countryPosition:
					
					// Without a country list the country frame is never shown.
					if(countries != null) {
						countryFrame.setVisibility(View.VISIBLE);
					}
					
					break;
					
				case currencyPosition:
					
					currencyFrame.setVisibility(View.VISIBLE);
					
					break;
					
				default:
					break;
				}
				
			} catch (Exception e) {
				// Any exception from a row action is logged and swallowed, so the click simply has
				// no effect.
				Log.e(tag, "Exception inside customListListener() : " + e);
				e.printStackTrace();
			}
		}
	};
	
	OnItemClickListener countryItemClickListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Log.d(tag, "Inside CountryListListener() -> position : " + position);
			// The Country object comes from the item built in onCreate, so the full country record
			// is stored, not just its name.
			selectedCountry = countryItems.get(position).getMainCountry();
			
			SharedPreferenceUtils.storeSelectedCountry(getActivity(), selectedCountry);
			// A server update happens only with a session that is wallet-verified and online;
			// otherwise the activity restarts at once with only the local store changed.
			if(user != null && user.isWalletVerified() && ActivityUtils.isConnectingToInternet(getActivity())) {
				updateUserPreference(selectedCountry);
			} else {
				((SettingsActivity) getActivity()).restartActivity();
			}
		}
	};
	OnItemClickListener currencyItemClickListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Log.d(tag, "Inside CurrencyListListener() -> position : " + position);
			
			// The new currency is set on selectedCountry, which is mainCountry unless a country
			// was picked earlier in this fragment instance.
			String selectedCurrency = currencyItems.get(position).getItemName();
			selectedCountry.setMainCurrency(selectedCurrency);
			SharedPreferenceUtils.storeSelectedCountry(getActivity(), selectedCountry);
			if(user != null && user.isWalletVerified() && ActivityUtils.isConnectingToInternet(getActivity())) {
				updateUserPreference(selectedCountry);
			} else {
				((SettingsActivity) getActivity()).restartActivity();
			}
		}
	};
	

	// ~ ---------------------------------------------------------------------------------- Listeners End.

	@Override
	public void onDestroy() {
		// Drops references to lists, adapters and the bean, and dismisses a progress dialog if one
		// was created, which also makes pending preference callbacks return early.
		super.onDestroy();

		if (settingsItems != null) {
			settingsItems = null;
		}

		if (settingsAdapter != null) {
			settingsAdapter = null;
		}

		if (gcmRequest != null) {
			gcmRequest = null;
		}
		
		if(languages != null) {
			languages = null;
		}
		
		if(languageAdapter != null) {
			languageAdapter = null;
		}
		
		if(countryAdapter != null) {
			countryAdapter = null;
		}
		
		if(languageItems != null) {
			languageItems = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	// ~ ---------------------------------------------------------------------------------- Life Cycle methods Start.

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  // The session user may be null; every later use of user checks for that first.
		  user = SharedPreferenceUtils.getUserSession(getActivity());
		
		mainCountry = SharedPreferenceUtils.getMainCountry(getActivity());
		// A verified user with currency details takes precedence: its main currency and country
		// list replace the stored ones.
		if(user != null && user.isWalletVerified() && user.getPreferredCurrencyDetails() != null) {
			mainCountry.setMainCurrency(user.getMainCurrency());
			countries = user.getPreferredCurrencyDetails().getCountries();
		} else {
			countries = SharedPreferenceUtils.getAllCountries(getActivity());
		}
		selectedCountry = mainCountry;
		settingsItems = new ArrayList<SettingsData>();

		// Each row carries a name, a toggle value, a default flag and its position constant; the
		// first two rows are plain actions with the toggle off.
		SettingsData settings = new SettingsData();
		settings.setItemName(getString(R.string.reset_tutorial_or_help_screen));
		settings.setItemValue(false);
		settings.setDefaultValue(false);
		settings.setPosition(tutorialPosition);
		settingsItems.add(settings);
		
		SettingsData settings2 = new SettingsData();
		settings2.setItemName(getString(R.string.reset_app_intro_screen));
		settings2.setItemValue(false);
		settings2.setDefaultValue(false);
		settings2.setPosition(appIntroPosition);
		settingsItems.add(settings2);

		SettingsData settings3 = new SettingsData();
		settings3.setItemName(getString(R.string.notification_service));
		settings3.setDefaultValue(false);
		
		// The notification row exists only when a registration bean is stored, and its toggle
		// mirrors the bean's status.
		gcmRequest = SharedPreferenceUtils.getGCMRegistrationRequestBean(getActivity());
		
		if(gcmRequest != null) {
			if(gcmRequest.isStatus()) {
				settings3.setItemValue(true);
			} else {
				settings3.setItemValue(false);
			}
			settings3.setPosition(notificationPosition);
			settingsItems.add(settings3);
		} else {
			Log.e(tag, "gcmRegistrationRequestBean is null");
		}
		
		// Currently Selected Locale will display in UI
		String prefLanguage = SharedPreferenceUtils.getUserPreferedLanguage(getActivity());
		
		// Item code starts as the raw language code and is replaced by a display name further down
		// when the code is known.
		SettingsData settings4 = new SettingsData();
		settings4.setItemName(getString(R.string.language_settings_menu));
		settings4.setItemValue(false);
		settings4.setDefaultValue(true);
		settings4.setItemCode(prefLanguage);
		settings4.setPosition(languagePosition);
		settingsItems.add(settings4);
		
		SettingsData country = new SettingsData();
		country.setItemName(getString(R.string.COUNTRY));
		country.setItemValue(false);
		country.setDefaultValue(true);
		// Country and currency rows show the current main country's name and main currency as
		// their item codes.
		country.setItemCode(mainCountry.getName());
		country.setPosition(countryPosition);
		settingsItems.add(country);
		
		SettingsData currency = new SettingsData();
		currency.setItemName(getString(R.string.CURRENCY));
		currency.setItemValue(false);
		currency.setDefaultValue(true);
		currency.setItemCode(mainCountry.getMainCurrency());
		currency.setPosition(currencyPosition);
		settingsItems.add(currency);
		
		// One unselected item per entry in the language resource array, in array order.
		languages = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.langauge_arrays)));
		languageItems = new ArrayList<CustomItemData>();
		countryItems = new ArrayList<>();
		currencyItems = new ArrayList<>();
		
		for (String str : languages) {
			
			CustomItemData customItem = new CustomItemData();
			customItem.setHeader(false);
			customItem.setHeaderName("");
			customItem.setItemName(str);
			customItem.setSelected(false);
			languageItems.add(customItem);
		}
		
		if(countries != null) {
			// A country item is selected when its name equals mainCountry's name, so duplicate
			// names would select several items.
			for (Country country2 : countries) {
				CustomItemData customItem = new CustomItemData();
				customItem.setHeader(false);
				customItem.setHeaderName("");
				customItem.setItemName(country2.getName());
				customItem.setMainCountry(country2);
				if(country2.getName().equals(mainCountry.getName())) {
					customItem.setSelected(true);
				} else {
					customItem.setSelected(false);
				}
				countryItems.add(customItem);
			}
		}
		// Currency items come from mainCountry's available currencies; for example with ["MYR",
		// "USD"] and main currency "USD", only index 1 is selected.
		if(mainCountry.getAvailableCurrencies() != null) {
			for(int i = 0; i < mainCountry.getAvailableCurrencies().size(); i++) {
				String currencyName = mainCountry.getAvailableCurrencies().get(i);
				CustomItemData currencyItem = new CustomItemData();
				currencyItem.setHeader(false);
				currencyItem.setHeaderName("");
				currencyItem.setItemName(currencyName);
				if(currencyName.equals(mainCountry.getMainCurrency())) {
					currencyItem.setSelected(true);
				} else {
					currencyItem.setSelected(false);
				}
				currencyItems.add(currencyItem);
				
			}
		}
		
		
		// Maps the stored code to a display name and selected item, e.g. "ms" selects index 1 and
		// shows "Malay"; other codes leave the raw code shown.
		if("en".equals(prefLanguage)) {
			languageItems.get(englishIndex).setSelected(true);
			settings4.setItemCode("English");
		} else if("ms".equals(prefLanguage)) {
			languageItems.get(malayIndex).setSelected(true);
			settings4.setItemCode("Malay");
		} else if("ch".equals(prefLanguage)) {
			languageItems.get(chineseIndex).setSelected(true);
			settings4.setItemCode("Chinese");
		} else {
			Log.e(tag, "UnKnown Locale : " + prefLanguage);
		}
		
		// Adapters are built here, before the view exists; onSuccess later changes a row and calls
		// notifyDataSetChanged on settingsAdapter.
		settingsAdapter = new SettingsListAdapter(getActivity(), R.layout.settings_list_row_layout, settingsItems);
		languageAdapter = new CustomListAdapter(getActivity(), R.layout.charter_time_list_row_layout, languageItems);
		countryAdapter = new CustomListAdapter(getActivity(), R.layout.charter_time_list_row_layout, countryItems);
		currencyAdapter = new CustomListAdapter(getActivity(), R.layout.charter_time_list_row_layout, currencyItems);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent; the returned view is attached by the fragment framework.
		View view = inflater.inflate(R.layout.settings_fragment_layout, null);

		headerTextView = (TextView) view.findViewById(R.id.header_textview);
		headerTextView.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(backClickListener);
		
		settingsListView = (ListView) view.findViewById(R.id.settings_option_listview);
		// The custom row selector is applied only on API level 17 and above.
		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settingsListView.setSelector(R.drawable.left_menu_list_selector);
		}
		
		settingsListView.setAdapter(settingsAdapter);
		settingsListView.setOnItemClickListener(settingsItemClickListener);

		languageFrame = (FrameLayout) view.findViewById(R.id.language_framelayout);
		countryFrame = (FrameLayout) view.findViewById(R.id.country_framelayout);
		currencyFrame = (FrameLayout) view.findViewById(R.id.currency_framelayout);
		
		// The language list uses the generic id R.id.list inside the layout, next to the country
		// and currency lists.
		languageListView = (ListView) view.findViewById(R.id.list);
		languageListView.setOnItemClickListener(languageItemClickListener);
		languageListView.setAdapter(languageAdapter);
		
		countryListView = (ListView) view.findViewById(R.id.list_countries);
		countryListView.setOnItemClickListener(countryItemClickListener);
		countryListView.setAdapter(countryAdapter);
		
		currencyListView = (ListView) view.findViewById(R.id.list_currency);
		currencyListView.setOnItemClickListener(currencyItemClickListener);
		currencyListView.setAdapter(currencyAdapter);

		return view;
	}
	
	private void updateUserPreference(final Country country) {
		// Kept in a field so onDestroy can dismiss it, which the callbacks below then detect.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
		UserPreferenceRequest userPreferenceRequest = new UserPreferenceRequest();
		UserPreference userPreferences = new UserPreference();
		// Only the preferred currency is sent, keyed by the session user's email.
		userPreferences.setPreferred_Currency(country.getMainCurrency());
		userPreferenceRequest.setUserEmail(user.getEmail());
		userPreferenceRequest.setUserPreferences(userPreferences);
		
		loginRestClient.getLoginServices().setUserPreference(userPreferenceRequest).enqueue(new Callback<LoginResponseContainer>() {

			@Override
			public void onResponse(Call<LoginResponseContainer> call, Response<LoginResponseContainer> response) {
		        // A dialog that is no longer showing means the screen was torn down, so the
		        // response is ignored.
		        if (!progressDialog.isShowing()) {
		            return;
		        }
		        progressDialog.dismiss();
		        if (response.isSuccessful()) {
					// The chosen country is copied into the user's currency details before the
					// session is stored, so the next onCreate reads the new country list and
					// currency from it.
					if(user.getPreferredCurrencyDetails() != null) {	 
						user.getPreferredCurrencyDetails().setMainCountry(country);
					}
						SharedPreferenceUtils.storeUserSession(getActivity(), user);
				        ((SettingsActivity) getActivity()).restartActivity();
				} else {
					// Any unsuccessful HTTP response shows the same timeout message as a network
					// failure, and no restart happens.
					Toast.makeText(getActivity(), getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), Toast.LENGTH_SHORT).show();
				}
		        
				
			}

			@Override
			public void onFailure(Call<LoginResponseContainer> call, Throwable t) {
		        if (!progressDialog.isShowing()) {
		            return;
		        }
		        progressDialog.dismiss();
				Toast.makeText(getActivity(), getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), Toast.LENGTH_SHORT).show();
				
			}
		});
	
	}
	public void hideLanguageFrame() {
		// The try guards against calls made before onCreateView has set the frame; such a call
		// only logs.
		try {
			languageFrame.setVisibility(View.GONE);
			languageViewShown = false;
		} catch (Exception e) {
			Log.e(tag, "Exception inside hideLanguageFrame() : " + e);
			e.printStackTrace();
		}
	}
	
	public void hideCountryFrame() {
		// Same guard as hideLanguageFrame; no flag tracks the country frame.
		try {
			countryFrame.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(tag, "Exception inside hideCountryFrame() : " + e);
			e.printStackTrace();
		}
	}
	public void hideCurrencyFrame() {
		// Same guard as hideCountryFrame.
		try {
			currencyFrame.setVisibility(View.GONE);
			
		} catch (Exception e) {
			Log.e(tag, "Exception inside hideCurrencyFrame() : " + e);
			e.printStackTrace();
		}
	}
	
	// ~ ---------------------------------------------------------------------------------- Life Cycle methods End.
	
	/**
	 * Sends the requested notification status to the GCM registration service.
	 * 
	 * @param updateStatus the notification status to send
	 */
	private void updateGcmRegistration(boolean updateStatus) {
		try {
			
			// Offline, no request is sent and the toggle keeps its value.
			if(ActivityUtils.isConnectingToInternet(getActivity())) {
				// The bean is reloaded from preferences and stored in the field so onSuccess can
				// read the requested status.
				gcmRequest = SharedPreferenceUtils.getGCMRegistrationRequestBean(getActivity());
				gcmRequest.setStatus(updateStatus);
				
				Request requestBuilder = RequestBuilder.buildGCMRegistrationRequest(gcmRequest);
				
				// The result arrives asynchronously through this fragment's onSuccess or onError,
				// keyed by the request code.
				CTBService.getGCMRegistrationService(requestBuilder, RequestCodes.REQUEST_CODE_GCM_REGISTRATION, getActivity(), this);
			} else {
				// The error is shown in the activity's error_msg_include view.
				CommonUtils.displayErrorMessage(getActivity(), getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG), getActivity().findViewById(R.id.error_msg_include), false);
			}
			
		} catch (Exception e) {
			Log.e(tag, "Exception inside makeCallToGCMRegistrationService() : " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Show AlertDialog.
	 */
	public void showDialogBox() {
		try {
			// Shown only when notifications are on, to confirm turning them off.
			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

			alertDialog.setMessage(getResources().getString(R.string.push_notification_dialog_msg));
			alertDialog.setCanceledOnTouchOutside(true);

			// setting Yes Button
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.dismiss();
					
					updateGcmRegistration(false);
				}
			});

			// setting No Button
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					alertDialog.dismiss();
				}
			});

			alertDialog.show();
		} catch (Exception e) {
			Log.e(tag, "Exception inside showDialogBox() : " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(ResponseContainer response) {
		// Exceptions, including a failed cast or missing row, are logged and swallowed.
		try {
			
			// Code block added to update indicator status.
			if(response.getRequestCode() == RequestCodes.REQUEST_CODE_GCM_REGISTRATION) {
				GCMRegIdDBInsertResponseContainer responseContainer = (GCMRegIdDBInsertResponseContainer) response;
					
				if(responseContainer.isDBUpdateDone()) {
					
					// The toggle takes the sent status only once the server confirms the database
					// update, and the bean is then persisted so the next onCreate shows the same
					// state.
					settingsItems.get(notificationPosition).setItemValue(gcmRequest.isStatus());
					settingsAdapter.notifyDataSetChanged();
					
						if(gcmRequest != null) {
							SharedPreferenceUtils.storeGCMRegistrationRequestBean(getActivity(), gcmRequest, false);
						}
				}
			}
		} catch (Exception e) {
			Log.e(tag, "Exception inside onSuccess() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Errors are not handled, so after a failed request the toggle keeps its previous value.
	 */
	@Override
	public void onError(ResponseContainer error, RequestCodes requestCode) {
		
	}
	/**
	 * Returns selected Application Language
	 */
	public String getLanguage() {
		// Defaults to "English" for a null or unknown preference; for example "ms" returns "Malay"
		// and "fr" returns "English" after logging.
		String language = "English";
		
		String prefLanguage = SharedPreferenceUtils.getUserPreferedLanguage(getActivity());
		
		Log.d(tag, "Current Selected Locale : " + prefLanguage );
		
		if("en".equals(prefLanguage)) {
			language = "English";
		} else if("ms".equals(prefLanguage)) {
			language = "Malay";
		} else if("ch".equals(prefLanguage)) {
			language = "Chinese";
		} else {
			Log.e(tag, "UnKnown Locale : " + prefLanguage);
		}
		return language;
	}

}
