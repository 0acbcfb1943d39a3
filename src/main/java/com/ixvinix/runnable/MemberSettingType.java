/*
 * Lists the kinds of member setting records as constants, including purchase and refund records.
 */
package com.ixvinix.runnable;

public enum MemberSettingType {
    BUY_SINGLE_RECORD, BUY_YEAR_RECORD, BUY_MONTH_RECORD, BUY_TIMES_RECORD, REFUND_BUY_SINGLE;

    /**
     * Builds a new array on each call, holding all five constants in declaration order.
     */
    public static MemberSettingType[] getAllTypes() {
        return new MemberSettingType[]{BUY_SINGLE_RECORD, BUY_YEAR_RECORD, BUY_MONTH_RECORD, BUY_TIMES_RECORD, REFUND_BUY_SINGLE};
    }
}
