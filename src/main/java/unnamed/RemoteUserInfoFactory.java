/*
 * Builds a MediaSessionManager.RemoteUserInfo from a package name, process id and user id, in that
 * order.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public abstract class RemoteUserInfoFactory {

  public static MediaSessionManager.RemoteUserInfo create(String packageName, int pid, int uid) {
    return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
  }
}
