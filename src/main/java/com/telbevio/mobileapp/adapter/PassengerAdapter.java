/*
 * Binds passenger booking details into rows: the name, the contact id, and the departure ticket
 * number and seat number when present. getView follows the view-holder pattern: it looks up all
 * row views once after inflation and caches them in the row's tag. On each call it then sets the
 * texts and toggles the ticket and seat sections. Because rows are recycled, every optional
 * section is explicitly shown or hidden on each binding.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationPaxDetails;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.List;

/**
 * This class is for populating passenger list in booking details
 */
public class PassengerAdapter extends ArrayAdapter<BookingConfirmationPaxDetails> {
    private int resource;
    private Context context;
    private List<BookingConfirmationPaxDetails> passengers;

    public PassengerAdapter(Context context, int resource, List<BookingConfirmationPaxDetails> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
        this.passengers = objects;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
        if (this.passengers != null) {
            return this.passengers.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PassengerViewHolder holder;
        // Inflation and findViewById run only for a new row; recycled rows get their views back
        // from the tag set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.booking_confirmation_expandable_listview_child_layout, null);
            holder = new PassengerViewHolder();
            holder.nameLabel = (TextView) convertView.findViewById(R.id.name_label_textview);
            holder.nameValue = (TextView) convertView.findViewById(R.id.name_value_textview);

            holder.idLabel = (TextView) convertView.findViewById(R.id.id_label_textview);
            holder.idValue = (TextView) convertView.findViewById(R.id.id_value_textview);

            holder.ticketNumLayout = (LinearLayout) convertView.findViewById(R.id.passenger_ticket_num_linearlayout);
            holder.ticketNumLabel = (TextView) convertView.findViewById(R.id.ticket_num_label_textview);
            holder.ticketNumValue = (TextView) convertView.findViewById(R.id.ticket_num_value_textview);

            holder.seatNum = (TextView) convertView.findViewById(R.id.seat_num_textview);
            holder.seatNumLayout = (FrameLayout) convertView.findViewById(R.id.passenger_seat_num_framelayout);

            convertView.setTag(holder);
        } else {
            holder = (PassengerViewHolder) convertView.getTag();
        }

        BookingConfirmationPaxDetails passenger = this.passengers.get(position);

        holder.nameValue.setText(passenger.getName());
        holder.idValue.setText(passenger.getContactId());
        // The ticket section is hidden with GONE when CommonUtils.isNullOrEmpty holds for the
        // departure ticket number, so it takes no space. Otherwise the value is set and the
        // section made visible again, which a recycled row hidden earlier needs.
        if(CommonUtils.isNullOrEmpty(passenger.getDepartTicketNumber())){
            holder.ticketNumLayout.setVisibility(View.GONE);
        }else {
            holder.ticketNumValue.setText(passenger.getDepartTicketNumber());
            holder.ticketNumLayout.setVisibility(View.VISIBLE);
        }

        // The same rule applies to the departure seat number. The bold typeface is applied on
        // every binding where the seat is shown, not once at inflation.
        if(CommonUtils.isNullOrEmpty(passenger.getDepartSeatNo())){
            holder.seatNumLayout.setVisibility(View.GONE);
        }else {
            holder.seatNumLayout.setVisibility(View.VISIBLE);
            holder.seatNum.setText(passenger.getDepartSeatNo());
            holder.seatNum.setTypeface(CommonUtils.getFontStyleForBoldText(this.context));
        }
        return convertView;
    }

    static class PassengerViewHolder {
        public TextView nameLabel;
        public TextView nameValue;
        public TextView idLabel;
        public TextView idValue;
        public LinearLayout ticketNumLayout;
        public TextView ticketNumLabel;
        public TextView ticketNumValue;
        public TextView seatNum;
        public FrameLayout seatNumLayout;
    }
}
