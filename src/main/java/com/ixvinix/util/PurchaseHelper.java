package com.ixvinix.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvinix.activity.PurchaseBillingActivity2;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.utility.VodUtility;
import com.solnonia.vod.model.MetaData;

/**
 * The purchases of a service summary page, made on the app's web checkout (PurchaseBillingActivity2)
 * for the store service of the meta's price (its price id): a purchase of the meta, or a
 * subscription to it, or the end of one the user already has. Signed-out users get the login
 * prompt instead.
 */
public class PurchaseHelper {

    private PurchaseHelper() {
    }

    /**
     * Buys the meta; vodOrLive (0 a video, 1 a live one) goes as its purchase type. The checkout
     * is the same for every service type.
     */
    public static void startPurchase(Context context, String serviceType, int vodOrLive, MetaData meta) {
        Bundle b = new Bundle();
        b.putBoolean("isSubscribe", true);
        b.putString("PurchaseType", Integer.toString(vodOrLive));
        openCheckout(context, meta, b);
    }

    /** After the user confirmed: subscribes to the meta's price, or ends it when it is subscribed. */
    public static void confirmSubscribe(Context context, boolean priceSubscribed, MetaData meta) {
        Bundle b = new Bundle();
        b.putBoolean(priceSubscribed ? "isUnSubscribe" : "isSubscribe", true);
        openCheckout(context, meta, b);
    }

    private static void openCheckout(Context context, MetaData meta, Bundle b) {
        if (!VodUtility.isLoggedIn(context)) {
            DialogManager.getInstance().showLoginDialog(context);
            return;
        }
        b.putString("twmServiceId", meta.getPriceId());
        b.putBoolean("isCommon", VodUtility.isCommon(context));
        Bundle old = new Bundle();
        old.putString("name", meta.getTitle());
        old.putString("ContentId", meta.getContentId());
        old.putString("SeriesType", meta.getSeriesType());
        VodUtility.logActivityStart(PurchaseBillingActivity2.class, b);
        Intent intent = new Intent(context, PurchaseBillingActivity2.class);
        intent.putExtras(b);
        intent.putExtra("oldBundle", old);
        context.startActivity(intent);
    }
}
