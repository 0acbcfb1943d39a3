package com.ixvinix.util;

import com.ixvinix.utility.PromotionUtils;
import com.solnonia.data.model.PromotionItem;

/**
 * Whether a promotion's item can still be bought.
 */
public class ItemChecker {

    private ItemChecker() {
    }

    public static boolean isAvailable(PromotionItem item) {
        return PromotionUtils.isVideoPurchasable(item.getVideo());
    }
}
