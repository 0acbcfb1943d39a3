/*
 * Stand-in for FacebookAction of a private Facebook share helper library (com.socialshare), which no
 * package registry serves: the step a result is about.
 */
package com.socialshare;

public enum FacebookAction {
    AUTHORIZE, POST_MESSAGE_TO_WALL
}
