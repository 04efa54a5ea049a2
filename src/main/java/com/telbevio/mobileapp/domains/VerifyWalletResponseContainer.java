/*
 * Adds nothing to UserDetails, so a response parsed into it carries the same status, message and
 * user.
 */
package com.telbevio.mobileapp.domains;

public class VerifyWalletResponseContainer extends UserDetails {

}
