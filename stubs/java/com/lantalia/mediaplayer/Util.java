// Stand-in for the vendor player SDK's Util (not served by any registry): the User-Agent line of its HTTP headers.
package com.lantalia.mediaplayer;

import com.lantalia.playready.Agent;

public final class Util {
    private Util() {
    }

    /** headers (CRLF-terminated lines) with a User-Agent line added when they have none. */
    public static String mayAppendUserAgentHeader(String headers) {
        if (headers.toLowerCase().contains("user-agent:")) {
            return headers;
        }
        return headers + "User-Agent: " + Agent.getUserAgent() + "\r\n";
    }
}
