package o2;

import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.mediaplayer.TimedText;

/** What a vendor-player view tells its screen about the player: the vendor MediaPlayer's events. */
public interface LantaLiaPlayerDelegate {
    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    /** True when the info was handled. */
    boolean onInfo(MediaPlayer mp, int what, int extra);

    /** True when the error was handled. */
    boolean onError(MediaPlayer mp, int what, int extra);

    void onTimedText(MediaPlayer mp, TimedText text);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onSeekComplete(MediaPlayer mp);
}
