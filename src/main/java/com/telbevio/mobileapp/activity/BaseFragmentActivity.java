package com.telbevio.mobileapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;

public class BaseFragmentActivity extends FragmentActivity {

    public final String TAG = getClass().getSimpleName();

    private TextView pageTitleTextView;
    private ImageButton backButton;
    private RelativeLayout parentRelativeLayout;
    private LinearLayout titleLinearLayout;
    private View errorView;
    private View infoView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base);

        initViews();
        initListeners();
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(layoutResID, null, false);
        parentRelativeLayout.addView(view);
    }

    @Override
    public void setContentView(View view) {
        if (view != null) {
            parentRelativeLayout.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "inside onBackPressed()");
        ActivityUtils.hideSoftKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.trackScreen(this, TAG);
    }

    /**
     * This method is responsible for getting the view objects from the XML
     */
    private void initViews() {
        pageTitleTextView = (TextView) findViewById(R.id.pageTitleTextView);
        backButton = (ImageButton) findViewById(R.id.backButton);
        parentRelativeLayout = (RelativeLayout) findViewById(R.id.parentRelativeLayout);
        titleLinearLayout = (LinearLayout) findViewById(R.id.titleLinearLayout);
        errorView = findViewById(R.id.errorView);
        infoView = findViewById(R.id.infoView);
    }

    /**
     * This method is responsible for initialising the listeners
     */
    private void initListeners() {
        backButton.setOnClickListener(backClickListener);
        findViewById(R.id.errorViewOverlap).setOnTouchListener(overlayTouchListener);
        findViewById(R.id.infoViewOverlap).setOnTouchListener(overlayTouchListener);
    }

    /**
     * Listener for the back button click
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            onBackButtonClick(null);
        }
    };

    /**
     * This method is responsible for setting the page title in the header view
     *
     * @param pageTitle pageTitle
     */
    public void setPageTitle(String pageTitle) {
        pageTitleTextView.setText(pageTitle);
    }

    /**
     * This method is responsible for back button click operation
     *
     * @param btnView btnView
     */
    public void onBackButtonClick(View btnView) {
        onBackPressed();
    }

    /**
     * This method is responsible for setting the parent layout background
     *
     * @param resId resource Id
     */
    public void setParentBackground(int resId) {
        parentRelativeLayout.setBackgroundResource(resId);
    }

    /**
     * This method is responsible for setting the header layout background
     *
     * @param resId resource Id
     */
    public void setHeaderBackground(int resId) {
        titleLinearLayout.setBackgroundResource(resId);
    }

    /**
     * This method is responsible for setting the header text color
     *
     * @param color color
     */
    public void setHeaderTextColor(int color) {
        pageTitleTextView.setTextColor(color);
    }

    /**
     * This function is responsible to show/hide title layout
     *
     * @param isShow isShow
     */
    public void showTitle(boolean isShow) {
        if (isShow) {
            titleLinearLayout.setVisibility(View.VISIBLE);
        } else {
            titleLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to show the error message in the error toast view
     *
     * @param msg msg
     */
    public void showErrorMessage(String msg) {
        dismissToastViews();

        if (msg != null && !msg.isEmpty()) {
            Animation slideFromTop = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top);
            errorView.startAnimation(slideFromTop);
            ((TextView) errorView.findViewById(R.id.error_msg_textview)).setText(msg);
            ((TextView) errorView.findViewById(R.id.error_msg_textview)).setTypeface(CommonUtils.getFontStyleForMediumText(this));
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to show the info message in the info toast view.
     *
     * @param msg msg
     */
    public void showInfoMessage(String msg) {
        dismissToastViews();

        if (msg != null && !msg.isEmpty()) {
            Animation slideFromTop = AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top);
            infoView.startAnimation(slideFromTop);
            ((TextView) infoView.findViewById(R.id.info_msg_textview)).setText(msg);
            ((TextView) infoView.findViewById(R.id.info_msg_textview)).setTypeface(CommonUtils.getFontStyleForMediumText(this));
            infoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * overlay touch listeners
     */
    private View.OnTouchListener overlayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismissToastViews();
            }
            return true;
        }
    };

    /**
     * This method is to dismiss the info view from screen.
     *
     * @param v v
     */
    public void dismissInfo(View v) {

        if (infoView.getVisibility() == View.GONE) {
            return;
        }
        if (infoView.getAnimation() != null) {
            infoView.getAnimation().cancel();
        }

        Animation slideFromTop = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_down);
        slideFromTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                infoView.setVisibility(View.GONE);
            }
        });

        infoView.startAnimation(slideFromTop);
    }

    /**
     * This method is to dismiss the error view from screen.
     *
     * @param v v
     */
    public void dismissError(View v) {
        Log.d(TAG, "inside dismissError");

        if (errorView.getVisibility() == View.GONE) {
            return;
        }
        if (errorView.getAnimation() != null) {
            errorView.getAnimation().cancel();
        }

        Animation slideFromTop = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_down);
        slideFromTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                errorView.setVisibility(View.GONE);
            }
        });

        errorView.startAnimation(slideFromTop);
    }

    /**
     * This method is responsible for dismiss error and info views
     */
    public void dismissToastViews() {
        try {
            dismissError(null);
            dismissInfo(null);
        } catch (Exception e) {
        }
    }

    /**
     * This method is responsible for checking the internet connection.
     *
     * @return boolean
     */
    public boolean checkInternetConnection() {
        boolean internetAvailable = true;

        if (!ActivityUtils.isConnectingToInternet(this)) {
            internetAvailable = false;
            showErrorMessage(getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG));
        }

        return internetAvailable;
    }

    public void addView(View view) {
        try {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            parentRelativeLayout.addView(view);
        } catch (Exception e) {
        }
    }
}
