/*
 * Shows the departure date tab. The picker opens on the host search screen's current departure
 * date and does not allow earlier days than today. A pick sends the yyyy-MM-dd date to the Context
 * given through setContext, writes the day and month into the third tab's header, moves to the
 * next tab and logs an analytics event. setContext must be called before the user picks a date.
 * The host activity must be a CTBSearchEngine.
 */
package com.telbevio.mobileapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnTabChangeListener;
import com.telbevio.mobileapp.activity.CTBSearchEngine;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Used for the third tab: the departure date, today or later.
 */
public class Calendarfragment extends Fragment {

    private final String className = this.getClass().getName();

    /**
     * The host passes this in, and it must implement OnTabChangeListener. It is null until
     * setContext is called.
     */
    private Context context;

    /**
     * Returns the injected Context rather than the attached one, so it is null until set.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_fragment_layout, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.depart_date_picker);
        Calendar date = Calendar.getInstance();
        // Today is the earliest date the picker allows.
        datePicker.setMinDate(date.getTimeInMillis() - 1000);
        try {
            // Preselects the date the search already holds. If parsing fails, the picker keeps
            // today.
            date.setTime(CTBConstants.APP_DATE_FORMAT.parse(((CTBSearchEngine) getActivity()).getDepartDate()));
        } catch (ParseException e) {
            Log.e(className, "Exception inside onCreateView() : " + e);
        }
        // dateChangedListener fires for each later change, not for this initial value.
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), dateChangedListener);
        return view;
    }

    /**
     * Reports the chosen date, shows it in the header of the calendar tab and goes on to the passenger tab.
     */
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            Calendar date = Calendar.getInstance();
            // Month is zero-based, as the picker reports it. The time of day stays, but only the
            // date is formatted.
            date.set(year, month, day);
            String departDate = CTBConstants.APP_DATE_FORMAT.format(date.getTime());
            ((OnTabChangeListener) context).onDepDateTabChangeListener(departDate);

            // The tabs belong to the host activity, so they are found through it.
            TabHost tabHost = (TabHost) getActivity().findViewById(android.R.id.tabhost);
            // Index 2 is the third tab, the date tab. Its header shows the day number and the
            // month name.
            View tab = tabHost.getTabWidget().getChildAt(2);
            ((TextView) tab.findViewById(R.id.firstHeader_TextView)).setText(String.valueOf(day));
            ((TextView) tab.findViewById(R.id.secondHeader_TextView)).setText(CommonUtils.getMonthName(context, month));
            // Moves straight to index 3, the tab after the date.
            tabHost.setCurrentTab(3);

            GoogleAnalytics.sendEvent(context, EventCategory.SEARCH_ENGINE.getEventCategory(),
                    EventName.PICKED_DEPART_DATE.getEventName(), departDate);
        }
    };
}
