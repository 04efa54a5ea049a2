/*
 * Lets the user pick a passenger count from one to six by tapping one of six images. onCreateView
 * looks up the images and gives all of them one shared click listener. A tap resets every image to
 * its unselected drawable, marks the tapped one selected and records its number in selectedTab.
 * That number then goes, in this order, to the attached activity's OnTabChangeListener, to the
 * header of the fourth tab in the activity's TabHost, and to an analytics event.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnTabChangeListener;
import com.telbevio.mobileapp.activity.CTBSearchEngine;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;

public class PassengerTabFragment extends Fragment
{
	/**
	 * Log tag that holds the runtime class name, so a subclass logs under its own name.
	 */
	private final String className = this.getClass().getName();
	
	/**
	 * Last passenger count picked; it starts at 1 and only tabClickListener changes it.
	 */
	private int selectedTab = 1;

	/**
	 * Set in onCreateView; the click listener compares the tapped view with these references by
	 * identity to work out the count.
	 */
	private ImageView oneTabImage;
	private ImageView twoTabImage;
	private ImageView threeTabImage;
	private ImageView fourTabImage;
	private ImageView fiveTabImage;
	private ImageView sixTabImage;
	
	/**
	 * Set in onAttach to the host activity and cleared in onDestroy; every tap calls it, so
	 * onAttach must have succeeded first.
	 */
	private OnTabChangeListener tabListener;
	
	/**
	 * Supplied from outside through setContext rather than taken from the attached activity;
	 * getContext returns this field, and the analytics event in the click listener is sent with
	 * it.
	 */
	private Context context;
	
	@Override
	public Context getContext() 
	{
		return this.context;
	}
	
	public void setContext(Context context) 
	{
		this.context = context;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails for an activity that does not implement OnTabChangeListener; the rethrow
		// keeps the exception type but puts the activity's name in the message.
		try {
			tabListener = (OnTabChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implemenet PassengerTabFragment.OnTabChangeListener");
		}
	}
	    
    @Override
	public void onDestroy() {
		super.onDestroy();
		
		if(tabListener != null)
			tabListener = null;
	}
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();

    	// Drops each image's drawable when the view hierarchy goes away; the fields still point at
    	// the old views.
    	oneTabImage.setImageDrawable(null);
    	twoTabImage.setImageDrawable(null);
    	threeTabImage.setImageDrawable(null);
    	fourTabImage.setImageDrawable(null);
    	fiveTabImage.setImageDrawable(null);
    	sixTabImage.setImageDrawable(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflated with no parent, so no layout params from the container are applied to the root.
		View view = inflater.inflate(R.layout.passenger_tab_fragment_layout, null);
								
		TextView headerTextView = (TextView) view.findViewById(R.id.passenger_header_textview);
		headerTextView.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		oneTabImage = (ImageView) view.findViewById(R.id.one_imageview);
		twoTabImage = (ImageView) view.findViewById(R.id.two_imageview);
		threeTabImage = (ImageView) view.findViewById(R.id.three_imageview);
		fourTabImage = (ImageView) view.findViewById(R.id.four_imageview);
		fiveTabImage = (ImageView) view.findViewById(R.id.five_imageview);
		sixTabImage = (ImageView) view.findViewById(R.id.six_imageview);
		
		// All six images share one listener, which tells them apart by comparing the clicked view
		// with the stored fields.
		oneTabImage.setOnClickListener(tabClickListener);
		twoTabImage.setOnClickListener(tabClickListener);
		threeTabImage.setOnClickListener(tabClickListener);
		fourTabImage.setOnClickListener(tabClickListener);
		fiveTabImage.setOnClickListener(tabClickListener);
		sixTabImage.setOnClickListener(tabClickListener);
		
		return view;
	}
	
	
	
	View.OnClickListener tabClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{	
			// Resetting all six first means that, after the branch below, exactly one image or
			// none shows a selected drawable.
			oneTabImage.setImageResource(R.drawable.one_unselected);
			twoTabImage.setImageResource(R.drawable.two_unselected);
			threeTabImage.setImageResource(R.drawable.three_unselected);
			fourTabImage.setImageResource(R.drawable.four_unselected);
			fiveTabImage.setImageResource(R.drawable.five_unselected);
			sixTabImage.setImageResource(R.drawable.six_unselected);
						
			// Example: tapping the third image sets three_selected and selectedTab = 3, and the
			// tab header later reads " 3".
			if(view == oneTabImage)
			{
				oneTabImage.setImageResource(R.drawable.one_selected);
				selectedTab = 1;
			}
			else if(view == twoTabImage)
			{
				twoTabImage.setImageResource(R.drawable.two_selected);
				selectedTab = 2;
			}
			else if(view == threeTabImage)
			{
				threeTabImage.setImageResource(R.drawable.three_selected);
				selectedTab = 3;
			}
			else if(view == fourTabImage)
			{
				fourTabImage.setImageResource(R.drawable.four_selected);
				selectedTab = 4;
			}
			else if(view == fiveTabImage)
			{
				fiveTabImage.setImageResource(R.drawable.five_selected);
				selectedTab = 5;
			}
			else if(view == sixTabImage)
			{
				sixTabImage.setImageResource(R.drawable.six_selected);
				selectedTab = 6;
			}
			else
			{
				// A view that matches none of the six leaves all images unselected and still
				// reports a count of 1.
				selectedTab = 1;
				oneTabImage.setImageResource(R.drawable.one_unselected); 
			}
			
			// The activity hears of the change before the header is rewritten and before the
			// analytics event is sent.
			tabListener.onPassengerTabChangeListener(selectedTab);
			setTabHeader2(selectedTab);
			
			GoogleAnalytics.sendEvent(context, EventCategory.SEARCH_ENGINE.getEventCategory(), EventName.PICKED_NUM_OF_PAX.getEventName(), String.valueOf(selectedTab));
		}
	};
	
	/**
	 * Shows the selected passenger count in the header of the TabHost child at index 3
	 */
	
	private void setTabHeader2(int tabNumber)
	{
		// Any step here can throw: the activity may have no TabHost, fewer than four tabs, a child
		// without the header views, or may not be a CTBSearchEngine. Such an exception is logged
		// and swallowed, and the steps after the one that failed, including onSearchClick, do not
		// run.
		try 
		{
			TabHost tabHost = (TabHost) getActivity().findViewById(android.R.id.tabhost);
			TabWidget tabWidget = tabHost.getTabWidget();
			
			TextView firstHeaderTextView = (TextView) tabWidget.getChildAt(3).findViewById(R.id.firstHeader_TextView);
			// The count gets a leading space, so 4 is shown as " 4" in front of the person label.
			firstHeaderTextView.setText(String.valueOf(" " + tabNumber));

			TextView secondHeaderTextView = (TextView) tabWidget.getChildAt(3).findViewById(R.id.secondHeader_TextView);
			secondHeaderTextView.setText(getResources().getString(R.string.person));
			
			
			/**
			 * Lets the activity react to the changed passenger count.
			 */
			
			((CTBSearchEngine)getActivity()).onSearchClick();
			
		} 
		catch (Exception e) {
			Log.e(className, "Exception inside setTabHeader() : " + e);
			e.printStackTrace();
		}	
	}
}
