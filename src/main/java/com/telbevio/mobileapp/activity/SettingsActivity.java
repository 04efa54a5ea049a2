/*
 * Shows the settings fragment inside its frame and keeps one flag, restarted, across its own
 * recreation so that RESULT_OK is still set after restartActivity. Resume and pause are reported
 * to CTBApplication.
 */
package com.telbevio.mobileapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.fragments.SettingsFragment;

/**
 * This class hosts the settings; it answers RESULT_OK once a setting has restarted it, so its caller restarts too
 */
public class SettingsActivity extends FragmentActivity {

    private SettingsFragment settingsFragment;
    /**
     * Set only by restartActivity and carried through the saved state under "restarted", because
     * recreate() builds a new instance whose fields start false.
     */
    private boolean restarted;

    @Override
    protected void onResume() {
        super.onResume();
        CTBApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CTBApplication.activityPaused();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);
        // On first creation the fragment is added; after a recreation the fragment manager has
        // already restored it, so it is looked up rather than added a second time.
        if (savedInstanceState == null) {
            settingsFragment = new SettingsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.settings_frame, settingsFragment).commit();
        } else {
            settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_frame);
            restarted = savedInstanceState.getBoolean("restarted");
        }
        if (restarted) {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restarted", restarted);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open language view and stays on this screen; only when that view is
        // not shown, or no fragment was found, does the activity handle Back normally.
        if (settingsFragment != null && settingsFragment.isLanguageViewShown()) {
            settingsFragment.hideLanguageFrame();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Re-creates this screen in the language and country just chosen
     */
    public void restartActivity() {
        restarted = true;
        recreate();
    }
}
