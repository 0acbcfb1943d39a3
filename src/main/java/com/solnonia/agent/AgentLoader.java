package com.solnonia.agent;

import com.ixvinix.application.TwmApplication;
import com.lantalia.playready.LibraryLoader;

/**
 * The start-up hook of the SDK's agent, which the older splash calls first: the player's native
 * library, LibraryLoader's (whose log tag is AgentLoader), loaded once for the application.
 */
public class AgentLoader {

	public static void init() {
		LibraryLoader.loadLibrary(TwmApplication.getInstance());
	}
}
