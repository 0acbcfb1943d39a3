// Stand-in for the vendor DRM player library (no registry serves it): the obfuscated helper that VODXPlayerImpl uses, written from its calls.
package com.brivolor.vodx;

import com.telvinex.OSMPPlayer.VOCommonPlayer;

/**
 * The player that VODXPlayerImpl offers: the OSMP player with the DRM output protection on top.
 */
public interface a_2 extends VOCommonPlayer {
}
