package l3;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.List;

/**
 * The older download stack's record of downloads: one row a download with its state, in the app's
 * own database, and whether the app is in the foreground. The download-check services
 * (RunDLService, RunDLJobService) count the rows by state and, while the app is not running, send
 * the service's event to the app as a broadcast inside its package.
 */
public class ActivityStateTracker extends SQLiteOpenHelper {
    private static final String ACTION_SERVICE_EVENT = ".DOWNLOAD_SERVICE_EVENT";

    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_QUEUED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_RETRY = 5;
    public static final int STATE_LOGOUT = 6;

    private static ActivityStateTracker instance;

    private final Context context;
    private final String packageName;

    private ActivityStateTracker(Context context, String packageName) {
        super(context, "download.db", null, 1);
        this.context = context;
        this.packageName = packageName;
    }

    /** The resolver is the one the older stack read its download provider through; the rows are now in this database. */
    public static synchronized ActivityStateTracker getInstance(Context context, ContentResolver resolver, String packageName) {
        if (instance == null) {
            instance = new ActivityStateTracker(context.getApplicationContext(), packageName);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int countByState(int state) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM download WHERE state = ?",
                new String[]{String.valueOf(state)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** True while one of the app's processes is in the foreground. */
    public boolean isAppRunning() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.startsWith(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void sendServiceEvent(String event, String title, String contentId, String sourceId,
                                 Bundle extras, String contentType, String retryCount) {
        Intent intent = new Intent(packageName + ACTION_SERVICE_EVENT).setPackage(packageName);
        if (extras != null) intent.putExtras(extras);
        intent.putExtra("event", event)
                .putExtra("title", title)
                .putExtra("contentId", contentId)
                .putExtra("sourceId", sourceId)
                .putExtra("contentType", contentType)
                .putExtra("retryCount", retryCount);
        context.sendBroadcast(intent);
    }
}
