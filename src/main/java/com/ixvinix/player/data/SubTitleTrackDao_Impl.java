/*
 * Reads and writes SubTitleTrackData rows in SubTitleTrackTable through Room, with the
 * RoomDatabase held in a field and shared by every adapter and query. The two read methods bind
 * their filter values to a pooled RoomSQLiteQuery, walk the cursor, and build one
 * SubTitleTrackData per row. The delete and replace methods wrap an adapter call in a transaction
 * on the same database. Rows are matched by the composite key uid, ContentId, sourceId and index.
 * Each public data method first asserts that no suspending transaction is open and then blocks the
 * calling thread until SQLite returns.
 */
package com.ixvinix.player.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SubTitleTrackDao_Impl implements SubTitleTrackDao {
    /**
     * Every adapter and query below is built on this one database, so they all share its
     * connection pool and its transaction state.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter insertAdapter;

    /**
     * Used by deleteTracks: it matches a row on the four key columns only, so dispName,
     * languageCode and subtitleUrl on the passed entity do not have to agree with the stored row
     * for it to be deleted.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public final SharedSQLiteStatement deleteByUidAndContentIdStatement;

    public final SharedSQLiteStatement deleteByUidAndSourceIdStatement;

    public final SharedSQLiteStatement deleteByUidStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Used by replaceTracks: it pairs a plain INSERT with an UPDATE on the same key, and Room's
     * upsertion adapter tries the insert first and runs the update for that entity when the insert
     * fails on a unique-key conflict.
     */
    public final EntityUpsertionAdapter upsertAdapter;

    /**
     * Only builds the adapter and statement objects around the given database; no SQL runs here.
     */
    public SubTitleTrackDao_Impl(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<SubTitleTrackData>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final SubTitleTrackData entity) {
                if (entity.getUid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUid());
                }
                if (entity.getContentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getContentId());
                }
                if (entity.getSourceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSourceId());
                }
                statement.bindLong(4, entity.getIndex());
                if (entity.getDispName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDispName());
                }
                if (entity.getLanguageCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLanguageCode());
                }
                if (entity.getSubtitleUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSubtitleUrl());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SubTitleTrackTable` (`uid`,`ContentId`,`sourceId`,`index`,`dispName`,`languageCode`,`subtitleUrl`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // The four bound values fill the four placeholders of the WHERE clause in the same order:
        // uid, ContentId, sourceId, index.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<SubTitleTrackData>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final SubTitleTrackData entity) {
                // A null key part is bound as SQL NULL, and `= NULL` is never true in SQLite, so a
                // track whose uid, ContentId or sourceId is null matches no row and adds 0 to the
                // delete count.
                if (entity.getUid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUid());
                }
                if (entity.getContentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getContentId());
                }
                if (entity.getSourceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSourceId());
                }
                // index comes from a primitive int getter, so it has no null branch and is widened
                // to long for binding.
                statement.bindLong(4, entity.getIndex());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `SubTitleTrackTable` WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ? AND `index` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SubTitleTrackData>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final SubTitleTrackData entity) {
                if (entity.getUid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getUid());
                }
                if (entity.getContentId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getContentId());
                }
                if (entity.getSourceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSourceId());
                }
                statement.bindLong(4, entity.getIndex());
                if (entity.getDispName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDispName());
                }
                if (entity.getLanguageCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLanguageCode());
                }
                if (entity.getSubtitleUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSubtitleUrl());
                }
                if (entity.getUid() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getUid());
                }
                if (entity.getContentId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getContentId());
                }
                if (entity.getSourceId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getSourceId());
                }
                statement.bindLong(11, entity.getIndex());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `SubTitleTrackTable` SET `uid` = ?,`ContentId` = ?,`sourceId` = ?,`index` = ?,`dispName` = ?,`languageCode` = ?,`subtitleUrl` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ? AND `index` = ?";
            }
        };
        this.deleteByUidAndContentIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SubTitleTrackTable WHERE uid = ? AND contentId = ?";
            }
        };
        this.deleteByUidAndSourceIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SubTitleTrackTable WHERE uid = ? AND sourceId = ?";
            }
        };
        this.deleteByUidStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SubTitleTrackTable WHERE uid = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SubTitleTrackTable";
            }
        };
        // The insert half and the update half must bind the same entity fields in the same column
        // order, or the fallback update would write values into the wrong columns.
        this.upsertAdapter = new EntityUpsertionAdapter<SubTitleTrackData>(
                new EntityInsertionAdapter<SubTitleTrackData>(database) {
                    // Positions 1 to 7 follow the column list in this adapter's INSERT, so
                    // reordering either the binds or the column list alone shifts values into the
                    // wrong columns.
                    @Override
                    public void bind(final SupportSQLiteStatement statement, final SubTitleTrackData entity) {
                        if (entity.getUid() == null) {
                            statement.bindNull(1);
                        }
                        else {
                            statement.bindString(1, entity.getUid());
                        }
                        if (entity.getContentId() == null) {
                            statement.bindNull(2);
                        }
                        else {
                            statement.bindString(2, entity.getContentId());
                        }
                        if (entity.getSourceId() == null) {
                            statement.bindNull(3);
                        }
                        else {
                            statement.bindString(3, entity.getSourceId());
                        }
                        // Bound as long from the int index, so a stored index always keeps the int
                        // range it was written with.
                        statement.bindLong(4, entity.getIndex());
                        if (entity.getDispName() == null) {
                            statement.bindNull(5);
                        }
                        else {
                            statement.bindString(5, entity.getDispName());
                        }
                        if (entity.getLanguageCode() == null) {
                            statement.bindNull(6);
                        }
                        else {
                            statement.bindString(6, entity.getLanguageCode());
                        }
                        if (entity.getSubtitleUrl() == null) {
                            statement.bindNull(7);
                        }
                        else {
                            statement.bindString(7, entity.getSubtitleUrl());
                        }
                    }

                    @Override
                    public String createQuery() {
                        // A plain INSERT with no conflict clause, so a row that already has this
                        // key makes the insert fail, and that failure is what sends the upsert
                        // down its update path.
                        return "INSERT INTO `SubTitleTrackTable` (`uid`,`ContentId`,`sourceId`,`index`,`dispName`,`languageCode`,`subtitleUrl`) VALUES (?,?,?,?,?,?,?)";
                    }
                },
                new EntityDeletionOrUpdateAdapter<SubTitleTrackData>(database) {
                    // Positions 1 to 7 are the new column values for SET and positions 8 to 11
                    // repeat the key for WHERE. For a stored track (u1, c1, s1, 0) with a new
                    // subtitleUrl, the row is found by (u1, c1, s1, 0) and rewritten with the same
                    // key and the new url.
                    @Override
                    public void bind(final SupportSQLiteStatement statement, final SubTitleTrackData entity) {
                        if (entity.getUid() == null) {
                            statement.bindNull(1);
                        }
                        else {
                            statement.bindString(1, entity.getUid());
                        }
                        if (entity.getContentId() == null) {
                            statement.bindNull(2);
                        }
                        else {
                            statement.bindString(2, entity.getContentId());
                        }
                        if (entity.getSourceId() == null) {
                            statement.bindNull(3);
                        }
                        else {
                            statement.bindString(3, entity.getSourceId());
                        }
                        statement.bindLong(4, entity.getIndex());
                        if (entity.getDispName() == null) {
                            statement.bindNull(5);
                        }
                        else {
                            statement.bindString(5, entity.getDispName());
                        }
                        if (entity.getLanguageCode() == null) {
                            statement.bindNull(6);
                        }
                        else {
                            statement.bindString(6, entity.getLanguageCode());
                        }
                        if (entity.getSubtitleUrl() == null) {
                            statement.bindNull(7);
                        }
                        else {
                            statement.bindString(7, entity.getSubtitleUrl());
                        }
                        // From here the key fields are bound a second time for the WHERE clause;
                        // they come from the same entity, so the update never moves a row to a
                        // different key.
                        if (entity.getUid() == null) {
                            statement.bindNull(8);
                        }
                        else {
                            statement.bindString(8, entity.getUid());
                        }
                        if (entity.getContentId() == null) {
                            statement.bindNull(9);
                        }
                        else {
                            statement.bindString(9, entity.getContentId());
                        }
                        if (entity.getSourceId() == null) {
                            statement.bindNull(10);
                        }
                        else {
                            statement.bindString(10, entity.getSourceId());
                        }
                        // The last placeholder is the index part of the key; with the three
                        // strings above it completes the four-column match.
                        statement.bindLong(11, entity.getIndex());
                    }

                    @Override
                    public String createQuery() {
                        // A plain UPDATE; if no stored row has the entity's key it changes
                        // nothing, so the insert attempt above decides whether a new row is
                        // created.
                        return "UPDATE `SubTitleTrackTable` SET `uid` = ?,`ContentId` = ?,`sourceId` = ?,`index` = ?,`dispName` = ?,`languageCode` = ?,`subtitleUrl` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ? AND `index` = ?";
                    }
                });
    }

    /**
     * Returns an empty list because every column of this entity is a String or an int, which
     * SQLite stores directly without a TypeConverter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    /**
     * Returns every track stored for one uid, in whatever order SQLite yields them, since the
     * query has no ORDER BY.
     */
    @Override
    public List<SubTitleTrackData> loadTracks(final String uid) {
        final String sql = "SELECT * FROM SubTitleTrackTable WHERE uid = ?";
        // Takes a pooled query sized for one argument; it must be handed back with release, which
        // the finally block does even when reading fails.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        int stringIndex = 1;
        // A null uid is bound as NULL, and `uid = NULL` matches nothing, so a null argument yields
        // an empty list rather than an error.
        if (uid == null) {
            statement.bindNull(stringIndex);
        } else {
            statement.bindString(stringIndex, uid);
        }
        // Room's guard against running this blocking query while a suspending transaction is open
        // on the database.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is used as returned, without copying it, and null means the query
        // cannot be cancelled.
        final Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // here, before any row is read.
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            int _cursorIndexOfDispName3 = CursorUtil.getColumnIndexOrThrow(_cursor, "dispName");
            int _cursorIndexOfLanguageCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
            int _cursorIndexOfSubtitleUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleUrl");
            // The list is presized to the row count, so for 5 matching rows it is created with
            // capacity 5.
            final List<SubTitleTrackData> _result = new ArrayList<SubTitleTrackData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SubTitleTrackData _item;
                final String _tmpUid;
                // Each nullable text column is checked with isNull first so that a stored NULL
                // stays null on the entity instead of being read through getString.
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                final String _tmpContentId;
                if (_cursor.isNull(_cursorIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                }
                final String _tmpSourceId;
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _tmpSourceId = null;
                } else {
                    _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                final int _tmpIndex;
                // index is read straight into an int with no null check, matching the primitive
                // int the entity stores.
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                final String _tmpDispName3;
                if (_cursor.isNull(_cursorIndexOfDispName3)) {
                    _tmpDispName3 = null;
                } else {
                    _tmpDispName3 = _cursor.getString(_cursorIndexOfDispName3);
                }
                final String _tmpLanguageCode3;
                if (_cursor.isNull(_cursorIndexOfLanguageCode3)) {
                    _tmpLanguageCode3 = null;
                } else {
                    _tmpLanguageCode3 = _cursor.getString(_cursorIndexOfLanguageCode3);
                }
                final String _tmpSubtitleUrl2;
                if (_cursor.isNull(_cursorIndexOfSubtitleUrl2)) {
                    _tmpSubtitleUrl2 = null;
                } else {
                    _tmpSubtitleUrl2 = _cursor.getString(_cursorIndexOfSubtitleUrl2);
                }
                // Arguments go in the same order as the columns are read above; swapping two
                // String arguments would still compile but would put the values in the wrong
                // fields.
                _item = new SubTitleTrackData(_tmpUid, _tmpContentId, _tmpSourceId, _tmpIndex, _tmpDispName3, _tmpLanguageCode3, _tmpSubtitleUrl2);
                _result.add(_item);
            }
            // When no row matches, the loop never runs and an empty list is returned, never null.
            return _result;
        } finally {
            // The cursor is closed before the query goes back to its pool, and both happen on the
            // success and the exception path alike.
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Filters by uid and sourceId; ContentId plays no part in the match. For uid "u1" and sourceId
     * "s2" it returns every u1 row whose sourceId is "s2", whatever its ContentId and index.
     */
    @Override
    public List<SubTitleTrackData> loadTracksByContent(final String uid, final String sourceId) {
        final String sql = "SELECT * FROM SubTitleTrackTable WHERE uid = ? AND sourceId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        // Placeholders are numbered from 1: position 1 takes uid and position 2 takes sourceId, in
        // the order they appear in the SQL.
        int stringIndex = 1;
        if (uid == null) {
            statement.bindNull(stringIndex);
        } else {
            statement.bindString(stringIndex, uid);
        }
        stringIndex = 2;
        // As with uid, a null sourceId binds NULL and makes the query return an empty list.
        if (sourceId == null) {
            statement.bindNull(stringIndex);
        } else {
            statement.bindString(stringIndex, sourceId);
        }
        this.database.assertNotSuspendingTransaction();
        // Rows are read the same way as in loadTracks; only the WHERE clause and its bindings
        // differ.
        final Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
            int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            int _cursorIndexOfDispName3 = CursorUtil.getColumnIndexOrThrow(_cursor, "dispName");
            int _cursorIndexOfLanguageCode3 = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
            int _cursorIndexOfSubtitleUrl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleUrl");
            final List<SubTitleTrackData> _result = new ArrayList<SubTitleTrackData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SubTitleTrackData _item;
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                final String _tmpContentId;
                if (_cursor.isNull(_cursorIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                }
                final String _tmpSourceId;
                if (_cursor.isNull(_cursorIndexOfSourceId)) {
                    _tmpSourceId = null;
                } else {
                    _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
                }
                final int _tmpIndex;
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                final String _tmpDispName3;
                if (_cursor.isNull(_cursorIndexOfDispName3)) {
                    _tmpDispName3 = null;
                } else {
                    _tmpDispName3 = _cursor.getString(_cursorIndexOfDispName3);
                }
                final String _tmpLanguageCode3;
                if (_cursor.isNull(_cursorIndexOfLanguageCode3)) {
                    _tmpLanguageCode3 = null;
                } else {
                    _tmpLanguageCode3 = _cursor.getString(_cursorIndexOfLanguageCode3);
                }
                final String _tmpSubtitleUrl2;
                if (_cursor.isNull(_cursorIndexOfSubtitleUrl2)) {
                    _tmpSubtitleUrl2 = null;
                } else {
                    _tmpSubtitleUrl2 = _cursor.getString(_cursorIndexOfSubtitleUrl2);
                }
                _item = new SubTitleTrackData(_tmpUid, _tmpContentId, _tmpSourceId, _tmpIndex, _tmpDispName3, _tmpLanguageCode3, _tmpSubtitleUrl2);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    /**
     * Deletes each given track by its four key columns and returns how many rows were removed in
     * total. For three tracks of which two exist in the table the result is 2; an empty list
     * returns 0.
     */
    @Override
    public int deleteTracks(final List<SubTitleTrackData> tracks) {
        this.database.assertNotSuspendingTransaction();
        // All deletes share one transaction, so if any of them throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the deletes already made.
        this.database.beginTransaction();
        try {
            int _result;
            // handleMultiple binds and runs the delete statement once per track and adds up the
            // affected-row counts.
            _result = this.deleteAdapter.handleMultiple(tracks);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts each track that has a new key and updates the one that already has its key; stored
     * rows whose keys are not in the list stay in the table.
     */
    @Override
    public void replaceTracks(final List<SubTitleTrackData> tracks) {
        this.database.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so either every track is written or, on an
        // exception, none of them is.
        this.database.beginTransaction();
        try {
            // Tracks are written in list order, so if two tracks share a key, the later one's
            // display name, language code and url end up in the row.
            this.upsertAdapter.upsert(tracks);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
