/*
 * Shows a promotion banner image with an exit button, a dismiss button and an action button
 * labelled with the promo code. The data and the bitmap must be set through their setters before
 * onCreateView, which reads them once. Every button asks the host activity, through
 * OnPromotionBannerListener, to remove the banner. The action button also opens the promotion's
 * terms-and-conditions URL.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnPromotionBannerListener;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;

public class PromotionsBannerFragment extends Fragment {

    private ImageView exitButton;
    private ImageView promotionsImage;
    private Button actionButton;
    private Button dismissButton;

    private PromotionsData promotionsData;
    /**
     * Shown as it is in onCreateView; a later setter call does not change a view that already
     * exists.
     */
    private Bitmap promotionBannerBitmap;

    /**
     * Set in onAttach; all three click handlers depend on it.
     */
    private OnPromotionBannerListener bannerListener;

    public PromotionsData getPromotionsData() {
        return promotionsData;
    }

    public void setPromotionsData(PromotionsData promotionsData) {
        this.promotionsData = promotionsData;
    }

    public Bitmap getPromotionBannerBitmap() {
        return promotionBannerBitmap;
    }

    public void setPromotionBannerBitmap(Bitmap promotionBannerBitmap) {
        this.promotionBannerBitmap = promotionBannerBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotions_banner_fragment_layout, null);

        exitButton = (ImageView) view.findViewById(R.id.exit_button);
        exitButton.setOnClickListener(exitClickListener);

        promotionsImage = (ImageView) view.findViewById(R.id.promotions_imageview);
        promotionsImage.setImageBitmap(promotionBannerBitmap);

        actionButton = (Button) view.findViewById(R.id.action_button);
        actionButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
        actionButton.setOnClickListener(actionClickListener);
        // With no data or an empty promo code, the action button is removed from the layout, so
        // its handler runs only when data was present when the view was built.
        if(promotionsData == null || CommonUtils.isNullOrEmpty(promotionsData.getPromoCode()))
            actionButton.setVisibility(View.GONE);
        else
            actionButton.setText(promotionsData.getPromoCode());

        dismissButton = (Button) view.findViewById(R.id.dismiss_button);
        dismissButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
        dismissButton.setOnClickListener(dismissClickListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the image's reference to the banner drawable when the view is torn down; the
        // bitmap field itself is kept.
        promotionsImage.setImageDrawable(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(promotionsData != null)
            promotionsData = null;
    }

    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            bannerListener.removePromotionsBannerFragment();
        }
    };

    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The banner is removed before the URL opens. Example: a promotion with an empty title
            // opens its terms page under the title "Promotion".
            bannerListener.removePromotionsBannerFragment();

            //Opens the promotion's terms and conditions
            String promoTitle = CommonUtils.isNullOrEmpty(promotionsData.getTitle()) ? "Promotion": promotionsData.getTitle();
            ActivityUtils.openUrl(getActivity(), promotionsData.getTermsAndConditions(), promoTitle);
        }
    };

    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            bannerListener.removePromotionsBannerFragment();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement OnPromotionBannerListener fails here, with its name
        // in the message.
        try {
            bannerListener = (OnPromotionBannerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPromotionBannerListener");
        }
    }
}
