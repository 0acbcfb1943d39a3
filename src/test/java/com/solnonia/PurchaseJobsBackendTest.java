/*
 * Makes each purchase screen's backend call in the form its screen uses and pins the fields that
 * screen reads. Direct calls on twmGwDaoImpl, CsgGwDaoMgr and orderCenterDaoImpl return parsed
 * domain objects. RedeemVoucherRunnable and LimitPreferentialRunnable are set up through setters,
 * given a handler by Replies and run on the test thread. Their answer is read from the posted
 * Message's what, arg1 and obj. Each runnable gets its query type and IDs before run is called.
 */
package com.solnonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.ixvinix.runnable.LimitPreferQueryType;
import com.ixvinix.runnable.LimitPreferentialRunnable;
import com.ixvinix.runnable.RedeemQueryType;
import com.ixvinix.runnable.RedeemVoucherRunnable;
import com.solnonia.Others_lib.domain.OrderInfo;
import com.solnonia.Others_lib.domain.redeemStatus;
import com.solnonia.Others_lib.domain.redeemVoucher;
import com.solnonia.Others_lib.domain.spBalance;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.VOD_lib.domain.ActAnnounceList;
import com.solnonia.VOD_lib.domain.LinePayResultData;
import com.solnonia.VOD_lib.domain.PurchaseRecordV4List;
import com.solnonia.VOD_lib.domain.SubscrServiceList;
import com.solnonia.VOD_lib.domain.VideoPlayRightInfo;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.csg_lib.CsgGwDaoMgr;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The purchase jobs' backend calls (the detail page's plan choice, purchase history, balance and
 * orders, my services, redeem codes, LINE Pay results, the promotion area and its offers), made
 * as their screens make them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class PurchaseJobsBackendTest {

    private final twmGwDaoImpl gw = twmGwDaoImpl.getInstance();

    @Test
    public void salePlanReadsThePlayRightAndTheZeroPriceOffer() throws Exception {
        // A title the user has no play right for but which is offered at zero price: hasPlayRight
        // "N", isZeroPrice "Y", and the zero-price source ID S1002.
        VideoPlayRightInfo info = gw.getVideoPlayRight("V1002", "0", "U0001", "U0001", "token", "Handset");
        assertEquals("N", info.videoPlayRight.hasPlayRight);
        assertEquals("Y", info.zeroPriceInfo.isZeroPrice);
        assertEquals("S1002", info.zeroPriceInfo.zeroSourceId);
    }

    @Test
    public void planSelectionChecksTheAccountsAocConfirmation() throws Exception {
        // Passes null as the fourth argument; only the boolean isAocConfirmed is asserted.
        assertTrue(CsgGwDaoMgr.getInstance().queryAccountAoc("0900000001", "token", "sso", null).isAocConfirmed());
    }

    @Test
    public void purchaseHistoryListsTheOrdersWithTheirTotal() throws Exception {
        // totalCount 2 is checked separately from the records, and the first record must carry
        // both its order ID and the title it bought.
        PurchaseRecordV4List records = gw.findPurchaseVideoRecordV4("U0001", "2026/01/01", "", "1", "10", "Y", "U0001", "Y");
        assertEquals(2, records.totalCount);
        assertEquals("ORD0001", records.recordList.get(0).orderId);
        assertEquals("Harbour Lights", records.recordList.get(0).videoTitle);
    }

    @Test
    public void balancePageShowsThePointsAndTheStoredValueOrders() throws Exception {
        // Both totals are checked, 300 overall and 200 for type1, so a parse that fills only one
        // of them fails.
        spBalance balance = orderCenterDaoImpl.getInstance().querySpBalance("U0001", "U0001", null);
        assertEquals(300, balance.getTotal());
        assertEquals(200, balance.getType1Total());

        // queryOrderList returns a raw List, so the element is cast to OrderInfo before its ID is
        // read; any other element type would fail with ClassCastException.
        List<?> orders = orderCenterDaoImpl.getInstance().queryOrderList("U0001", "U0001");
        assertEquals("SP0001", ((OrderInfo) orders.get(0)).getOrderId());
    }

    @Test
    public void myServicesListsTheSubscriptions() throws Exception {
        // Exactly one subscription is expected, with both its name and its status description
        // pinned.
        SubscrServiceList services = gw.findServiceInfo("token", "U0001");
        assertEquals(1, services.services.size());
        assertEquals("Monthly all-you-can-watch", services.services.get(0).serviceName);
        assertEquals("Active", services.services.get(0).subscrStatusDesc);
    }

    @Test
    public void redeemChecksTheCodeStatusAndShowsWhyAnExchangeIsRefused() throws Exception {
        // Each query uses a fresh runnable, set up by setters before the handler is known.
        RedeemVoucherRunnable check = new RedeemVoucherRunnable(RuntimeEnvironment.getApplication());
        check.setQueryType(RedeemQueryType.CHECK_STATUS);
        check.setRedeemId("U0001");
        // The handler exists only inside this callback, so setHandler and run both happen here;
        // run executes on the test thread.
        Message status = Replies.first(h -> {
            check.setHandler(h);
            check.run();
        });
        // For CHECK_STATUS the reply's what is 1 and obj holds a redeemStatus.
        assertEquals(1, status.what);
        assertEquals("0", ((redeemStatus) status.obj).getStatus());

        RedeemVoucherRunnable exchange = new RedeemVoucherRunnable(RuntimeEnvironment.getApplication());
        exchange.setQueryType(RedeemQueryType.EXCHANGE_REDEEM);
        exchange.setRedeemId("U0001");
        exchange.setCode("BADCODE");
        Message refused = Replies.first(h -> {
            exchange.setHandler(h);
            exchange.run();
        });
        // A refused exchange comes back with what 3 and a redeemVoucher whose code field holds
        // "-201" and whose name field holds the message to show.
        assertEquals(3, refused.what);
        assertEquals("-201", ((redeemVoucher) refused.obj).getVoucherCode());
        assertEquals("This code is not valid.", ((redeemVoucher) refused.obj).getVoucherName());
    }

    @Test
    public void linePayResultShowsWhatWasPaidAndWhereToGo() throws Exception {
        LinePayResultData paid = gw.getLinePayResult("SEQ0001", "TX0001", "1");
        // value is numeric (199) while currency and action are strings; action is compared as a
        // whole string, trailing separator included.
        assertEquals(199, paid.value);
        assertEquals("TWD", paid.currency);
        assertEquals("ct:V1001|", paid.action);
    }

    @Test
    public void promotionAreaListsTheCurrentOffers() throws Exception {
        ActAnnounceList offers = gw.findActAnnounceQueue("Handset", "1", "10", "Android Phone");
        // Two offers are expected, and the first one's title is read from a public field.
        assertEquals(2, offers.getItems().length);
        assertEquals("Three months for the price of two", offers.getItems()[0].title);
    }

    @Test
    public void promotionDetailGetsTheOfferThroughItsRunnable() throws Exception {
        LimitPreferentialRunnable query = new LimitPreferentialRunnable(RuntimeEnvironment.getApplication());
        // PROMOTION picks the promotion query; setQuery takes both the promotion ID and the
        // handler, so it is called inside the callback below.
        query.setQueryType(LimitPreferQueryType.PROMOTION);
        Message reply = Replies.first(h -> {
            query.setQuery("PR01", h);
            query.run();
        });
        // The result message is recognised by arg1 7; obj is the promotionDetail whose name and
        // orgPrice string are checked.
        assertEquals(7, reply.arg1);
        assertEquals("Three months for the price of two", ((promotionDetail) reply.obj).getPromotionName());
        assertEquals("299", ((promotionDetail) reply.obj).orgPrice);
    }
}
