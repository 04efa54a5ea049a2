/*
 * Starts the app. When there is no connection it opens the search engine straight away in offline
 * mode. Otherwise it enqueues a sync call, stores the countries and the new-user flag from the
 * answer, and registers for push messages if no registration id is stored yet. When the server's
 * sync version differs from the stored one, the two city tables are cleared and refilled through
 * task and service callbacks, and the new version is stored only after both refills are counted.
 * After the sync, whether it succeeded or failed, the intro pager is shown while it is due;
 * otherwise the search engine opens.
 */
package com.telbevio.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.adapter.AppIntroSliderFragmentAdapter;
import com.telbevio.mobileapp.asynctasks.GCMRegistrationAsyncTask;
import com.telbevio.mobileapp.asynctasks.StoreAllCitiesTask;
import com.telbevio.mobileapp.asynctasks.StoreCityMappingTask;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SourceDestinationPairsResponseContainer;
import com.telbevio.mobileapp.domains.SyncResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.telbevio.mobileapp.utils.UserUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: syncs with the server (countries; the cities kept for offline use when the server's version changed),
 * registers the device for push messages once, shows the app intro while it is due and then opens the search engine,
 * telling it when there is no connection.
 */
public class SplashScreenActivity extends FragmentActivity implements OnServiceCompleteListener, OnQueryCompleteListener {

    /**
     * One client serves both the sync call and the source cities call.
     */
    private WsRestClient wsClient = new WsRestClient(true);
    /**
     * Kept so that onDestroy can cancel the call if it is still running.
     */
    private Call<SyncResponseContainer> syncCall;
    /**
     * pendingSync holds the answer whose version is stored once pendingRefills has counted down
     * from 2 to 0.
     */
    private SyncResponseContainer pendingSync;
    private int pendingRefills;
    private ViewPager introPager;
    /**
     * Assigned only in showAppIntro, which also makes the pager and the next button visible.
     */
    private AppIntroSliderFragmentAdapter introAdapter;
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity_layout);
        introPager = (ViewPager) findViewById(R.id.intro_viewpager);
        nextButton = (Button) findViewById(R.id.intro_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps through the pages and opens the search engine from the last one; with
                // three pages, a click on index 2 (count - 1) opens it.
                if (introPager.getCurrentItem() < introAdapter.getCount() - 1) {
                    introPager.setCurrentItem(introPager.getCurrentItem() + 1);
                } else {
                    openSearchEngine(false);
                }
            }
        });
        // Offline mode skips the sync, the push registration and the intro.
        if (!ActivityUtils.isConnectingToInternet(this)) {
            openSearchEngine(true);
            // Returning here keeps the sync call from being made after the activity has finished.
            return;
        }
        // Sends the user's e-mail (empty when none is stored), the IMEI and the stored sync
        // version, the same value storeSyncData later compares with the answer's.
        syncCall = wsClient.getWebServices().mobileAppSync(UserUtils.getUserEmail(this, ""), ActivityUtils.getIMEI(this),
                SharedPreferenceUtils.getSyncApiVersionNumber(this));
        syncCall.enqueue(new Callback<SyncResponseContainer>() {
            @Override
            public void onResponse(Call<SyncResponseContainer> call, Response<SyncResponseContainer> response) {
                // An unsuccessful or empty answer stores nothing but still goes on to the intro.
                if (response.isSuccessful() && response.body() != null) {
                    storeSyncData(response.body());
                    // Registration runs only while no registration id is stored, so it normally
                    // happens once per install.
                    if (CommonUtils.isNullOrEmpty(SharedPreferenceUtils.getGCMRegistrationId(SplashScreenActivity.this))) {
                        new GCMRegistrationAsyncTask(SplashScreenActivity.this).execute();
                    }
                }
                showAppIntro();
            }

            @Override
            public void onFailure(Call<SyncResponseContainer> call, Throwable t) {
                // A call cancelled in onDestroy also ends here; checking isCanceled keeps a
                // destroyed activity from going on to the intro or starting the search engine.
                if (!call.isCanceled()) {
                    showAppIntro();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncCall != null) {
            syncCall.cancel();
        }
    }

    private void storeSyncData(SyncResponseContainer sync) {
        // Countries are stored only when the answer has a main country.
        if (sync.getMainCountry() != null) {
            SharedPreferenceUtils.storeCountries(this, sync.getMainCountry(), sync.getAllCountries(), sync.getCountryCacheVersion());
        }
        SharedPreferenceUtils.setNewUser(this, sync.isNewUser());
        // A null version or one equal to the stored one leaves the city tables alone; for example,
        // stored "5" and answered "6" starts the refill.
        if (sync.getVersionNumber() != null && !sync.getVersionNumber().equals(SharedPreferenceUtils.getSyncApiVersionNumber(this))) {
            pendingSync = sync;
            // Set before the clears start, because each clear's callback leads to exactly one
            // refillDone when its refill succeeds.
            pendingRefills = 2;
            // Ids 1 and 2 are what onTaskSuccess switches on to pick which table to refill.
            ActivityUtils.clearCitiesFromDB(this, this, 1);
            ActivityUtils.clearCityMappingsFromDB(this, this, 2);
        }
    }

    private void showAppIntro() {
        // While the intro is not due, the search engine opens straight after the sync.
        if (!SharedPreferenceUtils.isAppIntroStartUp(this)) {
            openSearchEngine(false);
            return;
        }
        introPager.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        introAdapter = new AppIntroSliderFragmentAdapter(getSupportFragmentManager());
        introPager.setAdapter(introAdapter);
    }

    private void openSearchEngine(boolean offline) {
        Intent intent = new Intent(this, CTBSearchEngine.class);
        // The offline flag tells the search engine that no sync took place; finish takes the
        // splash out of the back stack.
        intent.putExtra("offline", offline);
        startActivity(intent);
        finish();
    }

    private void refillDone() {
        // Pre-decrement: the first refill takes the count from 2 to 1 and the second from 1 to 0,
        // which stores the version. If a refill fails, the count never reaches 0 and the old
        // version is sent again at the next launch.
        if (--pendingRefills == 0) {
            SharedPreferenceUtils.storeSyncApiVersionNumber(this, pendingSync.getVersionNumber());
        }
    }

    /**
     * The cities kept for offline use: once a table is cleared it is filled again from the server.
     */
    @Override
    public void onTaskSuccess(List<Responsible> response, int taskId) {
        // Id 1 is the cleared cities table; the source cities are fetched again and stored by a
        // task with id 3.
        if (taskId == 1) {
            wsClient.getWebServices().getSourceCities().enqueue(new Callback<List<Cities>>() {
                @Override
                public void onResponse(Call<List<Cities>> call, Response<List<Cities>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        new StoreAllCitiesTask(SplashScreenActivity.this, 3, response.body()).execute();
                        // The refill is counted when the store task is started, not when it
                        // finishes.
                        refillDone();
                    }
                }

                // A failed fetch is not counted, so the version stays unchanged.
                @Override
                public void onFailure(Call<List<Cities>> call, Throwable t) {
                }
            });
        } else if (taskId == 2) {
            // Id 2 is the cleared city mappings table; the source and destination pairs come back
            // through onSuccess. Ids 3 and 4 of the store tasks match neither branch.
            CTBService.sourceDestinationPairsService(RequestBuilder.buildSourceDestinationPairsRequest(),
                    RequestCodes.REQUEST_CODE_SOURCE_DESTINATION_PAIRS, this, this);
        }
    }

    @Override
    public void onTaskError(String errorDescription, int taskId) {
    }

    @Override
    public void onSuccess(ResponseContainer response) {
        // The pairs request is the only service call made with this listener, which the cast
        // relies on.
        new StoreCityMappingTask(this, 4, ((SourceDestinationPairsResponseContainer) response).getCityMappingHashMap()).execute();
        refillDone();
    }

    @Override
    public void onError(ResponseContainer response, RequestCodes requestCode) {
    }
}
