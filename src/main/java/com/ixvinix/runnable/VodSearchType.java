/*
 * Lists the searchable catalogs; getAllTypes returns a new array in declaration order.
 */
package com.ixvinix.runnable;

public enum VodSearchType {
    VOD,
    MLB,
    NBA,
    ;

    public static VodSearchType[] getAllTypes() {
        return new VodSearchType[]{
                VOD,
                MLB,
                NBA
        };
    }
}
