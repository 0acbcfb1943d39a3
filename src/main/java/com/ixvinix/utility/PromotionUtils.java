/*
 * Date and quantity checks for promotions: whether a moment lies inside a promotion's start and
 * end, whether two dates are at most 30 whole days apart, and whether a limited item still has
 * stock.
 */
package com.ixvinix.utility;

import android.text.TextUtils;

import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;
import com.solnonia.VOD_lib.domain.promotionWithDate;

import java.util.Calendar;
import java.util.Date;

public abstract class PromotionUtils {
    public static long millisBetween(Date from, Date to) {
        return Math.abs(from.getTime() - to.getTime());
    }

    public static boolean isWithinPromotion(Date date, promotionWithDate promotionDate) {
        Calendar start = promotionDate.getStartDate();
        Date startTime = start.getTime();
        Calendar end = promotionDate.getEndDate();
        Date endTime = end.getTime();
        // Both ends are inclusive, so a date equal to the start or the end counts as inside.
        return date.compareTo(startTime) >= 0 && endTime.compareTo(date) >= 0;
    }

    public static boolean isWithin30Days(Date immediateActionDay, Date date) {
        long gap = millisBetween(date, immediateActionDay);
        // Integer division drops partial days, so a gap of 30 days and 23 hours gives 30 and
        // passes, while 31 days fails. Argument order does not matter because the gap is absolute.
        return gap / (1000L * 60 * 60 * 24) <= 30L;
    }

    public static boolean isDetailPurchasable(promotionDetail detail) {
        String limited = detail.getCount();
        String remainCount = detail.getRemainCount();
        // An empty or "0" count means no limit and returns true. Otherwise remainCount must be
        // non-empty and not "0"; for example, count 5 with remain 0 gives false.
        if (!TextUtils.isEmpty(limited) && !limited.equals("0")) {
            if (!TextUtils.isEmpty(remainCount) && !remainCount.equals("0")) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static boolean isVideoPurchasable(promotionVideo video) {
        String limited = video.getCount();
        // Same rule as for details, but remainCount is read only when the count is limited.
        if (!TextUtils.isEmpty(limited) && !limited.equals("0")) {
            String remainCount = video.getRemainCount();
            if (!TextUtils.isEmpty(remainCount) && !remainCount.equals("0")) {
                return true;
            }
            return false;
        }
        return true;
    }
}
