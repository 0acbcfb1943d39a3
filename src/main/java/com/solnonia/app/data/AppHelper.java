package com.solnonia.app.data;

/**
 * The app state's helper, made once by AppState.initialize(). The older screens keep a field of
 * this type and call none of its members.
 */
public class AppHelper {
}
