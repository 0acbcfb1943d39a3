/*
 * Enumerates the query types for limited offers. getAllTypes returns all five in declaration
 * order.
 */
package com.ixvinix.runnable;

/**
 * 限定優惠查詢類型
 */
public enum LimitPreferQueryType {
    
    PROMOTION,
    VIDEO,
    LOGIN_PROMOTION,
    LOGIN_VIDEO,
    ZERO_BUY;
    
    /**
     * Builds a fresh array on each call, so callers may change it without affecting later calls.
     */
    public static LimitPreferQueryType [] getAllTypes(){
        return new LimitPreferQueryType [] {PROMOTION,VIDEO,LOGIN_PROMOTION,LOGIN_VIDEO,ZERO_BUY};
    }
    
}
