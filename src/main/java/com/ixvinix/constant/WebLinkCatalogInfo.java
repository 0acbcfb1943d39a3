/*
 * Reads the catalog link title and hint from string resources once, in the static block; because
 * they are final, they cannot be changed afterwards.
 */
package com.ixvinix.constant;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;

public abstract class WebLinkCatalogInfo {

    public static final String catalogLinkTitle;
    public static final String catalogLinkHint;

    static {
        catalogLinkTitle = TwmApplication.getAppResources().
                getString(R.string.curtain_catalog_link_title);
        catalogLinkHint = TwmApplication.getAppResources().
                getString(R.string.curtain_catalog_link_hint);
    }
}
