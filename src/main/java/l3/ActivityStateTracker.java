package l3;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * The older download stack's record of downloads: one row a download with its state, in the app's
 * own database, and whether the app is in the foreground. The download-check services
 * (RunDLService, RunDLJobService) count the rows by state and, while the app is not running, send
 * the service's event to the app as a broadcast inside its package. A row also holds the download's
 * record of 19 fields (RECORD_COLUMNS; the calls name download id, licence key id, content id and
 * the linked id, the rest keep their positions), its content type, last state event, retry count
 * and licence URL. The download itself is the system DownloadManager's, under the download id.
 */
public class ActivityStateTracker extends SQLiteOpenHelper {
    private static final String ACTION_SERVICE_EVENT = ".DOWNLOAD_SERVICE_EVENT";

    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_QUEUED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_RETRY = 5;
    public static final int STATE_LOGOUT = 6;

    private static final String[] RECORD_COLUMNS = {"download_id", "col1", "col2", "col3", "col4", "col5", "col6",
            "col7", "key_id", "content_id", "col10", "col11", "col12", "col13", "col14", "linked_id", "col16", "col17", "col18"};

    private static ActivityStateTracker instance;

    private final Context context;
    private final String packageName;

    private ActivityStateTracker(Context context, String packageName) {
        super(context, "download.db", null, 2);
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
        db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id TEXT, state INTEGER, "
                + "download_id TEXT, col1 TEXT, col2 TEXT, col3 TEXT, col4 TEXT, col5 TEXT, col6 TEXT, col7 TEXT, key_id TEXT, "
                + "col10 TEXT, col11 TEXT, col12 TEXT, col13 TEXT, col14 TEXT, linked_id TEXT, col16 TEXT, col17 TEXT, col18 TEXT, "
                + "content_type INTEGER, event TEXT, retry_count TEXT DEFAULT '0', license_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS download");
        onCreate(db);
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

    /** The download id and content id of the row for this download id ("" when there is none). */
    public String[] getDownloadRecord(String downloadId) {
        String[] record = row("SELECT download_id, content_id FROM download WHERE download_id = ?", downloadId, 2);
        for (int i = 0; i < record.length; i++) {
            if (record[i] == null) record[i] = "";
        }
        return record;
    }

    public int getContentType(String downloadId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT content_type FROM download WHERE download_id = ?",
                new String[]{downloadId});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps the state event, and the content type and retry count when given, in the content's row,
     * and sends the event to the app as sendServiceEvent does.
     */
    public void updateState(String event, String title, String contentId, String sourceId,
                            Bundle extras, String contentType, String retryCount) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        if (!TextUtils.isEmpty(contentType)) values.put("content_type", contentType);
        if (!TextUtils.isEmpty(retryCount)) values.put("retry_count", retryCount);
        getWritableDatabase().update("download", values, "content_id = ?", new String[]{contentId});
        sendServiceEvent(event, title, contentId, sourceId, extras, contentType, retryCount);
    }

    /** The DownloadManager's title and description of the download ("" when it has none). */
    public String[] getContentInfo(String downloadId) {
        String[] info = downloadColumns(downloadId, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_DESCRIPTION);
        for (int i = 0; i < info.length; i++) {
            if (info[i] == null) info[i] = "";
        }
        return info;
    }

    public String getLicenseUrl(String contentId) {
        String url = row("SELECT license_url FROM download WHERE content_id = ?", contentId, 1)[0];
        return url == null ? "" : url;
    }

    /** The content's download id, last state event and retry count; all null when it has no row. */
    public String[] getErrorRecord(String contentId) {
        return row("SELECT download_id, event, retry_count FROM download WHERE content_id = ?", contentId, 3);
    }

    /** The DownloadManager's reason for the download's failure or pause (COLUMN_REASON), 0 when unknown. */
    public int getReasonCode(String downloadId) {
        String reason = downloadColumns(downloadId, DownloadManager.COLUMN_REASON)[0];
        return reason == null ? 0 : Integer.parseInt(reason);
    }

    /**
     * Marks the content's row for retry and, when the DownloadManager still knows the download,
     * removes it and enqueues its URL again to the same place; the row then takes the new download id.
     */
    public void restartDownload(String downloadId, String contentId) {
        ContentValues values = new ContentValues();
        values.put("state", STATE_RETRY);
        String[] old = downloadColumns(downloadId, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI,
                DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_DESCRIPTION);
        if (old[0] != null) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.remove(Long.parseLong(downloadId));
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(old[0])).setTitle(old[2]).setDescription(old[3]);
            if (old[1] != null) request.setDestinationUri(Uri.parse(old[1]));
            values.put("download_id", String.valueOf(manager.enqueue(request)));
        }
        getWritableDatabase().update("download", values, "content_id = ?", new String[]{contentId});
    }

    /** Closes the given cursor, if any, and the database; the next call opens it again. */
    public void release(Cursor cursor) {
        if (cursor != null) cursor.close();
        close();
    }

    /** Sets the given (non-empty) record fields of the row for the download id in field 0. */
    public void updateDownload(String... fields) {
        updateRecord(0, fields);
    }

    /** Sets the given (non-empty) record fields, such as the licence key id, of the row for the content id in field 9. */
    public void updateLicense(String... fields) {
        updateRecord(9, fields);
    }

    private void updateRecord(int key, String[] fields) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < RECORD_COLUMNS.length; i++) {
            if (i != key && !TextUtils.isEmpty(fields[i])) values.put(RECORD_COLUMNS[i], fields[i]);
        }
        if (values.size() > 0) {
            getWritableDatabase().update("download", values, RECORD_COLUMNS[key] + " = ?", new String[]{fields[key]});
        }
    }

    /** The first row's values of a one-parameter query; nulls when there is no row. */
    private String[] row(String sql, String arg, int count) {
        String[] values = new String[count];
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{arg});
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < count; i++) values[i] = cursor.getString(i);
            }
        } finally {
            cursor.close();
        }
        return values;
    }

    /** The DownloadManager's values of the download; nulls when it does not know the id. */
    private String[] downloadColumns(String downloadId, String... columns) {
        String[] values = new String[columns.length];
        if (!TextUtils.isDigitsOnly(downloadId) || downloadId.isEmpty()) return values;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(Long.parseLong(downloadId)));
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < columns.length; i++) values[i] = cursor.getString(cursor.getColumnIndexOrThrow(columns[i]));
            }
        } finally {
            cursor.close();
        }
        return values;
    }
}
