/*
 * Stand-in for FacebookListener of a private Facebook share helper library (com.socialshare), which no
 * package registry serves: told of each step's result.
 */
package com.socialshare;

public interface FacebookListener {
    void onFacebookResult(FacebookAction action, boolean success);
}
