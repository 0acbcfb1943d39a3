package com.ixvinix.util;

import android.os.Bundle;

import com.ixvinix.myVideo.Twm;
import com.ixvinix.vod.activity.LimitPreferDetailedActivity;
import com.ixvinix.vod.activity.LimitPreferExplainActivity;
import com.ixvinix.vod.data.OrderData;
import com.ixvinix.vod.data.PromotionData;
import com.ixvinix.vod.model.LimitExplainDetail;
import com.ixvinix.vod.model.LimitVodDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and the promotion screens of the older promotion pages. The screens open above the home
 * tabs. They need no link: the order page loads the promotion, and its page, by the promotion's id.
 */
public class AppHelper {

    private AppHelper() {
    }

    /** A new list of the first list's items followed by the second's; a null list adds none. */
    public static List merge(List first, List second) {
        List merged = new ArrayList();
        if (first != null) {
            merged.addAll(first);
        }
        if (second != null) {
            merged.addAll(second);
        }
        return merged;
    }

    /** Opens the explanation of the promotion. */
    public static void openPromotion(String link, PromotionData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("limitExpDetail", new LimitExplainDetail(data.getPromotion()));
        open(LimitPreferExplainActivity.class, bundle);
    }

    /** Opens the order page of the item chosen in the promotion. */
    public static void openOrder(String link, OrderData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("limitVodDetail",
                new LimitVodDetail(data.getPromotionId(), data.getPromotionType(), data.getOrderResult()));
        open(LimitPreferDetailedActivity.class, bundle);
    }

    private static void open(Class<?> screen, Bundle bundle) {
        if (Twm.currentInstance != null) {
            Twm.currentInstance.startActivityIfLoggedIn(screen, bundle);
        }
    }
}
