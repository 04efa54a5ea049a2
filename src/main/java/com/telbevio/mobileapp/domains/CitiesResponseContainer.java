/*
 * Adds nothing to ResponseContainer; a parsed body keeps only the inherited error fields.
 */
package com.telbevio.mobileapp.domains;

public class CitiesResponseContainer extends ResponseContainer {

}
