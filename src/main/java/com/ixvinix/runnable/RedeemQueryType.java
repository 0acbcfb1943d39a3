/*
 * Selects which redeem call RedeemVoucherRunnable makes; getAllTypes builds a new array in
 * declaration order.
 */
package com.ixvinix.runnable;

public enum RedeemQueryType {
    CHECK_STATUS,
    EXCHANGE_REDEEM,
    ;

    public static RedeemQueryType[] getAllTypes() {
        return new RedeemQueryType[]{
                CHECK_STATUS,
                EXCHANGE_REDEEM
        };
    }
}
