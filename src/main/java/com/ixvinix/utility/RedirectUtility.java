/*
 * Wraps a message and its payload in a RedirectBean only when RedirectManager reports a redirect
 * flag for that message. One shared instance is created lazily through getInstance, and it holds
 * the static manager that createRedirectBean asks for the flag.
 */
package com.ixvinix.utility;

import android.content.Context;

import com.ixvinix.constant.RedirectBean;
import com.ixvinix.manager.RedirectManager;

public class RedirectUtility {

    public Context context;
    public static RedirectUtility instance;
    public static RedirectManager redirectManager;

    public RedirectUtility(Context context) {
        this.context = context;

        // Each construction replaces the static manager that every instance shares.
        redirectManager = RedirectManager.getInstance(context);
    }

    /**
     * Not synchronized. Once the instance exists, later calls ignore their context argument and
     * return the first instance.
     */
    public static RedirectUtility getInstance(Context context) {
        if (instance == null) {
            instance = new RedirectUtility(context);
        }
        return instance;
    }

    /**
     * Returns null when the flag for msg is false, so any bean returned always has success true.
     */
    public RedirectBean createRedirectBean(String msg, Object obj) {
        boolean redirectFlag = redirectManager.readRedirectFlag(msg);
        if (redirectFlag) {
            RedirectBean<Object> bean = new RedirectBean<>();
            bean.setSuccess(redirectFlag);
            bean.setMessage(msg);
            bean.setData(obj);
            return bean;
        } else {
            return null;
        }
    }
}
