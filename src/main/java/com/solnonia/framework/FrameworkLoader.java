package com.solnonia.framework;

/**
 * The start-up hook of the SDK's framework part, which the older splash calls before its requests.
 * In this version that part is the app's own classes, loaded by the class loader as they are
 * used, so there is nothing more to prepare.
 */
public class FrameworkLoader {

	public static void init() {
	}
}
