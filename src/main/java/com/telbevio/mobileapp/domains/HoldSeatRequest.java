/*
 * Holds the values for a seat-hold request on a single depart leg: route and city ids, pickup and
 * dropoff points with codes and times, the operator, contact details, device identifiers, one
 * FareSplitUp and the passenger list. Callers fill it through setters, and no field is checked or
 * defaulted, so an unset value stays null. It has no annotations and no Parcelable support, unlike
 * the FareSplitUp it nests. toString prints all 27 fields in its own order, starting from
 * itineraryId.
 */
package com.telbevio.mobileapp.domains;

import java.util.List;

public class HoldSeatRequest 
{
	/**
	 * userId and tripIdentifier are declared first but print last in toString, so log order
	 * differs from declaration order.
	 */
	private String userId;
	private String tripIdentifier;
	private String from;
	private String to;
	private String departHoldSeatKey;
	/**
	 * emailId, contactNumber and the passenger data all appear in toString, so any log line built
	 * from it includes them.
	 */
	private String emailId;
	private String contactNumber;
	/**
	 * The depart-prefixed fields cover one leg only; the class has no matching return-leg fields.
	 */
	private String departTripId;
	private String departDate;
	private String fromCityId;
	/**
	 * Each stop has a code, a point and a time kept as separate strings, and nothing here ties
	 * them together, so they can disagree.
	 */
	private String departPickupPointCode;
	private String departPickupPoint;
	private String departPickupTime;
	private String itineraryId;
	private String toCityId;
	private String departDropoffPointCode;
	private String departDropoffPoint;
	private String departDropoffTime;
	private String departOperatorCode;
	private String departOperatorName;
	private String name;
	/**
	 * Holds a single FareSplitUp object, not a list; its toString is used when this request is
	 * printed.
	 */
	private FareSplitUp fareSplitUpList;
	/**
	 * The list reference is kept as passed, without copying.
	 */
	private List<PassengerDetails> paxDetailsList;
	/**
	 * departArrivalDate and departDate are separate strings in whatever format the caller used;
	 * nothing here parses or compares them.
	 */
	private String departArrivalDate;
	private String gcmRegId;
	private String mobileSerialNumber;
	/**
	 * Kept apart from contactNumber; each is set on its own, and either may be null.
	 */
	private String paxPhoneNumber;

	public String getUserId() 
	{
		return userId;
	}
	
	public void setUserId(String userId) 
	{
		this.userId = userId;
	}
	
	public String getTripIdentifier()
	{
		return tripIdentifier;
	}
	
	public void setTripIdentifier(String tripIdentifier) {
		this.tripIdentifier = tripIdentifier;
	}
	
	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}
	
	public String getFrom() 
	{
		return from;
	}
	
	public void setFrom(String from) 
	{
		this.from = from;
	}
	
	public String getTo() 
	{
		return to;
	}
	
	public void setTo(String to) 
	{
		this.to = to;
	}
	
	public String getDepartHoldSeatKey() {
		return departHoldSeatKey;
	}

	public void setDepartHoldSeatKey(String departHoldSeatKey) {
		this.departHoldSeatKey = departHoldSeatKey;
	}
	
	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getDepartTripId() {
		return departTripId;
	}

	public void setDepartTripId(String departTripId) {
		this.departTripId = departTripId;
	}

	public String getDepartDate() {
		return departDate;
	}

	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}

	public String getFromCityId() {
		return fromCityId;
	}

	public void setFromCityId(String fromCityId) {
		this.fromCityId = fromCityId;
	}

	public String getDepartPickupPointCode() {
		return departPickupPointCode;
	}

	public void setDepartPickupPointCode(String departPickupPointCode) {
		this.departPickupPointCode = departPickupPointCode;
	}

	public String getDepartPickupPoint() {
		return departPickupPoint;
	}

	public void setDepartPickupPoint(String departPickupPoint) {
		this.departPickupPoint = departPickupPoint;
	}

	public String getDepartPickupTime() {
		return departPickupTime;
	}

	public void setDepartPickupTime(String departPickupTime) {
		this.departPickupTime = departPickupTime;
	}

	public String getToCityId() {
		return toCityId;
	}

	public void setToCityId(String toCityId) {
		this.toCityId = toCityId;
	}

	public String getDepartDropoffPointCode() {
		return departDropoffPointCode;
	}

	public void setDepartDropoffPointCode(String departDropoffPointCode) {
		this.departDropoffPointCode = departDropoffPointCode;
	}

	public String getDepartDropoffPoint() {
		return departDropoffPoint;
	}

	public void setDepartDropoffPoint(String departDropoffPoint) {
		this.departDropoffPoint = departDropoffPoint;
	}

	public String getDepartDropoffTime() {
		return departDropoffTime;
	}

	public void setDepartDropoffTime(String departDropoffTime) {
		this.departDropoffTime = departDropoffTime;
	}

	public String getDepartOperatorCode() {
		return departOperatorCode;
	}

	public void setDepartOperatorCode(String departOperatorCode) {
		this.departOperatorCode = departOperatorCode;
	}

	public String getDepartOperatorName() {
		return departOperatorName;
	}

	public void setDepartOperatorName(String departOperatorName) {
		this.departOperatorName = departOperatorName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FareSplitUp getFareSplitUpList() {
		return fareSplitUpList;
	}

	/**
	 * Stores the given object itself, so changes made to it afterwards show up in this request.
	 */
	public void setFareSplitUpList(FareSplitUp fareSplitUpList) {
		this.fareSplitUpList = fareSplitUpList;
	}

	public List<PassengerDetails> getPaxDetailsList() {
		return paxDetailsList;
	}

	/**
	 * Keeps the caller's list, so adding or removing passengers after this call changes the
	 * request too.
	 */
	public void setPaxDetailsList(List<PassengerDetails> paxDetailsList) {
		this.paxDetailsList = paxDetailsList;
	}

	public String getDepartArrivalDate() {
		return departArrivalDate;
	}

	public void setDepartArrivalDate(String departArrivalDate) {
		this.departArrivalDate = departArrivalDate;
	}
	
	public String getGcmRegId() {
		return gcmRegId;
	}

	public void setGcmRegId(String gcmRegId) {
		this.gcmRegId = gcmRegId;
	}
	
	public String getMobileSerialNumber() 
	{
		return mobileSerialNumber;
	}

	public void setMobileSerialNumber(String mobileSerialNumber)
	{
		this.mobileSerialNumber = mobileSerialNumber;
	}
	
	public String getPaxPhoneNumber() {
		return paxPhoneNumber;
	}

	public void setPaxPhoneNumber(String paxPhoneNumber) {
		this.paxPhoneNumber = paxPhoneNumber;
	}

	/**
	 * String fields are wrapped in single quotes, so an unset value prints as 'null' and an empty
	 * one as '', which tells the two apart in logs; fareSplitUpList and paxDetailsList print
	 * unquoted through their own toString.
	 */
	@Override
	public String toString() {
		return "HoldSeatRequest{" +
				"itineraryId='" + itineraryId + '\'' +
				", from='" + from + '\'' +
				", to='" + to + '\'' +
				", departHoldSeatKey='" + departHoldSeatKey + '\'' +
				", emailId='" + emailId + '\'' +
				", contactNumber='" + contactNumber + '\'' +
				", departTripId='" + departTripId + '\'' +
				", departDate='" + departDate + '\'' +
				", fromCityId='" + fromCityId + '\'' +
				", departPickupPointCode='" + departPickupPointCode + '\'' +
				", departPickupPoint='" + departPickupPoint + '\'' +
				", departPickupTime='" + departPickupTime + '\'' +
				", toCityId='" + toCityId + '\'' +
				", departDropoffPointCode='" + departDropoffPointCode + '\'' +
				", departDropoffPoint='" + departDropoffPoint + '\'' +
				", departDropoffTime='" + departDropoffTime + '\'' +
				", departOperatorCode='" + departOperatorCode + '\'' +
				", departOperatorName='" + departOperatorName + '\'' +
				", name='" + name + '\'' +
				", fareSplitUpList=" + fareSplitUpList +
				", paxDetailsList=" + paxDetailsList +
				", departArrivalDate='" + departArrivalDate + '\'' +
				", gcmRegId='" + gcmRegId + '\'' +
				", mobileSerialNumber='" + mobileSerialNumber + '\'' +
				", tripIdentifier='" + tripIdentifier + '\'' +
				", paxPhoneNumber='" + paxPhoneNumber + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}
}
