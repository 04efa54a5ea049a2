/*
 * Parses the outer seat-map response through SAX into a SeatMapContainerHeader. The text of each
 * leaf element is collected and converted when its end tag arrives. Error code, error message and
 * the embedded seat-map XML string are set on the header directly. The operator settings are held
 * in fields until operatorConfig closes, and are then copied together into one new OperatorConfig.
 */
package com.telbevio.mobileapp.utils;

import com.telbevio.mobileapp.domains.OperatorConfig;
import com.telbevio.mobileapp.domains.SeatMapContainerHeader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
* This class can be used to parse seat map xml response using sax
*/
public class SeatMapXMLParserHeader extends DefaultHandler {

	/**
	 * Operator fields keep their last values between elements, so a child missing from
	 * operatorConfig leaves the Java default, false or 0, or a value from an earlier
	 * operatorConfig in the same parse.
	 */
	private SeatMapContainerHeader seatMapContainerHeader;
	private String operatorCode;
	private boolean codAllowed;
	private boolean membershipAllowed;
	private boolean paxIdRequired;
	private boolean paxIdExpiryRequired;
	private boolean paxPhoneNumber;
	private boolean paxDobRequired;
	private boolean nationalityRequired;
	private int minDaysBeforeTrip;
	private StringBuilder text;

	public SeatMapContainerHeader getSeatMapContainerHeader() {
		return seatMapContainerHeader;
	}
	public void setSeatMapContainerHeader(
			SeatMapContainerHeader seatMapContainerHeader) {
		this.seatMapContainerHeader = seatMapContainerHeader;
	}
	@Override
	public void startDocument() throws SAXException {
		seatMapContainerHeader = new SeatMapContainerHeader();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
		    Attributes attributes) throws SAXException {
		 
	    // The buffer restarts at every start tag, so an element's value is only the text after the
	    // last start tag inside it. The "xml" value must therefore arrive as text, not as nested
	    // elements.
	    text = new StringBuilder();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
		    throws SAXException {
		if(localName.equals("seatMap")) {
	 
		} else if(localName.equals("errorCode")){
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text, and that
			// exception ends the parse; the same applies to minDaysBeforeTrip.
			int errorCode = Integer.parseInt(text.toString());
			seatMapContainerHeader.setErrorCode(errorCode);
			
		} else if(localName.equals("errorMessage")) {
			String errorMessage = text.toString();
			seatMapContainerHeader.setErrorMsg(errorMessage);
		} else if (localName.equals("xml")){
			String seatMapXml = text.toString();
			seatMapContainerHeader.setSeatMapXML(seatMapXml);
			
		} else if (localName.equals("codAllowed")){
			// Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1" or
			// empty text give false.
			codAllowed = Boolean.parseBoolean(text.toString());
	    } else if (localName.equals("membershipAllowed")){
	    	membershipAllowed= Boolean.parseBoolean(text.toString());
	    } else if (localName.equals("minDaysBeforeTrip")){
	    	minDaysBeforeTrip = Integer.parseInt(text.toString());
	    } else if (localName.equals("nationalityRequired")){
	    	nationalityRequired = Boolean.parseBoolean(text.toString());
	    } else if (localName.equals("operatorCode")){
	    	operatorCode = text.toString();
	    } else if (localName.equals("paxDobRequired")){
	    	paxDobRequired= Boolean.parseBoolean(text.toString());
	    } else if (localName.equals("paxIdExpiryRequired")){
	    	paxIdExpiryRequired= Boolean.parseBoolean(text.toString());
	    } else if (localName.equals("paxIdRequired")){
	    	paxIdRequired= Boolean.parseBoolean(text.toString());
	    } else if (localName.equals("paxPhoneNumber")){
	    	paxPhoneNumber= Boolean.parseBoolean(text.toString());
	    } else if (localName.equals("operatorConfig")){
	    	// Built only when operatorConfig closes, which works because its child elements end
	    	// before it does.
	    	OperatorConfig oc = new OperatorConfig();
	    	oc.setCodAllowed(codAllowed);
	    	oc.setOperatorCode(operatorCode);
	    	oc.setMembershipAllowed(membershipAllowed);
	    	oc.setMinDaysBeforeTrip(minDaysBeforeTrip);
	    	oc.setNationalityRequired(nationalityRequired);
	    	oc.setPaxDobRequired(paxDobRequired);
	    	oc.setPaxIdExpiryRequired(paxIdExpiryRequired);
	    	oc.setPaxIdRequired(paxIdRequired);
	    	oc.setPaxPhoneNumber(paxPhoneNumber);
	    	seatMapContainerHeader.setOperatorConfig(oc);
	    } 
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	        throws SAXException {
		String chars = new String(ch, start, length);
	    text.append(chars);
	}
}
