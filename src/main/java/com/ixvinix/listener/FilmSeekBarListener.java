/*
 * Seek-bar callbacks for formatted time text and for seek start and stop positions.
 */
package com.ixvinix.listener;

public interface FilmSeekBarListener {
    void onTimeTextChanged(String timeText);

    void onSeekStart(int currentPlayTime);

    void onSeekStop(int currentPlayTime);
}
