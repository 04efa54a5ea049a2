/*
 * Shows promotions as rows with a title, a promo code, a discount caption and optional terms.
 * getView reuses rows through a cached holder, whose typefaces are applied once at inflation. The
 * discount number is trimmed to its whole part before the caption is chosen by discount type: a
 * percentage, an absolute amount with currency, or an amount per passenger.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.domains.constant.PromoCodeDiscountType;
import com.telbevio.mobileapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is available for loading promotions list to listview.
 */
public class PromotionsListAdapter extends ArrayAdapter<PromotionsData> {

    private int resource;
    private Context context;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, which getCount
     * and getView read.
     */
    private List<PromotionsData> promotions = new ArrayList<PromotionsData>();

    public PromotionsListAdapter(Context context, int resource, List<PromotionsData> promotions) {
        super(context, resource, promotions);
        this.resource = resource;
        this.context = context;
        this.promotions = promotions;
    }


    @Override
    public int getCount() {
        return this.promotions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionsViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.promotions_list_row_layout, null);
            holder = new PromotionsViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.promo_code_title_textview);
            holder.promoCode = (TextView) convertView.findViewById(R.id.promo_code_label_textview);
            holder.discountValue = (TextView) convertView.findViewById(R.id.discount_value_textview);
            holder.termsAndConditions = (TextView) convertView.findViewById(R.id.t_and_c_textview);

            holder.title.setTypeface(CommonUtils.getFontStyleForMediumText(this.context));
            holder.promoCode.setTypeface(CommonUtils.getFontStyleForBoldText(this.context));
            holder.discountValue.setTypeface(CommonUtils.getFontStyleForBoldText(this.context));
            holder.termsAndConditions.setTypeface(CommonUtils.getFontStyleForSmallText(this.context));

            convertView.setTag(holder);
        } else {
            holder = (PromotionsViewHolder) convertView.getTag();
        }

        PromotionsData promotion = this.promotions.get(position);
        holder.title.setText(promotion.getTitle());
        holder.promoCode.setText(promotion.getPromoCode());
        // The discount is turned into text, cut at the first dot and stripped of one leading zero;
        // for instance "15.0" splits into "15" and "0" and gives "15". Any exception, such as
        // charAt on an empty whole part from ".5", is swallowed. The text then keeps whatever
        // value it held at that point.
        String discount = String.valueOf(promotion.getDiscount());
        try {
            String[] discounts = discount.split("\\.");
            if (discounts.length > 0) {
                discount = discounts[0];
                if (discount.charAt(0) == '0') {
                    discount = discount.substring(1, discount.length());
                }
            }
        } catch (Exception e) {
        }

        // Each type adds its own suffix. A percentage of 15 gives "15% OFF"; an absolute 15 with
        // currency "USD" gives "USD 15 OFF", and the per-passenger type gives "USD 15 Per Pax". If
        // the type matches none of the three values, this binding does not set the caption.
        if (promotion.getDiscountType().equals(PromoCodeDiscountType.PERCENTAGE.getPromoCodeDiscountTypeValue())) {
            holder.discountValue.setText(discount + "% OFF");
        } else if (promotion.getDiscountType().equals(PromoCodeDiscountType.ABSOLUTE.getPromoCodeDiscountTypeValue())) {
            holder.discountValue.setText(promotion.getCurrency() + " " + discount + " OFF");
        } else if (promotion.getDiscountType().equals(PromoCodeDiscountType.PERPAXABSOLUTE.getPromoCodeDiscountTypeValue())) {
            holder.discountValue.setText(promotion.getCurrency() + " " + discount + " Per Pax");
        }

        // Terms are shown only when present; otherwise the view is removed with GONE so the row
        // shrinks.
        if (!CommonUtils.isNullOrEmpty(promotion.getTermsAndConditions())) {
            holder.termsAndConditions.setText(promotion.getTermsAndConditions());
            holder.termsAndConditions.setVisibility(View.VISIBLE);
        } else {
            holder.termsAndConditions.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class PromotionsViewHolder {
        public TextView title;
        public TextView promoCode;
        public TextView discountValue;
        public TextView termsAndConditions;
    }

}
