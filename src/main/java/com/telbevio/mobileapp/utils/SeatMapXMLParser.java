/*
 * Streams a seat-map XML document through SAX and builds a SeatMapContainer with lower-deck and
 * upper-deck column lists. A column element starts a new column and its own row list. Row elements
 * are appended to that list when they close, and each seat element is attached to the current row
 * as soon as it opens. Columns go to the lower list until Lower-Deck closes and to the upper list
 * afterwards. Each deck list is stored in the container when its deck element closes.
 */
package com.telbevio.mobileapp.utils;

import com.telbevio.mobileapp.domains.Seat;
import com.telbevio.mobileapp.domains.SeatMapColumn;
import com.telbevio.mobileapp.domains.SeatMapContainer;
import com.telbevio.mobileapp.domains.SeatMapRow;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
* This class can be used to parse seat map xml response using sax
*/
public class SeatMapXMLParser extends DefaultHandler {
	
	/**
	 * Result of the last parse; startDocument replaces it, so one handler can be reused across
	 * documents.
	 */
	private SeatMapContainer seatMapContainer = null;
	private List<SeatMapColumn> lowerDeckColumns = null;
	private List<SeatMapColumn> upperDeckColumns = null;
	private SeatMapColumn currentColumn = null;
	private List<SeatMapRow> currentRows = null;
	private SeatMapRow currentRow = null;
	private Seat currentSeat = null;
	/**
	 * Switched on when Lower-Deck closes and never switched back in this class. Columns closing
	 * before that point land in the lower list, and all later ones land in the upper list.
	 */
	private boolean upperDeckStarted = false;
	private StringBuilder text;
	
	
	
	public SeatMapContainer getSeatMapContainer() {
		return seatMapContainer;
	}
	public void setSeatMapContainer(
			SeatMapContainer seatMapContainer) {
		this.seatMapContainer = seatMapContainer;
	}
	@Override
	public void startDocument() throws SAXException {
	    seatMapContainer = new SeatMapContainer();
	    lowerDeckColumns = new ArrayList<SeatMapColumn>();
	    upperDeckColumns = new ArrayList<SeatMapColumn>();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
		    Attributes attributes) throws SAXException {
		 
	    // The text buffer is reset at every start tag; no element handled here reads it.
	    text = new StringBuilder();
	    if (localName.equals("Seat-Map")) {
	 
	    } else if(localName.equals("Lower-Deck")) {
		 
	    } else if(localName.equals("Upper-Deck")){
		 
	    } else if(localName.equals("column")){
	    	// The row list is attached to the column at once, so rows added later through
	    	// currentRows appear in the column without further setting.
	    	currentColumn = new SeatMapColumn();
	    	currentRows = new ArrayList<SeatMapRow>();
	    	currentColumn.setColumnId(attributes.getValue("id"));	    	
	    	currentColumn.setSeatMapRow(currentRows);
		 
	    } else if(localName.equals("row")){
	    	currentRow = new SeatMapRow();
	    	currentRow.setId(attributes.getValue("id"));
		 
	    } else if(localName.equals("seat")){
	    	// A seat needs an open column and row: it copies the column's id and is handed
	    	// straight to currentRow.
	    	currentSeat= new Seat();
	    	currentSeat.setColumnId(currentColumn.getColumnId());
	    	String seatNumber = attributes.getValue("number");
	    	currentSeat.setSeatNumber(seatNumber);
	    	String seatStatus = attributes.getValue("status");
	    	currentSeat.setStatus(seatStatus);
	    	currentRow.setSeat(currentSeat);
	    }
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
		    throws SAXException {
		if(localName.equals("Seat-Map")) {
	 
		} else if(localName.equals("Lower-Deck")){
			seatMapContainer.setLowerDeck(lowerDeckColumns);
			upperDeckStarted = true;
			
		} else if(localName.equals("Upper-Deck")) {
			seatMapContainer.setUpperDeck(upperDeckColumns);
		} else if (localName.equals("column")){
			// Example: Lower-Deck with columns A and B, then Upper-Deck with column C, gives lower
			// [A, B] and upper [C].
			if(!upperDeckStarted)
				lowerDeckColumns.add(currentColumn);
			else{
				upperDeckColumns.add(currentColumn);			
		    }
		} else if (localName.equals("row")){
			currentRows.add(currentRow);
		} 
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	        throws SAXException {
		String chars = new String(ch, start, length);
	    text.append(chars);
	}
}
