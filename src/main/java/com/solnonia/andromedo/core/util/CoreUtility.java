/*
 * Static helpers: a status hook whose body is empty, and conversion of a throwable's stack trace
 * to text.
 */
package com.solnonia.andromedo.core.util;

import com.solnonia.andromedo.core.model.HttpServiceResponse;
import com.solnonia.andromedo.core.model.Status;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class CoreUtility {

    public static void notifyStatus(Status status, HttpServiceResponse
            httpServiceResponse) {

    }

    /**
     * Returns null for a null throwable; otherwise returns the full printed trace, including
     * causes.
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return null;
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }
}
