/*
 * Holds a redeem status string and a lock end time, parsed from a DOM element's redeemStatus and
 * lockEndTime children. parse passes the lockEndTime text to setLockEndTime, which turns it into a
 * Calendar; lockEndTime stays null when no such child appears or its text is blank.
 */
package com.solnonia.Others_lib.domain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class redeemStatus {
    public Calendar lockEndTime = null;
  
  public String status = "";
  
  public Calendar getLockEndTime() {
	  return lockEndTime;
  }
  
  public String getStatus() {
	return status;
  }

    public redeemStatus() {
    }

    
    public static redeemStatus parse (Node myNode)
    {
	if (myNode.getNodeType() == Element.ELEMENT_NODE) {
	    redeemStatus domain = new redeemStatus();
	    Node n = null;
     
	    NodeList people = myNode.getChildNodes();
	    // Reverse walk: for any repeated tag, the first one in document order wins.
	    for (int j=people.getLength()-1;j>=0;j--) {
		n = people.item(j);
 
                if (n.getNodeType() != Element.ELEMENT_NODE) // we only look at elements
                    continue;
		
		// parse each child element
		if (n.getNodeName().equals("redeemStatus")) {
		    domain.setStatus(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
		}                              
		if (n.getNodeName().equals("lockEndTime")) {
		    domain.setLockEndTime(n.getFirstChild()!=null? n.getFirstChild().getNodeValue():"");
		      }                                    
            }
            return domain;
        } else {
	    return null;
        }
    }
    public void setLockEndTime(String lockEndTime) {
	if (lockEndTime == null || lockEndTime.equalsIgnoreCase("") || lockEndTime.equalsIgnoreCase(" ")){            
	    // blank value: leave the field unchanged
	} else {
	    Date utilDate = null;
	    try {
		SimpleDateFormat sdf = null;

		// pick the pattern by the length of the value
		if(lockEndTime.length() > 16){
		    sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		}else if(lockEndTime.length() > 10){
		    sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		}else{
		    sdf = new SimpleDateFormat("yyyy/MM/dd");
		}
		utilDate = sdf.parse(lockEndTime);
    	    } catch (Exception e) {
		
            }
	    this.lockEndTime = Calendar.getInstance();
	    this.lockEndTime.setTime(utilDate);
	}
    }

    public void setStatus(String status) {
	this.status = status;
    }
}
