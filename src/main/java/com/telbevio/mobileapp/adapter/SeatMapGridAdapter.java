/*
 * Draws a seat-map grid, choosing each cell's background from the seat's status string. getView
 * inflates a new cell on every call, so no state from earlier cells carries over. getCount follows
 * the seat list passed in.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Seat;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.List;

/**
 * This class is for setting the background of each seat by its status.
 */
public class SeatMapGridAdapter extends BaseAdapter {
    private Context context;
    private List<Seat> seats;
    /**
     * Drawable ids are kept as boxed Integer values and unboxed when passed to
     * setBackgroundResource.
     */
    private final Integer blueSeatRes = R.drawable.seats_blue;
    private final Integer emptySeatRes = R.drawable.seats_empty;
    private final Integer redSeatRes = R.drawable.seats_red;

    public SeatMapGridAdapter(Context context, List<Seat> seats) {
        this.context = context;
        this.seats = seats;
    }

    @Override
    public int getCount() {
        return this.seats.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.seat_map_gridview_layout, null);

        ImageView imageView = (ImageView) gridView.findViewById(R.id.icon);
        imageView.setAdjustViewBounds(true);
        // A null seat, or a status for which CommonUtils.isNullOrEmpty holds, gets the plain bg
        // color, as does the status "blank". "0" uses the empty-seat drawable and "10" the blue
        // seat. Every other non-empty status, for example "5", gets the red seat.
        if(this.seats.get(position) != null && !CommonUtils.isNullOrEmpty(this.seats.get(position).getStatus())) {
            String seatStatus = this.seats.get(position).getStatus();
            if("blank".equals(seatStatus)) {
                imageView.setBackgroundResource(R.color.bg);
            }else if("0".equals(seatStatus)) {
                imageView.setBackgroundResource(this.emptySeatRes);
            }else if("10".equals(seatStatus)) {
                imageView.setBackgroundResource(this.blueSeatRes);
            }else {
                imageView.setBackgroundResource(this.redSeatRes);
            }
        }else {
            imageView.setBackgroundResource(R.color.bg);
        }
        return gridView;
    }
}
