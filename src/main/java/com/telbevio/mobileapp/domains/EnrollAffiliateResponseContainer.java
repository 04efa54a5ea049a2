/*
 * Adds no fields or methods to ResponseContainer, giving this reply a distinct type.
 */
package com.telbevio.mobileapp.domains;

public class EnrollAffiliateResponseContainer extends ResponseContainer {

}
