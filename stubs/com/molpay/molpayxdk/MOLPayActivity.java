// Stand-in for the MOLPay SDK's payment screen: there is no MOLPay gateway here, so it finishes with an unpaid transaction result.
package com.molpay.molpayxdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MOLPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the SDK, this shows no gateway. It returns at once, unpaid, echoing the request's
        // amount and order id.
        super.onCreate(savedInstanceState);
        Map<?, ?> details = (Map<?, ?>) getIntent().getSerializableExtra("paymentDetails");
        Log.i("MOLPay", "payment " + details + ": no MOLPay gateway here, unpaid");
        JSONObject result = new JSONObject();
        try {
            Object amount = details == null ? null : details.get("mp_amount");
            Object orderId = details == null ? null : details.get("mp_order_ID");
            result.put("status_code", "11")
                    .put("amount", amount == null ? "" : amount)
                    .put("order_id", orderId == null ? "" : orderId)
                    .put("txn_ID", "")
                    .put("err_desc", "MOLPay gateway not available");
        } catch (JSONException e) {
            Log.e("MOLPay", "transaction result", e);
        }
        setResult(RESULT_OK, new Intent().putExtra("transactionResult", result.toString()));
        finish();
    }
}
