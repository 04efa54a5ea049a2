/*
 * Holds one passenger's booking data as a plain mutable bean whose fields Gson fills from, or
 * writes to, the JSON keys named in each SerializedName annotation. Trip data comes in depart and
 * return pairs (seat, ticket number, price, membership number), with personal fields such as
 * gender, date of birth and phone number beside them. Every value is a String or an int, so
 * nothing is parsed or validated here, and callers that need numbers or dates must convert the
 * strings themselves. Fields missing from the JSON keep Java defaults: null for strings and 0 for
 * ints.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

/**
 * Domain class to hold the details of the a Passenger
 * 
 */
public class PassengerDetails {

	/**
	 * The annotation value is the JSON key, so renaming the Java field is harmless, but changing
	 * the string breaks the mapping to the payload.
	 */
	@SerializedName("name")
	private String name;

	/**
	 * A primitive int, so a missing or null "id" key leaves 0 rather than null, and that 0 cannot
	 * be told apart from a real id of 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("category")
	private String category;

	/**
	 * Paired with returnSeatNo below, and each is set on its own, so either may be null when its
	 * key is absent.
	 */
	@SerializedName("departSeatNo")
	private String departSeatNo;

	@SerializedName("contactId")
	private String contactId;

	@SerializedName("addOns")
	private String addOns;

	@SerializedName("returnSeatNo")
	private String returnSeatNo;

	@SerializedName("meals")
	private String meals;

	/**
	 * An int like id, so it reads 0 when the key is absent.
	 */
	@SerializedName("itineraryId")
	private int itineraryId;

	@SerializedName("gender")
	private String gender;

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Fields are declared between accessors here; Java resolves them wherever they sit, and JSON
	 * keys match by name, not by position.
	 */
	@SerializedName("departTicketNumber")
	private String departTicketNumber;

	/**
	 * @return the departTicketNumber
	 */
	public String getDepartTicketNumber() {
		return departTicketNumber;
	}

	/**
	 * @param departTicketNumber
	 *            the departTicketNumber to set
	 */
	public void setDepartTicketNumber(String departTicketNumber) {
		this.departTicketNumber = departTicketNumber;
	}

	@SerializedName("returnTicketNumber")
	private String returnTicketNumber;

	/**
	 * @return the returnTicketNumber
	 */
	public String getReturnTicketNumber() {
		return returnTicketNumber;
	}

	/**
	 * @param returnTicketNumber
	 *            the returnTicketNumber to set
	 */
	public void setReturnTicketNumber(String returnTicketNumber) {
		this.returnTicketNumber = returnTicketNumber;
	}

	/**
	 * The price is kept as text, not a number, so sums or comparisons need a parse first; as
	 * strings, "10.0" and "10" are unequal.
	 */
	@SerializedName("departTicketPrice")
	private String departTicketPrice;

	/**
	 * @return the departTicketPrice
	 */
	public String getDepartTicketPrice() {
		return departTicketPrice;
	}

	/**
	 * @param departTicketPrice
	 *            the departTicketPrice to set
	 */
	public void setDepartTicketPrice(String departTicketPrice) {
		this.departTicketPrice = departTicketPrice;
	}

	@SerializedName("departMembershipNumber")
	private String departMembershipNumber;

	/**
	 * @return the departMembershipNumber
	 */
	public String getDepartMembershipNumber() {
		return departMembershipNumber;
	}

	/**
	 * @param departMembershipNumber
	 *            the departMembershipNumber to set
	 */
	public void setDepartMembershipNumber(String departMembershipNumber) {
		this.departMembershipNumber = departMembershipNumber;
	}

	/**
	 * @return the returnMembershipNumber
	 */
	public String getReturnMembershipNumber() {
		return returnMembershipNumber;
	}

	/**
	 * @param returnMembershipNumber
	 *            the returnMembershipNumber to set
	 */
	public void setReturnMembershipNumber(String returnMembershipNumber) {
		this.returnMembershipNumber = returnMembershipNumber;
	}

	/**
	 * @return the returnTicketPrice
	 */
	public String getReturnTicketPrice() {
		return returnTicketPrice;
	}

	/**
	 * @param returnTicketPrice
	 *            the returnTicketPrice to set
	 */
	public void setReturnTicketPrice(String returnTicketPrice) {
		this.returnTicketPrice = returnTicketPrice;
	}

	/**
	 * Declared after its own getter and setter above; field position has no effect on access or on
	 * serialization.
	 */
	@SerializedName("returnMembershipNumber")
	private String returnMembershipNumber;

	@SerializedName("returnTicketPrice")
	private String returnTicketPrice;

	@SerializedName("paxNationality")
	private String paxNationality;
	
	/**
	 * Dates such as this and paxDob are stored as raw strings with no format enforced by this
	 * class.
	 */
	@SerializedName("idExpiryDate")
	private String idExpiryDate;
	
	@SerializedName("paxDob")
	private String paxDob;
	
	/**
	 * A second int identifier beside id; both default to 0 and are set independently.
	 */
	@SerializedName("paxId")
	private int paxId;
	
	@SerializedName("paxPhoneNumber")
	private String paxPhoneNumber;

	public int getPaxId() {
		return paxId;
	}

	public void setPaxId(int paxId) {
		this.paxId = paxId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDepartSeatNo() {
		return departSeatNo;
	}

	public void setDepartSeatNo(String departSeatNo) {
		this.departSeatNo = departSeatNo;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getAddOns() {
		return addOns;
	}

	public void setAddOns(String addOns) {
		this.addOns = addOns;
	}

	public String getReturnSeatNo() {
		return returnSeatNo;
	}

	public void setReturnSeatNo(String returnSeatNo) {
		this.returnSeatNo = returnSeatNo;
	}

	public String getMeals() {
		return meals;
	}

	public void setMeals(String meals) {
		this.meals = meals;
	}

	public int getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(int itineraryId) {
		this.itineraryId = itineraryId;
	}

	/**
	 * @return the paxNationality
	 */
	public String getPaxNationality() {
		return paxNationality;
	}

	/**
	 * @param paxNationality the paxNationality to set
	 */
	public void setPaxNationality(String paxNationality) {
		this.paxNationality = paxNationality;
	}

	/**
	 * @return the idExpiryDate
	 */
	public String getIdExpiryDate() {
		return idExpiryDate;
	}

	/**
	 * @param idExpiryDate the idExpiryDate to set
	 */
	public void setIdExpiryDate(String idExpiryDate) {
		this.idExpiryDate = idExpiryDate;
	}

	/**
	 * @return the paxDob
	 */
	public String getPaxDob() {
		return paxDob;
	}

	/**
	 * @param paxDob the paxDob to set
	 */
	public void setPaxDob(String paxDob) {
		this.paxDob = paxDob;
	}

	/**
	 * @return the paxPhoneNumber
	 */
	public String getPaxPhoneNumber() {
		return paxPhoneNumber;
	}

	/**
	 * @param paxPhoneNumber the paxPhoneNumber to set
	 */
	public void setPaxPhoneNumber(String paxPhoneNumber) {
		this.paxPhoneNumber = paxPhoneNumber;
	}
	
	/**
	 * Builds a one-line dump of all 21 fields for logging; null strings print as the word null,
	 * e.g. name='null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "PassengerDetails{" +
				"name='" + name + '\'' +
				", id=" + id +
				", category='" + category + '\'' +
				", departSeatNo='" + departSeatNo + '\'' +
				", contactId='" + contactId + '\'' +
				", addOns='" + addOns + '\'' +
				", returnSeatNo='" + returnSeatNo + '\'' +
				", meals='" + meals + '\'' +
				", itineraryId=" + itineraryId +
				", gender='" + gender + '\'' +
				", departTicketNumber='" + departTicketNumber + '\'' +
				", returnTicketNumber='" + returnTicketNumber + '\'' +
				", departTicketPrice='" + departTicketPrice + '\'' +
				", departMembershipNumber='" + departMembershipNumber + '\'' +
				", returnMembershipNumber='" + returnMembershipNumber + '\'' +
				", returnTicketPrice='" + returnTicketPrice + '\'' +
				", paxNationality='" + paxNationality + '\'' +
				", idExpiryDate='" + idExpiryDate + '\'' +
				", paxDob='" + paxDob + '\'' +
				", paxId=" + paxId +
				", paxPhoneNumber=" + paxPhoneNumber +
				'}';
	}
	
	
}
