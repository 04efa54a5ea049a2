/*
 * Base activity for screens with a sliding side menu. onCreate configures the menu and installs
 * content_frame as both the main view and the view behind it. Subclasses can then put a left or
 * right menu fragment in place and choose the menu mode. Resume and pause are reported to
 * CTBApplication, and the two service-callback methods are empty here.
 */
package com.telbevio.mobileapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSliderActivity extends SlidingFragmentActivity implements OnServiceCompleteListener {

    // Simple class name of this activity.
    private final String simpleClassName = this.getClass().getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        CTBApplication.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        CTBApplication.activityPaused();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialting the layout and menu
        initialiseSlidingMenu(savedInstanceState);
    }

    /**
     * The body is empty and does not call super, so nothing is written to the bundle when state is
     * saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * setBehindOffset(100) runs after setBehindOffsetRes, so the fixed 100 replaces the offset
     * taken from the dimension resource.
     */
    public void initialiseSlidingMenu(Bundle savedInstanceState) {
        // customize the SlidingMenu
        getSlidingMenu().setTouchModeAbove(1);
        getSlidingMenu().setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);
        getSlidingMenu().setBehindOffset(100);

        // main screen content layout
        setContentView(R.layout.content_frame);

        // menu content layout
        setBehindContentView(R.layout.content_frame);
    }

    public void setSlidingMenuMode(int mode) {
        getSlidingMenu().setMode(mode);
    }

    /**
     * The behind view is switched to left_slider_menu first, because left_menu_frame must exist in
     * the view hierarchy before the transaction targets it. Any exception is swallowed without a
     * log.
     */
    public void setLeftMenuSliderContent(Fragment sliderFragment) {
        try {
            // setting the left menu layout
            setBehindContentView(R.layout.left_slider_menu);

            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            t.replace(R.id.left_menu_frame, sliderFragment);
            t.commit();
        } catch (Exception e) {

        }
    }

    /**
     * The right side uses the secondary menu. right_slider_menu must contain right_menu_frame for
     * the replace to find its container.
     */
    public void setRightMenuSliderContent(Fragment sliderFragment) {
        try {
            // setting the right menu layout
            getSlidingMenu().setSecondaryMenu(R.layout.right_slider_menu);

            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            t.replace(R.id.right_menu_frame, sliderFragment);
            t.commit();
        } catch (Exception e) {

        }
    }

    @Override
    public void onSuccess(ResponseContainer responseContainer) {
    }

    @Override
    public void onError(ResponseContainer responseContainer, RequestCodes requestCode) {
    }
}
