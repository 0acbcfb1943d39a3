package com.ixvinix.util;

import com.ixvinix.utility.CommonUtility;

import java.util.Date;

/**
 * The app's session as the older promotion screens ask for it: the day it runs on, in the
 * service's time zone.
 */
public class AppSession {

    private static final AppSession session = new AppSession();

    private AppSession() {
    }

    public static AppSession get() {
        return session;
    }

    public Date getToday() {
        return CommonUtility.now("yyyy/MM/dd");
    }
}
