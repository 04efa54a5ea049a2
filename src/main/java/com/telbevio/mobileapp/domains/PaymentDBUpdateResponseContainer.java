/*
 * Adds nothing to ResponseContainer; it only gives this response a type of its own.
 */
package com.telbevio.mobileapp.domains;

public class PaymentDBUpdateResponseContainer extends ResponseContainer {

}
