// Stand-in for the OSMP player SDK's open parameters (not served by any registry); the app sets none.
package com.telvinex.OSMPPlayer;

public class VOOSMPOpenParam {
}
