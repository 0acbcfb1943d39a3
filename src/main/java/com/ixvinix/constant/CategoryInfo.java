/*
 * Holds the category screens' menu, list, grid and detail strings as static fields, filled from
 * string resources through TwmApplication.getAppResources(). The static block runs the four init
 * methods once, on first use of the class, so that first use must come after the application can
 * supply resources. The init methods are public, and calling one again re-reads its resources and
 * overwrites its fields.
 */
package com.ixvinix.constant;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;

public abstract class CategoryInfo {

    public static String menuTitle;
    public static String menuLabel;
    public static String menuHint;

    public static String listTitle;
    public static String listHint;

    public static String gridTitle;
    public static String gridHint;

    public static String detailTitle;
    public static String detailHint;

    static {
        initMenuStrings();
        initListStrings();
        initGridStrings();
        initDetailStrings();
    }

    public static void initMenuStrings() {
        menuTitle = TwmApplication.getAppResources().
                getString(R.string.category_menu_title);
        menuLabel = TwmApplication.getAppResources().
                getString(R.string.title_activity_category);
        menuHint = TwmApplication.getAppResources().
                getString(R.string.category_hint);
    }

    /**
     * gridTitle and gridHint read the same two resources that initDetailStrings reads for
     * detailTitle and detailHint.
     */
    public static void initGridStrings() {
        gridTitle = TwmApplication.getAppResources().
                getString(R.string.category);
        gridHint = TwmApplication.getAppResources().
                getString(R.string.category_detail_hint);
    }

    public static void initDetailStrings() {
        detailTitle = TwmApplication.getAppResources().
                getString(R.string.category);
        detailHint = TwmApplication.getAppResources().
                getString(R.string.category_detail_hint);
    }

    public static void initListStrings() {
        listTitle = TwmApplication.getAppResources().
                getString(R.string.subcategory);
        listHint = TwmApplication.getAppResources().
                getString(R.string.category_detail_list_hint);
    }

}
