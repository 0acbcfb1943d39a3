package l3;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app that a download has finished, as a broadcast inside its own package (like
 * ActivityStateTracker's service events), with the content id.
 */
public class DownloadNotifier {
    private static final String ACTION_COMPLETE = ".DOWNLOAD_COMPLETE";

    private final Context context;

    private DownloadNotifier(Context context) {
        this.context = context;
    }

    public static DownloadNotifier getInstance(Context context) {
        return new DownloadNotifier(context.getApplicationContext());
    }

    public void notifyComplete(String contentId) {
        String packageName = context.getPackageName();
        context.sendBroadcast(new Intent(packageName + ACTION_COMPLETE).setPackage(packageName)
                .putExtra("contentId", contentId));
    }
}
