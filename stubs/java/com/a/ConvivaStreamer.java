/*
 * Stand-in for the streamer interface (obfuscated package com.a) of an old Conviva streaming
 * monitor, which no package registry serves. The monitor queries a streamer; nothing built here
 * calls it, so it names no members.
 */
package com.a;

public interface ConvivaStreamer {
}
