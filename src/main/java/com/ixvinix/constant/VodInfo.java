/*
 * Loads the featured-section title, its three labels and the redirect page name from string
 * resources when the class is first used, so that first use must come after TwmApplication can
 * supply resources. The fields are not final and keep whatever value is assigned to them later.
 */
package com.ixvinix.constant;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;

public abstract class VodInfo {

    public static String vodTitle = TwmApplication.getAppResources().
            getString(R.string.featured_title_1);

    public static String vodLabelOne = TwmApplication.getAppResources().
            getString(R.string.featured_title_1_label_1);

    public static String vodLabelTwo = TwmApplication.getAppResources().
            getString(R.string.featured_title_1_label_2);

    public static String vodLabelThree = TwmApplication.getAppResources().
            getString(R.string.featured_title_1_label_3);

    /** The page a purchase redirect bean names (FreeListPageFragment). */
    public static String redirectPage = TwmApplication.getAppResources().
            getString(R.string.vod_redirect_page);
}
