/*
 * Shows the signed-in user's wallet balance and transaction history fetched from the payment
 * service. On creation, a user without a verified wallet is sent to UserActivity's wallet
 * verification for request code 3. onActivityResult then either loads the history or closes the
 * screen. getWalletHistory inflates the layout, wires the back and FAQ actions, shows a progress
 * dialog and enqueues the history call. Its callback fills the list and balance or shows an error.
 * onDestroy cancels an unfinished call and dismisses the dialog.
 */
package com.telbevio.mobileapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.adapter.WalletHistoryAdapter;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.WalletHistory;
import com.telbevio.mobileapp.domains.WalletHistoryRequest;
import com.telbevio.mobileapp.domains.WalletHistoryResponse;
import com.telbevio.mobileapp.services.PaymentRestClient;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends FragmentActivity {

	private ProgressDialog progressDialog;
	private ListView walletListView;
	private WalletHistoryAdapter walletHistoryAdapter;
	private LinearLayout faqLayout;
	private TextView balanceText;
	/**
	 * Kept so onDestroy can cancel a request still in flight.
	 */
	private Call<WalletHistoryResponse> historyCall;
	private List<WalletHistory> walletHistory;

	private PaymentRestClient paymentRestClient = new PaymentRestClient();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending request is cancelled and the dialog dismissed so neither outlives the
		// activity.
		if (historyCall != null && !historyCall.isCanceled()) {
			historyCall.cancel();
		}

		dismissProgress();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = SharedPreferenceUtils.getUserSession(WalletActivity.this);
		// Unverified or signed-out users get no layout here; the screen stays empty until
		// verification returns.
		if (user == null || !user.isWalletVerified()) {
			Intent intent = UserActivity.getIntent(
					WalletActivity.this, "verifyWallet");
			intent.putExtra("requestFrom", WalletActivity.class.getSimpleName());
			startActivityForResult(intent, 3);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			getWalletHistory();
		}
	}

	public void dismissError(View view) {

		try {

			findViewById(R.id.error_msg_include).setVisibility(View.GONE);

		} catch (Exception e) {
			Log.e("",
					"Exception inside CTBSearchEngine() -> dismissError() : "
							+ e);

			e.printStackTrace();
		}
	}

	/**
	 * The dialog is created once and cannot be dismissed by the user; the message is set only if
	 * the dialog is not already showing.
	 */
	private void showProgress(String msg) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setIndeterminate(true);
		}

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	/**
	 * Any exception from dismissing is ignored.
	 */
	private void dismissProgress() {
		try {

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {

		}
	}

	/**
	 * The layout is inflated here, so only verified users see it. A stored user is required, which
	 * both callers check before calling.
	 */
	public void getWalletHistory() {

		setContentView(R.layout.activity_wallet);

		RelativeLayout main = (RelativeLayout) findViewById(R.id.activity_wallet);

		CommonUtils.overrideFonts(getApplicationContext(), main);

		ImageView navBack = (ImageView) findViewById(R.id.back_button);

		navBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		faqLayout = (LinearLayout) findViewById(R.id.layout_faq);

		faqLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GoogleAnalytics.sendEvent(WalletActivity.this,
						"Wallet", "FAQ", "");

				Intent goToMarket = new Intent(Intent.ACTION_VIEW,
						Uri.parse(CTBConstants.WALLET_FAQ));
				startActivity(goToMarket);
			}
		});

		balanceText = (TextView) findViewById(R.id.balance_txt);

		// A fresh list on each call, so history from an earlier call is not shown twice.
		walletHistory = new ArrayList<WalletHistory>();

		walletListView = (ListView) findViewById(R.id.listview_wallet);

		showProgress(getString(R.string.loading_text));

		User user = SharedPreferenceUtils.getUserSession(WalletActivity.this);


		WalletHistoryRequest request = new WalletHistoryRequest();
		request.setUserId(user.getId());

		historyCall = paymentRestClient.getPaymentServices()
				.getWalletHistory(request);

		historyCall.enqueue(new Callback<WalletHistoryResponse>() {

			@Override
			public void onResponse(Call<WalletHistoryResponse> call,
					Response<WalletHistoryResponse> response) {

				dismissProgress();

				// A successful response is expected to carry a body with a history list and a
				// promotional wallet. The balance shows as the currency, a space, then the
				// formatted balance.
				if (response.isSuccessful()) {
					Log.e("wallethistory", response.body().toString());

					List<WalletHistory> list = response.body()
							.getWalletHistory();

					walletHistory.addAll(list);

					walletHistoryAdapter = new WalletHistoryAdapter(
							WalletActivity.this, R.layout.wallet_history_item,
							walletHistory);

					walletListView.setAdapter(walletHistoryAdapter);
					walletHistoryAdapter.notifyDataSetChanged();

					balanceText.setText(response.body()
							.getPromoBalanceResponse()
							.getUserPromotionalWallet().getCurrency()
							+ " "
							+ CommonUtils.getUIFormatPrice(
									false,
									String.valueOf(response.body()
											.getPromoBalanceResponse()
											.getUserPromotionalWallet()
											.getBalance()), null));

				} else {

					// A non-success HTTP status shows the same timeout message as a network
					// failure.
					CommonUtils.displayErrorMessage(WalletActivity.this,
							getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
							findViewById(R.id.error_msg_include),
							true);
				}

			}

			@Override
			public void onFailure(Call<WalletHistoryResponse> call,
					Throwable throwable) {

				dismissProgress();

				CommonUtils
						.displayErrorMessage(
								WalletActivity.this,
								getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG),
								findViewById(R.id.error_msg_include),
								true);
				Log.e("failed", throwable.getMessage());
			}
		});

	}

	/**
	 * Only the verification request is handled; other request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Returning from wallet verification
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				User user = SharedPreferenceUtils
						.getUserSession(WalletActivity.this);
				if (user != null && user.isWalletVerified()) {
					getWalletHistory();
				} else {
					// The screen closes rather than staying blank when verification did not
					// succeed or was cancelled.
					finish();
				}
			} else {
				finish();
			}
		}
	}

}
