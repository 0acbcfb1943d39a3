/*
 * Stand-in for FacebookListener of a private Facebook share helper library (com.social), which no
 * package registry serves: told of each step's result.
 */
package com.social;

public interface FacebookListener {
    void onFacebookResult(FacebookAction action, boolean success);
}
