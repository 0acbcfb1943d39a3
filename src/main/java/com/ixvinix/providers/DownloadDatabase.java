/*
 * Keeps one SQLiteOpenHelper per process over a single download table keyed by content_id.
 * getInstance builds it on the application context, and callers then read rows through findById,
 * flag them with markPlayed, and read or write the bookmark through accessBookmark. An
 * SQLException in any of these three goes through fail, which prints it and passes its message to
 * the callback last set, if any; findById then returns null and accessBookmark returns an empty
 * string.
 */
package com.ixvinix.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvinix.providers.model.DownloadInfo;

/**
 * The older player's downloaded titles, in the app's own database: each with its file, status,
 * next episode, local bookmark (seconds, as text) and whether it was played. A failed read or
 * write is told to the callback.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    public static final String STATUS_COMPLETED = "completed";

    private static DownloadDatabase instance;

    /**
     * This stays null until setCallback is called; until then, failures are only printed.
     */
    private ProviderCallback callback;

    private DownloadDatabase(Context context) {
        // The database is at version 1 and onUpgrade is empty, so the table only ever comes from
        // onCreate on a new file.
        super(context, "playback_download.db", null, 1);
    }

    /** The resolver and package name are those the older player read its download provider with; the rows are in this database. */
    public static synchronized DownloadDatabase getInstance(Context context, ContentResolver resolver,
            String packageName) {
        // Synchronized, so two first calls cannot build two helpers; the helper holds the
        // application context rather than the caller's.
        if (instance == null) {
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // content_id is the primary key, so each title has at most one row. played starts at 0
        // until markPlayed sets it to 1, and bookmark is TEXT, so accessBookmark stores and
        // returns strings.
        db.execSQL("CREATE TABLE download (content_id TEXT PRIMARY KEY, video_id TEXT, download_id TEXT, "
                + "file_path TEXT, status TEXT, next_episode_id TEXT, bookmark TEXT, played INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void setCallback(ProviderCallback callback) {
        this.callback = callback;
    }

    private void fail(SQLException e) {
        e.printStackTrace();
        if (callback != null) {
            callback.onFatalError(e.getMessage());
        }
    }

    public DownloadInfo findById(String contentId) {
        // The query below binds contentId as a selection argument, and a null argument cannot be
        // bound.
        if (contentId == null) {
            return null;
        }
        try {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT content_id, video_id, download_id, file_path, "
                    + "status, next_episode_id FROM download WHERE content_id = ?", new String[]{contentId});
            try {
                // Only the first row is read. The columns go to the DownloadInfo constructor by
                // position, so the SELECT list and the argument order must stay in step; bookmark
                // and played are not carried over.
                return cursor.moveToFirst() ? new DownloadInfo(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)) : null;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            fail(e);
            return null;
        }
    }

    public void markPlayed(String contentId) {
        ContentValues values = new ContentValues();
        values.put("played", 1);
        try {
            // An id with no row updates nothing and raises no error; this method never inserts a
            // row.
            getWritableDatabase().update("download", values, "content_id = ?", new String[]{contentId});
        } catch (SQLException e) {
            fail(e);
        }
    }

    /** "select" reads the bookmark ("" when there is none); "update" writes value and returns it. */
    public String accessBookmark(String operation, String contentId, String value) {
        try {
            // Any other operation, null included, falls through to the read. An update returns
            // value whether or not a row matched, for example "125" for an id that has no row,
            // since the update count is not checked.
            if ("update".equals(operation)) {
                ContentValues values = new ContentValues();
                values.put("bookmark", value);
                getWritableDatabase().update("download", values, "content_id = ?", new String[]{contentId});
                return value;
            }
            Cursor cursor = getReadableDatabase().rawQuery("SELECT bookmark FROM download WHERE content_id = ?",
                    new String[]{contentId});
            try {
                // A missing row and a NULL bookmark column give the same result.
                return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            // On failure, both the read and the write answer as if there were no bookmark.
            fail(e);
            return "";
        }
    }
}
