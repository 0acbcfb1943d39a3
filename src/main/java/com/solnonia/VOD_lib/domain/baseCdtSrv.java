/*
 * Holds a credit-based service offer parsed from an XML element, with numeric credit counts and
 * start and due dates converted to Calendar. parseXml reads child tags from last to first, so the
 * earliest of any repeated tag wins. It routes date text through two setters that share the same
 * length-based pattern choice. serviceId, serviceName and serviceDesc are not read from XML and
 * are filled only through their setters. The class is Serializable, so all its fields, including
 * the Calendars, take part in Java serialization.
 */
package com.solnonia.VOD_lib.domain;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class baseCdtSrv implements Serializable {

    /**
     * Fixed stream version for serialization. Changing it makes objects serialized under the old
     * value unreadable with this class.
     */
    private static final long serialVersionUID = 8491794878812345903L;

    public String serviceId;
    public String serviceName;
    public String serviceDesc;
    public String packingId;
    public String price;
    public String mainCategory;
    /**
     * credit and remainCredit are primitives, so an object built without those tags reports 0, the
     * same as an empty tag.
     */
    public int credit;
    public int remainCredit;
    public Calendar creditStartDate;
    public Calendar creditDueDate;
    public String subscrStatus;
    public String wording;
    /**
     * Unlike the other strings, this defaults to "", so it is null only if a setter is given null.
     */
    public String rightDesc = "";

    public baseCdtSrv() {
    }

    /**
     * Returns null for a non-element node. Empty tags give "" for text fields and 0 for the
     * counts, and tags with other names are skipped.
     */
    public static baseCdtSrv parseXml(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            NodeList childNodes = node.getChildNodes();
            baseCdtSrv data = new baseCdtSrv();
            for (int i = childNodes.getLength() - 1; i >= 0; i--) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    String tag = childNode.getNodeName();
                    if (tag.equals("packingId")) {
                        data.setPackingId(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");
                    }
                    if (tag.equals("price")) {
                        data.setPrice(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");
                    }
                    if (tag.equals("mainCategory")) {
                        data.setMainCategory(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");
                    }
                    if (tag.equals("credit")) {
                        // The Integer.valueOf result is unboxed into the int setter. Text that is
                        // not a plain decimal integer throws NumberFormatException out of
                        // parseXml.
                        data.setCredit(Integer.valueOf(childNode
                                .getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "0"));
                    }
                    if (tag.equals("remainCredit")) {
                        data.setRemainCredit(Integer.valueOf(childNode
                                .getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "0"));
                    }
                    if (tag.equals("creditStartDate")) {
                        data.setCreditStartDate(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("creditDueDate")) {
                        data.setCreditDueDate(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("subscrStatus")) {
                        data.setSubscrStatus(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("wording")) {
                        data.setWording(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");

                    }
                    if (tag.equals("rightDesc")) {
                        data.setRightDesc(childNode.getFirstChild() != null ? childNode
                                .getFirstChild().getNodeValue() : "");

                    }
                }
            }
            return data;
        } else {
            return null;
        }
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Null, "" and " " are ignored. Length chooses the pattern: more than 16 characters is read as
     * "yyyy/MM/dd HH:mm:ss", 11 to 16 as "yyyy/MM/dd HH:mm", and 10 or fewer as "yyyy/MM/dd". A
     * parse failure is swallowed and leaves creditDueDate as it was.
     */
    public void setCreditDueDate(String date) {
        Date startTempDate = null;
        if (date != null && !date.equalsIgnoreCase("")
                && !date.equalsIgnoreCase(" ")) {
            try {
                DateFormat dateFormat = null;
                if (date.length() > 16)
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                else if (date.length() > 10)
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                else
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd");

                startTempDate = dateFormat.parse(date);

            } catch (Exception e) {
            }

            if (startTempDate != null) {
                this.creditDueDate = Calendar.getInstance();
                this.creditDueDate.setTime(startTempDate);
            }
        }
    }

    /**
     * Same input rules and pattern choice as setCreditDueDate, applied to creditStartDate.
     */
    public void setCreditStartDate(String date) {
        Date startTempDate = null;
        if (date != null && !date.equalsIgnoreCase("")
                && !date.equalsIgnoreCase(" ")) {
            try {
                DateFormat dateFormat = null;
                if (date.length() > 16)
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                else if (date.length() > 10)
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                else
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd");

                startTempDate = dateFormat.parse(date);

            } catch (Exception e) {
            }

            // A fresh Calendar in the default time zone is built on each successful parse, so an
            // instance handed out earlier is not altered.
            if (startTempDate != null) {
                this.creditStartDate = Calendar.getInstance();
                this.creditStartDate.setTime(startTempDate);
            }
        }
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setPackingId(String packingId) {
        this.packingId = packingId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemainCredit(int remainCredit) {
        this.remainCredit = remainCredit;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setSubscrStatus(String subscrStatus) {
        this.subscrStatus = subscrStatus;
    }

    public void setWording(String wording) {
        this.wording = wording;
    }

}
