/*
 * Shows each passenger as a row with a short bold prefix taken from the name and the full name
 * beside it. The count comes from the passenger list handed to the constructor. getView inflates a
 * fresh row on every call instead of reusing convertView, then sets both typefaces and texts.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.List;

/**
 * This class is for displaying passenger names
 */
public class MasterPassengerListAdapter extends BaseAdapter {

    private Context context;
    private List<Passenger> passengers;

    public MasterPassengerListAdapter(Context context, List<Passenger> passengers) {
        this.context = context;
        this.passengers = passengers;
    }


    @Override
    public int getCount() {
        return this.passengers.size();
    }

    @Override
    public Passenger getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is built for each position, so nothing from an earlier row can carry over.
        convertView = inflater.inflate(R.layout.master_passenger_list_row_layout, null);

        TextView passengerNamePrefix = (TextView) convertView.findViewById(R.id.passenger_name_prefix_textview);
        TextView passengerName = (TextView) convertView.findViewById(R.id.passenger_name_textview);

        passengerNamePrefix.setTypeface(CommonUtils.getFontStyleForBoldText(this.context));
        passengerName.setTypeface(CommonUtils.getFontStyleForMediumText(this.context));

        Passenger passenger = this.passengers.get(position);
        // The prefix is the name's first two characters, or the whole name when it has two or
        // fewer; for example "Sam" gives "Sa" and "Li" stays "Li". Any exception thrown here falls
        // back to showing the full name as the prefix.
        try {
            if(passenger.getPassengerName().length() <= 2) {
                passengerNamePrefix.setText(passenger.getPassengerName());
            }else {
                passengerNamePrefix.setText(passenger.getPassengerName().substring(0, 2));
            }
        } catch (Exception e) {
            passengerNamePrefix.setText(passenger.getPassengerName());
        }
        passengerName.setText(passenger.getPassengerName());
        return convertView;
    }

}
