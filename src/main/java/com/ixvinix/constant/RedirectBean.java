/*
 * Serializable result holder with a success flag, a message and a data object; serializing it
 * succeeds only if data is null or is itself serializable.
 */
package com.ixvinix.constant;

import java.io.Serializable;

public class RedirectBean<T> implements Serializable {
    private static final long serialVersionUID = 4192983162490234327L;

    public Object data;
    public String message;
    public boolean success;

    public void setSuccess(boolean b) {
        this.success = b;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setData(Object obj) {
        this.data = obj;
    }
}
