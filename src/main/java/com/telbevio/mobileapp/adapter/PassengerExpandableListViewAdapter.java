/*
 * Renders one row per passenger group with a header, a formatted fare, a passenger-type icon and
 * optional detail lines. A group whose header name is the empty string is drawn as a numbered
 * placeholder with its details hidden. Any other group shows its header in bold plus gender, birth
 * date, nationality, meal and phone lines, each hidden when its value is missing. Colors and the
 * passenger-name string are read from resources once in the constructor. getCount and getView read
 * the passengerGroups field, which callers may swap through the setter.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.constant.PassengerType;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.ArrayList;

public class PassengerExpandableListViewAdapter extends ArrayAdapter<PassengerGroupObject> {

    private ArrayList<PassengerGroupObject> passengerGroups;
    private int resource;
    private Context context;
    /**
     * Starts at 0 and changes only through setCurrentPosition; within this class only the getter
     * reads it.
     */
    private int currentPosition = 0;
    private boolean allowEdit;
    private String sourceLabel;
    private Country country;
    /**
     * Holder of the row being bound, reassigned at the start of every getView call.
     */
    private PassengerExpandableViewHolder holder;

    private int whiteColor;
    private int greyTextColor;
    private int blueColor;
    private int darkBgColor;
    private int redColor;
    private int greyColor;

    private String passengerNameLabel;

    public PassengerExpandableListViewAdapter(Context context, int resource, ArrayList<PassengerGroupObject> objects, boolean allowEdit, String sourceLabel, Country country) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
        this.passengerGroups = objects;
        this.allowEdit = allowEdit;
        this.sourceLabel = sourceLabel;
        this.country = country;

        // Resolved once per adapter, so row binding does no resource lookups for these colors or
        // the passenger-name label.
        this.whiteColor = this.context.getResources().getColor(R.color.white);
        this.greyTextColor = this.context.getResources().getColor(R.color.grey_text);
        this.blueColor = this.context.getResources().getColor(R.color.blue);
        this.darkBgColor = this.context.getResources().getColor(R.color.dark_bg);
        this.redColor = this.context.getResources().getColor(R.color.red);
        this.greyColor = this.context.getResources().getColor(R.color.grey);

        this.passengerNameLabel = this.context.getResources().getString(R.string.passenger_name);

    }

    public ArrayList<PassengerGroupObject> getPassengerGroupObjectList() {
        return this.passengerGroups;
    }

    /**
     * Replaces the list that getCount and getView read; the new rows appear only once the list
     * view asks for views again.
     */
    public void setPassengerGroupObjectList(ArrayList<PassengerGroupObject> passengerGroups) {
        this.passengerGroups = passengerGroups;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return this.passengerGroups.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        // A new row is inflated and its views cached in a holder set as the row's tag; a recycled
        // row recovers that holder instead of searching again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.passenger_child_item_layout, null);

            holder = new PassengerExpandableViewHolder();
            holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.group_linearlayout);
            holder.headerName = (TextView) convertView.findViewById(R.id.passenger_header_name_textview);
            holder.fare = (TextView) convertView.findViewById(R.id.passenger_fare);

            holder.passengerInfo = (LinearLayout) convertView.findViewById(R.id.passenger_info);
            holder.passengerType = (ImageView) convertView.findViewById(R.id.passenger_type);
            holder.addPassengerImg = (ImageView) convertView.findViewById(R.id.add_passenger_img);
            holder.genderText = (TextView) convertView.findViewById(R.id.passenger_gender_textview);
            holder.birthText = (TextView) convertView.findViewById(R.id.passenger_birth_textview);
            holder.nationalityText = (TextView) convertView.findViewById(R.id.passenger_nationality_textview);
            holder.mealText = (TextView) convertView.findViewById(R.id.passenger_meal_textview);
            holder.numberText = (TextView) convertView.findViewById(R.id.passenger_number_textview);
            convertView.setTag(holder);
        } else {
            holder = (PassengerExpandableViewHolder) convertView.getTag();
        }

        PassengerGroupObject passengerGroupObject = this.passengerGroups.get(i);

        // The background and header color are reset on every binding, so a recycled row starts
        // from the same base look.
        holder.groupLayout.setBackgroundResource(R.drawable.bg_textview);
        holder.headerName.setTextColor(this.whiteColor);

        // The fare goes through CommonUtils.getUIFormatPrice with the adapter's country, passing
        // true as the first argument for every row.
        holder.fare.setText(CommonUtils.getUIFormatPrice(true, this.passengerGroups.get(i).getPassengerHeaderFare(),this.country));
        // An empty header name gives a placeholder row numbered from the 1-based position. i + 1
        // is added as numbers before the text is appended, so i = 0 gives "1. Passenger (Primary)"
        // and i = 2 gives "3. Passenger". The details are hidden with the whole info block, and
        // the icon falls back to adult_selected.
        if (this.passengerGroups.get(i).getHeaderName().equals("")) {
            if(i==0)
                holder.headerName.setText(i+1 + ". Passenger (Primary)");
            else
                holder.headerName.setText(i+1 + ". Passenger");
            holder.headerName.setTypeface(Typeface.DEFAULT);
            holder.passengerInfo.setVisibility(View.GONE);
            holder.passengerType.setImageResource(R.drawable.adult_selected);
        } else {
            holder.headerName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.headerName.setText(this.passengerGroups.get(i).getHeaderName());
            // Each detail line is made visible first because a recycled row may have had it
            // hidden; the checks below then hide only the lines whose value is missing.
            holder.passengerInfo.setVisibility(View.VISIBLE);
            holder.genderText.setVisibility(View.VISIBLE);
            holder.birthText.setVisibility(View.VISIBLE);
            holder.nationalityText.setVisibility(View.VISIBLE);
            holder.mealText.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.VISIBLE);
            // Gender and nationality are hidden when null or empty. The birth date below is hidden
            // only when null, so an empty date still shows "D.O.B : ".
            if(this.passengerGroups.get(i).getPassengerChildObject().getGender()!=null && !this.passengerGroups.get(i).getPassengerChildObject().getGender().equals(""))
                holder.genderText.setText("Gender : "+this.passengerGroups.get(i).getPassengerChildObject().getGender());
            else
                holder.genderText.setVisibility(View.GONE);

            if(this.passengerGroups.get(i).getPassengerChildObject().getDateOfBirth()!=null)
                holder.birthText.setText("D.O.B : "+this.passengerGroups.get(i).getPassengerChildObject().getDateOfBirth());
            else
                holder.birthText.setVisibility(View.GONE);

            if(this.passengerGroups.get(i).getPassengerChildObject().getNationality()!=null && !this.passengerGroups.get(i).getPassengerChildObject().getNationality().equals(""))
                holder.nationalityText.setText("Nationality : "+this.passengerGroups.get(i).getPassengerChildObject().getNationality());
            else
                holder.nationalityText.setVisibility(View.GONE);

            // The meal line appears only when paxId is not 1 and a meal type is set; a paxId of 1
            // hides it whatever the meal type.
            if(this.passengerGroups.get(i).getPassengerChildObject().getPaxId() != 1){
                if(this.passengerGroups.get(i).getPassengerChildObject().getPassengerMealType() != null)
                    holder.mealText.setText("Meal : "+this.passengerGroups.get(i).getPassengerChildObject().getPassengerMealType());
                else
                    holder.mealText.setVisibility(View.GONE);
            } else
                holder.mealText.setVisibility(View.GONE);

            // Visibility depends only on the phone number. The code is prefixed with no separator,
            // so code "+60" and number "123456" give "Phone Num : +60123456".
            if(this.passengerGroups.get(i).getPassengerChildObject().getPaxPhoneNumber()!=null && !this.passengerGroups.get(i).getPassengerChildObject().getPaxPhoneNumber().equals(""))
                holder.numberText.setText("Phone Num : "+this.passengerGroups.get(i).getPassengerChildObject().getPaxPhoneCode()+this.passengerGroups.get(i).getPassengerChildObject().getPaxPhoneNumber());
            else
                holder.numberText.setVisibility(View.GONE);

            // Each check compares the passenger type with one PassengerType value and, on a match,
            // sets the matching selected icon.
            if (passengerGroupObject.getPassengerChildObject().getPassengerType().equals(PassengerType.ADULT.getPassengerTypeValue())) {
                holder.passengerType.setImageResource(R.drawable.adult_selected);
            }
            if (passengerGroupObject.getPassengerChildObject().getPassengerType().equals(PassengerType.CHILD.getPassengerTypeValue())) {
                holder.passengerType.setImageResource(R.drawable.child_selected);
            }
            if (passengerGroupObject.getPassengerChildObject().getPassengerType().equals(PassengerType.DISABLE.getPassengerTypeValue())) {
                holder.passengerType.setImageResource(R.drawable.disabled_selected);
            }
            if (passengerGroupObject.getPassengerChildObject().getPassengerType().equals(PassengerType.SENIORCITIZEN.getPassengerTypeValue())) {
                holder.passengerType.setImageResource(R.drawable.senior_citizen_selected);
            }
        }

        return convertView;
    }

    static class PassengerExpandableViewHolder {
        public LinearLayout groupLayout;
        public TextView headerName;
        public TextView fare;
        public LinearLayout passengerInfo;
        public ImageView passengerType;
        public ImageView addPassengerImg;
        public TextView genderText;
        public TextView birthText;
        public TextView nationalityText;
        public TextView mealText;
        public TextView numberText;
    }

}
