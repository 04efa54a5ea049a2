/*
 * Builds the payment API on the main API base. Each call carries a fixed key header, and each
 * returns a Retrofit Call that the caller must execute or enqueue.
 */
package com.telbevio.mobileapp.services;

import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.domains.WalletHistoryRequest;
import com.telbevio.mobileapp.domains.WalletHistoryResponse;
import com.telbevio.mobileapp.utils.CTBConstants;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PaymentRestClient extends BaseRestClient {
    private PaymentServices paymentServices;

    public PaymentRestClient() {
        super(CTBConstants.API_URL, false);
        paymentServices = retrofit.create(PaymentServices.class);
    }

    public PaymentServices getPaymentServices() {
        return this.paymentServices;
    }

    public interface PaymentServices {
        /**
         * Written as "name:value", the form the Headers annotation expects for a whole header.
         */
        String HEADER_AUTH = "X-CTB-KEY:YOUR_CTB_PAYMENT_API_KEY";

        /**
         * Starts a payment from a PaymentBean. The gateway parameters come back in the reply.
         */
        @POST("/ctb-payment/payment/initiate")
        @Headers(HEADER_AUTH)
        Call<PaymentInitiateResponseContainer> initiatePayment(@Body PaymentBean paymentBean);

        /**
         * Posts the user to ask about, and gets back the wallet entries and promo balance.
         */
        @POST("/ctb-payment/payment/wallet/getwallethistory")
        @Headers(HEADER_AUTH)
        Call<WalletHistoryResponse> getWalletHistory(@Body WalletHistoryRequest walletHistoryRequest);

        /**
         * Parameters go in the query string. Retrofit leaves out a query parameter whose value is
         * null.
         */
        @GET("/ctb-payment/checkPromo/promotions")
        @Headers(HEADER_AUTH)
        Call<List<PromotionsData>> getPromotions(@Query("emailId") String emailId,
                                                 @Query("mobileSerialNumber") String mobileSerialNumber,
                                                 @Query("currency") String currency);
    }
}
