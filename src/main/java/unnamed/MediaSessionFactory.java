/*
 * Creates a MediaSession for the given context and tag, passing the session-info Bundle straight
 * through unchanged.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public abstract class MediaSessionFactory {

    public static MediaSession create(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag, sessionInfo);
    }
}
