/*
 * Holds one draw activity parsed from an XML element: start and end times as Calendar values, two
 * countdowns in seconds, and isStart and isDraw flags. fromNode reads the child elements and
 * passes the time texts through parseDate, which picks a pattern by string length.
 */
package com.solnonia.VOD_lib.domain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DrawActivity {

	/**
	 * null when the startTime tag is missing or blank, or when its text fails to parse.
	 */
	public Calendar startTime = null;
	
	public int startCountdownSecond = 0;
	
	public Calendar endTime = null;
	
	public int endCountdownSecond = 0;
	
	public boolean isStart = false;
	
	public boolean isDraw = false;
	
	public int getEndCountdownSecond() {
		
		return endCountdownSecond;
	
	}

	public int getStartCountdownSecond() {
	
		return startCountdownSecond;
	
	}

	public boolean isDraw() {
	
		return isDraw;
	
	}

	public boolean isStart() {
	
		return isStart;
	
	}

	public void setDraw(boolean isDraw) {
	
		this.isDraw = isDraw;
	
	}

	public void setEndCountdownSecond(int endCountdownSecond) {
	
		this.endCountdownSecond = endCountdownSecond;
	
	}

	public void setEndTime(String endTime) {
	
		this.endTime = parseDate(endTime);
	
	}

	public void setStart(boolean isStart) {
	
		this.isStart = isStart;
	
	}

	public void setStartCountdownSecond(int startCountdownSecond) {
	
		this.startCountdownSecond = startCountdownSecond;
	
	}

	public void setStartTime(String startTime) {
	
		this.startTime = parseDate(startTime);
	
	}
	
	/**
	 * Children are visited from last to first, so when a tag appears twice the earlier one is
	 * applied last and wins. A non-element node gives null.
	 */
	public static DrawActivity fromNode(Node node) {

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			
			int i;

			// Declare XML structure object.

			NodeList list = node.getChildNodes();

			// Declare data.

			Node tempNode;

			// Declare return value.

			DrawActivity drawActivity = new DrawActivity();

			for (i = list.getLength() - 1; i >= 0; i--) {

				tempNode = list.item(i);

				// Check if node is a element object.

				if (tempNode.getNodeType() == Node.ELEMENT_NODE) {

						if (tempNode.getNodeName().equals("startTime"))
							drawActivity.setStartTime(tempNode.getFirstChild() != null ? tempNode.getFirstChild()
									.getNodeValue() : "");

						if (tempNode.getNodeName().equals("endTime"))
							drawActivity.setEndTime(tempNode.getFirstChild() != null ? tempNode.getFirstChild()
									.getNodeValue() : "");

						// An empty countdown tag gives 0, but non-numeric text throws
						// NumberFormatException out of fromNode.
						if (tempNode.getNodeName().equals("endCountdownSecond"))
							drawActivity.setEndCountdownSecond(Integer.valueOf(tempNode.getFirstChild() != null ? tempNode
									.getFirstChild().getNodeValue() : "0"));

						if (tempNode.getNodeName().equals("startCountdownSecond"))
							drawActivity.setStartCountdownSecond(Integer.valueOf(tempNode.getFirstChild() != null ? tempNode
									.getFirstChild().getNodeValue() : "0"));

						// The flag is set only when the text is Y in either case. Any other text
						// or an empty tag leaves it false, and fromNode never sets it back to
						// false.
						if (tempNode.getNodeName().equals("isStart") && tempNode.getFirstChild() != null && tempNode.getFirstChild().getNodeValue().equalsIgnoreCase("Y"))
							drawActivity.setStart(true);
						
						if (tempNode.getNodeName().equals("isDraw") && tempNode.getFirstChild() != null && tempNode.getFirstChild().getNodeValue().equalsIgnoreCase("Y"))
							drawActivity.setDraw(true);
						
				}
			}

			return drawActivity;
			
		}

		return null;
		
	}
	
	/**
	 * Returns null for null, empty or single-space input and for any parse failure. Otherwise the
	 * pattern depends on length: more than 16 characters uses yyyy/MM/dd HH:mm:ss, 11 to 16 uses
	 * yyyy/MM/dd HH:mm, and 10 or fewer uses yyyy/MM/dd. For example, a 19-character value is read
	 * with seconds and a 16-character one with minutes.
	 */
	public static Calendar parseDate(String dateString) {

		// Declare parser-friendly tool.

		DateFormat dataFormat;

		// Declare data.

		Date date = null;
		Calendar calendar;

		// Check argument.

		if (dateString == null || dateString.equalsIgnoreCase("") || dateString.equalsIgnoreCase(" "))
			return null;

		try {

			// Declare and initialize parser-friendly tool.

			if (dateString.length() > 16)
				dataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			else if (dateString.length() > 10)
				dataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			else
				dataFormat = new SimpleDateFormat("yyyy/MM/dd");

			// Parse the date string.

			date = dataFormat.parse(dateString);

		} catch (Exception e) {

			return null;

		}

		// The Calendar uses the default time zone, the same one SimpleDateFormat parsed in.
		calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;

	}

	
	
}
