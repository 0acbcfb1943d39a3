/*
 * Stand-in for PlayerStateManager of the legacy Conviva player API, which the served Conviva SDK
 * (4.0.x) no longer holds. Only its player states are used.
 */
package com.conviva.api.player;

public class PlayerStateManager {

    public enum PlayerState {
        UNKNOWN, PLAYING, PAUSED, STOPPED, BUFFERING
    }
}
