/*
 * Two callbacks: one adds a banner from promotion data and a decoded Bitmap, the other removes it.
 */
package com.telbevio.mobileapp.actionlistener;

import android.graphics.Bitmap;

import com.telbevio.mobileapp.domains.PromotionsData;

public interface OnPromotionBannerListener {
    void addPromotionsBannerFragment(PromotionsData promotionsData, Bitmap promotionBanner);

    void removePromotionsBannerFragment();
}
