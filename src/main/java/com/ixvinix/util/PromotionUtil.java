package com.ixvinix.util;

import com.ixvinix.utility.PromotionUtils;
import com.solnonia.data.model.Promotion;

/**
 * Whether a promotion may be taken in a session.
 */
public class PromotionUtil {

    private PromotionUtil() {
    }

    /** The promotion runs on the session's day. */
    public static boolean isAccessible(AppSession session, Promotion promotion) {
        return PromotionUtils.isWithinPromotion(session.getToday(), promotion.getDetail());
    }
}
