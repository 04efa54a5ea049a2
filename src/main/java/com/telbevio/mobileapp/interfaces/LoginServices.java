/*
 * Declares the Retrofit HTTP endpoints for account work: login and logout, registration, profile
 * lookup and update, password change and reset, registration tokens, one-time codes, wallet checks
 * and history, booking history and user preferences. Each method only describes a request.
 * Retrofit builds the implementation, and the returned Call sends nothing until the caller
 * executes or enqueues it. Most endpoints attach a fixed X-CTB-KEY header through @Headers. Those
 * with a @HeaderMap parameter also add whatever headers the caller passes for that request.
 */
package com.telbevio.mobileapp.interfaces;

import com.telbevio.mobileapp.domains.ChangePasswordRequest;
import com.telbevio.mobileapp.domains.GenerateOTPResponseContainer;
import com.telbevio.mobileapp.domains.LoginRequest;
import com.telbevio.mobileapp.domains.LoginResponseContainer;
import com.telbevio.mobileapp.domains.MyTripsHistoryResponse;
import com.telbevio.mobileapp.domains.SignUpRequest;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.UserPreferenceRequest;
import com.telbevio.mobileapp.domains.VerifyCodePinRequest;
import com.telbevio.mobileapp.domains.VerifyWalletRequest;
import com.telbevio.mobileapp.domains.VerifyWalletResponseContainer;
import com.telbevio.mobileapp.domains.WalletHistoryRequest;
import com.telbevio.mobileapp.domains.WalletHistoryResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with '/', so Retrofit resolves it from the root of the base URL's host and
 * drops any path segment the base URL carries.
 */
public interface LoginServices {

	/**
	 * Declares no headers, query or body, so the request carries only what the underlying HTTP
	 * client adds.
	 */
	@GET("/login")
	Call<UserDetails> login();

	@POST("/user/register")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<UserDetails> register(@Body SignUpRequest signUpResponse);
	
	@POST("/provide-session")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<UserDetails> userprovideSession(@Body LoginRequest signUpResponse);
	
	/**
	 * Sends the fixed key header plus every entry of params. The LoginRequest is serialized as the
	 * body by the converter Retrofit was built with.
	 */
	@POST("/user/get")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<UserDetails> userGet(@Body LoginRequest signUpResponse, @HeaderMap Map<String, String> params);
	
	/**
	 * Declares no fixed X-CTB-KEY, so the only extra headers are the ones the caller puts in
	 * params. The same holds for logOut and updateProfile.
	 */
	@POST("/user/updatePassword")
	Call<LoginResponseContainer> changePassword(@Body ChangePasswordRequest changePasswordRequest, @HeaderMap Map<String, String> params);

	/**
	 * The email is URL-encoded into the query string. A null email makes Retrofit leave the
	 * parameter out.
	 */
	@GET("/user/resetPassword")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<LoginResponseContainer> resetPasssword(@Query("email") String email);
	
	@GET("/user/resendRegistrationToken")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<LoginResponseContainer> resendRegistrationToken(@Query("userId") String userId);
	
	/**
	 * With Call<Void> any response body is discarded, so callers can judge the outcome only from
	 * the response status.
	 */
	@GET("/logout")
	Call<Void>  logOut(@HeaderMap Map<String, String> params);

	@POST("/user/update")
	Call<UserDetails> updateProfile(@Body User user, @HeaderMap Map<String, String> params);
	
	
	/**
	 * The parameters are appended in declaration order. For example, start 10 and end 20 send
	 * fromRow=10&numberOfRows=20 after userId and period. A null userId or period omits that
	 * parameter.
	 */
	@GET("/bookingHistory/userBookings")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<MyTripsHistoryResponse> getBookingHistory(@Query("userId") String userId,@Query("period") String period, @Query("fromRow") int start, @Query("numberOfRows") int end);

	@POST("/user/verifyWallet")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<VerifyWalletResponseContainer> verifyPinCode(@Body VerifyCodePinRequest cityRequest);

	/**
	 * This is the only endpoint that sends the payment key header instead of the general one, and
	 * its path sits under a separate payment prefix.
	 */
	@POST("/ctb-payment/payment/wallet/getwallethistory")
	@Headers("X-CTB-KEY:YOUR_CTB_PAYMENT_API_KEY")
	Call<WalletHistoryResponse> getWalletHistory(@Body WalletHistoryRequest cityRequest);

	@POST("/user/generateOTP")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<GenerateOTPResponseContainer> generateOTP(@Body VerifyWalletRequest cityRequest);

	@POST("/user-preference")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<LoginResponseContainer> setUserPreference(@Body UserPreferenceRequest cityRequest);

}
