/*
 * Turns a purchase record or a ticket into display-ready strings and visibility flags for one
 * purchase entry. Each constructor calls the matching fill method. That method formats up to three
 * label/value price lines through formatPair, rewrites the purchase date as yyyy-MM-dd, builds a
 * count string and hides any price line whose text came out empty. The two sources differ in where
 * status comes from: records bring their own status text and enabled flag, while tickets derive
 * both from a status code in which "0" is the active case.
 */
package com.ixvinix.constant;

import android.text.TextUtils;
import android.view.View;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.solnonia.Others_lib.domain.ticketInfo;
import com.solnonia.VOD_lib.domain.purchaseRecordInfo;

import com.ixvinix.utility.CommonUtility;

import java.io.Serializable;

public class PurchaseDetailedInfo implements Serializable {
    private static final long serialVersionUID = 3031419035699155921L;
    public String title;
    public String orderNo;
    public String priceText1;
    public String priceText2;
    public String priceText3;
    public String countText;
    public String dateText;
    public String statusText;

    /**
     * Read once from app resources when the class initialises, so the application instance must
     * exist by then; being static, it is not serialized with the object.
     */
    public static final String defaultTitle = TwmApplication.getInstance().getString(R.string.purchase_record_default_title);

    /**
     * Each holds View.VISIBLE or View.GONE as set by the fill methods; a price line is GONE
     * exactly when its formatted text is null or empty.
     */
    public int line1Visibility;
    public int line2Visibility;
    public int line3Visibility;
    public int statusVisibility;

    public boolean enabled;

    /**
     * Only fillFromRecord sets this, so an object built from a ticket keeps it null.
     */
    public String typeCode;

    public String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPriceText1() {
        return priceText1;
    }

    public final void setPriceText1(String priceText1) {
        this.priceText1 = priceText1;
    }

    public String getPriceText2() {
        return priceText2;
    }

    public final void setPriceText2(String priceText2) {
        this.priceText2 = priceText2;
    }

    public String getPriceText3() {
        return priceText3;
    }

    public final void setPriceText3(String priceText3) {
        this.priceText3 = priceText3;
    }

    public String getCountText() {
        return countText;
    }

    public final void setCountText(String countText) {
        this.countText = countText;
    }

    public String getDateText() {
        return dateText;
    }

    public final void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public String getStatusText() {
        return statusText;
    }

    public final void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getLine1Visibility() {
        return line1Visibility;
    }

    public final void setLine1Visibility(int line1Visibility) {
        this.line1Visibility = line1Visibility;
    }

    public int getLine2Visibility() {
        return line2Visibility;
    }

    public final void setLine2Visibility(int line2Visibility) {
        this.line2Visibility = line2Visibility;
    }

    public int getLine3Visibility() {
        return line3Visibility;
    }

    public final void setLine3Visibility(int line3Visibility) {
        this.line3Visibility = line3Visibility;
    }

    public int getStatusVisibility() {
        return statusVisibility;
    }

    public final void setStatusVisibility(int statusVisibility) {
        this.statusVisibility = statusVisibility;
    }

    public PurchaseDetailedInfo(purchaseRecordInfo orderInfo) {
        fillFromRecord(orderInfo);
    }

    public final String formatPair(String left, String right) {
        // Both label and value must be non-empty. ("Price", "100") yields the formatted resource
        // string, while ("Price", "") yields null, which the fill methods turn into a GONE line.
        if (TextUtils.isEmpty(left) == false
                && TextUtils.isEmpty(right) == false) {
            return TwmApplication.getInstance().getString(R.string.purchase_record_price_fragment_format, left, right);
        } else {
            return null;
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void fillFromRecord(purchaseRecordInfo orderInfo) {
        String title = orderInfo.getTitle();
        // An empty or null record title falls back to the shared default title.
        if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
        }
        String priceText1 = formatPair(orderInfo.getPriceLabel1(), orderInfo.getPriceValue1());
        String priceText2 = formatPair(orderInfo.getPriceLabel2(), orderInfo.getPriceValue2());
        String priceText3 = formatPair(orderInfo.getPriceLabel3(), orderInfo.getPriceValue3());

        // The status is shown for type code "20" (case-insensitive, and null-safe because the
        // literal is the receiver) or for any enabled record; otherwise it is hidden.
        int statusVisibility = ("20".equalsIgnoreCase(orderInfo.getTypeCode()) || orderInfo.isEnabled()) ? View.VISIBLE : View.GONE;

        int line1Visibility = TextUtils.isEmpty(priceText1) ? View.GONE : View.VISIBLE;
        int line2Visibility = TextUtils.isEmpty(priceText2) ? View.GONE : View.VISIBLE;
        int line3Visibility = TextUtils.isEmpty(priceText3) ? View.GONE : View.VISIBLE;

        // Record dates are parsed and reformatted with the same yyyy-MM-dd pattern; ticket dates
        // are read as yyyy/MM/dd instead.
        String dateText = CommonUtility.formatDate(CommonUtility.parseDate(orderInfo.getPurchaseDate(), "yyyy-MM-dd"), "yyyy-MM-dd");

        this.setOrderNo(orderInfo.getOrderNo());
        this.setDateText(dateText);
        // The count is turned into a string and inserted into the ticket-count format resource.
        this.setCountText(TwmApplication.getInstance().getString(R.string.purchase_record_ticket_count_fragment_format, String.valueOf(orderInfo.getCount())));
        this.setPriceText1(priceText1);
        this.setPriceText2(priceText2);
        this.setPriceText3(priceText3);
        this.setTitle(title);
        this.setStatusText(orderInfo.getStatusText());
        this.setEnabled(orderInfo.isEnabled());
        this.setStatusVisibility(statusVisibility);
        this.setLine1Visibility(line1Visibility);
        this.setLine2Visibility(line2Visibility);
        this.setLine3Visibility(line3Visibility);

        this.typeCode = orderInfo.getTypeCode();
    }

    /**
     * Maps "0", "1" and "2" to their own resource strings and any other code to the fallback
     * label; statusCode must be non-null because equals is called on it.
     */
    public final String statusLabel(String statusCode) {
        return statusCode.equals("0") ? TwmApplication.getInstance().getString(R.string.ticket_status_0) :
                statusCode.equals("1") ? TwmApplication.getInstance().getString(R.string.ticket_status_1) :
                statusCode.equals("2") ? TwmApplication.getInstance().getString(R.string.ticket_status_2) :
                TwmApplication.getInstance().getString(R.string.ticket_status_other);
    }

    /**
     * Only status "0" counts as active; fillFromTicket uses this for the enabled flag.
     */
    public final boolean isActive(String statusCode) {
        return statusCode.equals("0");
    }

    public final void fillFromTicket(ticketInfo ticketInfo) {
        String statusCode = ticketInfo.getStatusCode();
        // tickets carry no title of their own
        String title = null;
        // Title is always null at this point, so a ticket entry always takes the default title.
        if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
        }

        String priceText1 = formatPair(ticketInfo.getPriceLabel1(), ticketInfo.getPriceValue1());
        String priceText2 = formatPair(ticketInfo.getPriceLabel2(), ticketInfo.getPriceValue2());
        String priceText3 = formatPair(ticketInfo.getPriceLabel3(), ticketInfo.getPriceValue3());

        // Only status "0" shows the status view; getStatusCode must not return null, because
        // equals is called on it.
        int statusVisibility = statusCode.equals("0") ? View.VISIBLE : View.GONE;

        int line1Visibility = TextUtils.isEmpty(priceText1) ? View.GONE : View.VISIBLE;
        int line2Visibility = TextUtils.isEmpty(priceText2) ? View.GONE : View.VISIBLE;
        int line3Visibility = TextUtils.isEmpty(priceText3) ? View.GONE : View.VISIBLE;

        String dateText = CommonUtility.formatDate(CommonUtility.parseDate(ticketInfo.getPurchaseDate(), "yyyy/MM/dd"), "yyyy-MM-dd");

        this.setOrderNo(ticketInfo.getOrderNo());
        this.setDateText(dateText);
        // The quantity is unwrapped through getTicketQuantity().getValue() and narrowed to int; a
        // null at either step throws before any field is set.
        this.setCountText(TwmApplication.getInstance().getString(R.string.purchase_record_ticket_count_fragment_format, String.valueOf(ticketInfo.getTicketQuantity().getValue().intValue())));
        this.setPriceText1(priceText1);
        this.setPriceText2(priceText2);
        this.setPriceText3(priceText3);
        this.setTitle(title);
        // Unlike records, the status text and enabled flag both come from the ticket's status code
        // through statusLabel and isActive.
        this.setStatusText(statusLabel(statusCode));
        this.setEnabled(isActive(statusCode));
        this.setStatusVisibility(statusVisibility);
        this.setLine1Visibility(line1Visibility);
        this.setLine2Visibility(line2Visibility);
        this.setLine3Visibility(line3Visibility);
    }

    public PurchaseDetailedInfo(ticketInfo ticketInfo) {
        fillFromTicket(ticketInfo);
    }
}
