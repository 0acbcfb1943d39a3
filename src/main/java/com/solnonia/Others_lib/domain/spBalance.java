/*
 * Summarizes a set of point accounts from a DOM element: a total from an info element, a list of
 * accountBalance objects, and per-type point sums. parse first collects the accounts and the
 * stated total in one forward pass and stores the list. It then walks the list and adds each
 * account's points into type1Total or type2Total by its type string. The stated total is kept as
 * given and is not compared with the sums.
 */
package com.solnonia.Others_lib.domain;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class spBalance {
     public int total = 0;
 
     
 	/**
 	 * Null until parse stores the list; it holds accountBalance objects.
 	 */
 	public List accounts = null;
     
     public int type1Total = 0;
 	
 	public int type2Total = 0;
     
 	public List getAccounts() {
 		return accounts;
 	}

 	public int getTotal() {
 		return total;
 	}

 	public int getType1Total() {
		return type1Total;
	}
 	public int getType2Total() {
		return type2Total;
	}
 	public static spBalance parse (Node myNode)
       {
           if (myNode.getNodeType() == Element.ELEMENT_NODE)
           {
             
             spBalance domain = new spBalance();
             Node n = null;
            
             NodeList people = myNode.getChildNodes();
             
             List accounts = new Vector();
             // There is no element-type filter here: text nodes are named #text, so they match
             // neither tag and are passed over.
             for (int j=0;j<people.getLength();j++) {
            	 n = people.item(j);
        
                // parse each child element
                
                if (n.getNodeName().equals("info") && ((Element) n).getAttribute("name").equals("total")) {
                 domain.setTotal(n.getFirstChild()!=null? Integer.parseInt(n.getFirstChild().getNodeValue()):0);
                }   
                
                if (n.getNodeName().equals("account")) {
                	accountBalance account = accountBalance.parse(n);
                    
                	// For an absent attribute, getAttribute returns an empty string, so the type
                	// becomes "" and that account is left out of both sums.
                	if(((Element) n).getAttribute("type")!= null){
                		account.setType(((Element) n).getAttribute("type"));
                	}
                	
                	accounts.add(account);
                }   
                
               
                 
             }
             
             domain.setAccounts(accounts);
             
             // sum the points of the accounts by type
             if(domain !=null && domain.getAccounts() != null){
            	 Iterator it = domain.getAccounts().iterator();
            	 while(it.hasNext()){
            		 accountBalance b = (accountBalance)it.next();
            		 // Accounts with an empty point are skipped. For example, type 1 points of 30
            		 // and 20 with a type 2 point of 5 give type1Total 50 and type2Total 5, while
            		 // any other type adds nothing; a point that is not an integer throws
            		 // NumberFormatException.
            		 if(b!=null && b.getPoint() !=null && !b.getPoint().equals("")){
            			 if(b.getType().equals("1")){
                    		 domain.setType1Total(domain.getType1Total()+ Integer.valueOf(b.getPoint()).intValue());
                    	 }else if(b.getType().equals("2"))
                    		 domain.setType2Total(domain.getType2Total()+ Integer.valueOf(b.getPoint()).intValue());
                    	 
            		 }
            	 }
             }
             
          
             return domain;
           }
           else {
           	return null;
           }
 }
     
 	public void setAccounts(List accounts) {
 		this.accounts = accounts;
 	}

 	public void setTotal(int total) {
 		this.total = total;
 	}

 	public void setType1Total(int type1Total) {
		this.type1Total = type1Total;
	}
 	public void setType2Total(int type2Total) {
		this.type2Total = type2Total;
	}
 }
