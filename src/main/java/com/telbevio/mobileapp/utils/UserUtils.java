/*
 * Assembles and stores a user's contact details from three saved sources read through
 * SharedPreferenceUtils: the user session, new-customer contact data and the registration bean.
 * The booking lookup fills each field from the first source that has it. The email helpers read
 * and write the email kept on the registration bean. The login and wallet checks only test the
 * stored session.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;

import com.telbevio.mobileapp.domains.CustomerContactData;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.PassengerChildObject;
import com.telbevio.mobileapp.domains.User;

public class UserUtils {
  /**
   * Fills name, phone and email in this order of sources: session, stored contact data, passenger,
   * then the bean for email only. For example, if the session holds only a name and both the
   * stored data and the passenger hold phones, the phone comes from the stored data.
   */
  public static CustomerContactData getBookingCustomerContactData(Context ctx,
                                                                           PassengerChildObject passengerChildObject) {
    CustomerContactData mCustomerContactData = new CustomerContactData();
    CustomerContactData newCustomerContactData = SharedPreferenceUtils
        .getNewCustomerContactData(ctx);

    User userSession = SharedPreferenceUtils.getUserSession(ctx);

    GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils
        .getGCMRegistrationRequestBean(ctx);

    // Session values are copied only when non-empty, which leaves blanks for the later sources to
    // fill.
    if (userSession != null) {
      if (!CommonUtils.isNullOrEmpty(userSession.getName())) {
        mCustomerContactData.setName(userSession.getName());
      }
      if (!CommonUtils.isNullOrEmpty(userSession.getEmail())) {
        mCustomerContactData.setEmail(userSession.getEmail());
      }
      if (!CommonUtils.isNullOrEmpty(userSession.getPhoneNumber())) {
        mCustomerContactData.setPhoneNumber(userSession.getPhoneNumber());
        mCustomerContactData.setPhoneNumberCode(userSession.getPhoneNumberCountryCode());
      }
    }

    if (newCustomerContactData != null) {

      if (CommonUtils.isNullOrEmpty(mCustomerContactData.getName())) {
        mCustomerContactData.setName(newCustomerContactData.getName());
      }
      // The phone number and its code are set as a pair, so the code comes from the same source as
      // the number.
      if (CommonUtils.isNullOrEmpty(mCustomerContactData.getPhoneNumber())) {
        mCustomerContactData.setPhoneNumber(newCustomerContactData.getPhoneNumber());
        mCustomerContactData.setPhoneNumberCode(newCustomerContactData.getPhoneNumberCode());
      }
      if (CommonUtils.isNullOrEmpty(mCustomerContactData.getEmail())) {
        mCustomerContactData.setEmail(newCustomerContactData.getEmail());
      }
    }

    // The passenger can supply a name and a phone but not an email.
    if (passengerChildObject != null) {

      if (CommonUtils.isNullOrEmpty(mCustomerContactData.getName())) {
        mCustomerContactData.setName(passengerChildObject.getPassengerName());
      }
      if (CommonUtils.isNullOrEmpty(mCustomerContactData.getPhoneNumber())) {
        mCustomerContactData.setPhoneNumber(passengerChildObject.getPaxPhoneNumber());
        mCustomerContactData.setPhoneNumberCode(passengerChildObject.getPaxPhoneCode());
      }
    }

    if (gcmRegistrationRequestBean != null && CommonUtils.isNullOrEmpty(mCustomerContactData.getEmail())) {
      mCustomerContactData.setEmail(gcmRegistrationRequestBean.getEmailId());
    }

    return mCustomerContactData;
  }

  /**
   * Returns a verified session's email without checking it for emptiness. Otherwise it returns a
   * non-empty email from the stored registration bean, and otherwise the given fallback.
   */
  public static String getUserEmail(Context ctx, String email) {
    User userSession = SharedPreferenceUtils.getUserSession(ctx);
    if (userSession != null && userSession.isEmailVerified()) {
      return userSession.getEmail();
    }

    GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils
        .getGCMRegistrationRequestBean(ctx);
    if (gcmRegistrationRequestBean != null && !CommonUtils.isNullOrEmpty(gcmRegistrationRequestBean.getEmailId())) {
      return gcmRegistrationRequestBean.getEmailId();
    }

    return email;
  }

  public static void saveUserEmail(Context ctx, String email) {
    // An empty email is ignored, and an email is saved only onto a registration bean that is
    // already stored. Any exception is caught and dropped, so callers see no failure.
    if (CommonUtils.isEmpty(email)) return;

    try {
      GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils
              .getGCMRegistrationRequestBean(ctx);

      if (gcmRegistrationRequestBean != null) {
        gcmRegistrationRequestBean.setEmailId(email);

        SharedPreferenceUtils.storeGCMRegistrationRequestBean(ctx, gcmRegistrationRequestBean, false);
      }
    } catch (Exception e) {

    }
  }

  public static boolean isUserLoggedIn(Context ctx) {
    return SharedPreferenceUtils.getUserSession(ctx) != null ? true : false;
  }

  /**
   * Returns false when no session is stored, and otherwise the session's own wallet flag.
   */
  public static boolean isWalletVerified(Context ctx){
    if (UserUtils.isUserLoggedIn(ctx)) {
      User  user = SharedPreferenceUtils.getUserSession(ctx);
      return user.isWalletVerified();
    }
    return false;
  }
}
