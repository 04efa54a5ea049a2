/*
 * Callbacks for a default or changed final price and a button's enabled state.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnAcceptDeliveryCharge {
    void onDefaultFinalPrice();

    void onChangeFinalPrice(Double price);

    void onChangeButtonStyle(boolean isEnabled);
}
