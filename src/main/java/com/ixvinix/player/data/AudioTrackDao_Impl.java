/*
 * Implements AudioTrackDao on a RoomDatabase for AudioTrackTable. Every SQL statement is prepared
 * once in the constructor, either as an entity adapter or as a shared statement, and the interface
 * methods run them. The two write methods, upsertTracks and deleteTracks, each run inside one
 * transaction. The two reads bind their arguments into a pooled RoomSQLiteQuery, map each cursor
 * row to an AudioTrackData by column name, and close the cursor and release the query in finally.
 * Delete and update statements match rows on uid, ContentId, sourceId and index together.
 */
package com.ixvinix.player.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioTrackDao_Impl implements AudioTrackDao {
  // The database every adapter and statement below is bound to, and whose transactions the write
  // methods open.
  public final RoomDatabase __db;

  // INSERT OR REPLACE: a row that conflicts on a unique constraint is deleted and replaced by the
  // new one.
  public final EntityInsertionAdapter<AudioTrackData> __insertionAdapterOfAudioTrackData;

  // Matches on all four of uid, ContentId, sourceId and index; deleteTracks uses it.
  public final EntityDeletionOrUpdateAdapter<AudioTrackData> __deletionAdapterOfAudioTrackData;

  // Updates the row found by the entity's own uid, ContentId, sourceId and index.
  public final EntityDeletionOrUpdateAdapter<AudioTrackData> __updateAdapterOfAudioTrackData;

  // Shared DELETE statements are compiled once and handed out for reuse.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndContentId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndSourceId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Used by upsertTracks: it tries the plain INSERT for each row and, when that fails on a unique
  // constraint, runs the plain UPDATE for that row instead.
  public final EntityUpsertionAdapter<AudioTrackData> __upsertionAdapterOfAudioTrackData;

  public AudioTrackDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioTrackData = new EntityInsertionAdapter<AudioTrackData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Column names are backquoted because index is an SQL keyword.
        return "INSERT OR REPLACE INTO `AudioTrackTable` (`uid`,`ContentId`,`sourceId`,`index`,`dispName`,`languageCode`,`isDolby`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final AudioTrackData entity) {
        // Each nullable String field binds NULL when absent; the parameter numbers 1 to 7 must
        // follow the order of the column list.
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
        // index is an int field bound as a 64-bit integer and has no null case.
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
        if (entity.isDolby() == null) {
          statement.bindNull(7);
        } else {
          // isDolby holds a String and is stored as text, not as a number.
          statement.bindString(7, entity.isDolby());
        }
      }
    };
    this.__deletionAdapterOfAudioTrackData = new EntityDeletionOrUpdateAdapter<AudioTrackData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A null key field binds NULL, and NULL = NULL is never true in SQL, so an entity with a
        // null key field deletes nothing.
        return "DELETE FROM `AudioTrackTable` WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ? AND `index` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final AudioTrackData entity) {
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
      }
    };
    this.__updateAdapterOfAudioTrackData = new EntityDeletionOrUpdateAdapter<AudioTrackData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE: if the updated row would collide with another row on a unique constraint,
        // the other row is removed first.
        return "UPDATE OR REPLACE `AudioTrackTable` SET `uid` = ?,`ContentId` = ?,`sourceId` = ?,`index` = ?,`dispName` = ?,`languageCode` = ?,`isDolby` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ? AND `index` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final AudioTrackData entity) {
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
        if (entity.isDolby() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.isDolby());
        }
        // Parameters 8 to 11 repeat the entity's own key, so the row is found by its current key
        // and only dispName, languageCode and isDolby can actually change.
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
    };
    this.__preparedStmtOfDeleteByUidAndContentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The unquoted contentId names the same column as `ContentId`, because SQLite column names
        // are case-insensitive.
        final String _query = "DELETE FROM AudioTrackTable WHERE uid = ? AND contentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUidAndSourceId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AudioTrackTable WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AudioTrackTable WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row, with no filter.
        final String _query = "DELETE FROM AudioTrackTable";
        return _query;
      }
    };
    // Built from its own insert and update pair with no conflict clause, so a constraint failure
    // on the insert is what switches a row to the update.
    this.__upsertionAdapterOfAudioTrackData = new EntityUpsertionAdapter<AudioTrackData>(new EntityInsertionAdapter<AudioTrackData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no OR clause, a duplicate key raises a constraint error instead of replacing the
        // row.
        return "INSERT INTO `AudioTrackTable` (`uid`,`ContentId`,`sourceId`,`index`,`dispName`,`languageCode`,`isDolby`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final AudioTrackData entity) {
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
        if (entity.isDolby() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.isDolby());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<AudioTrackData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Binds exactly like the update adapter above, but without OR REPLACE.
        return "UPDATE `AudioTrackTable` SET `uid` = ?,`ContentId` = ?,`sourceId` = ?,`index` = ?,`dispName` = ?,`languageCode` = ?,`isDolby` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ? AND `index` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final AudioTrackData entity) {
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
        if (entity.isDolby() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.isDolby());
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
    });
  }

  // Every column is a String or an int, which Room maps directly, so no type converters are
  // required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void upsertTracks(final List<AudioTrackData> tracks) {
    // This is a blocking write, and Room rejects it when called from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so a failure on any row rolls back all of
    // them; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __upsertionAdapterOfAudioTrackData.upsert(tracks);
      // Without this call, endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AudioTrackData> findByUid(final String uid) {
    // A null uid binds NULL, which matches no row, so the result is an empty list; this method
    // never returns null.
    final String _sql = "SELECT * FROM AudioTrackTable WHERE uid = ?";
    // Pooled query with one argument slot, given back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a table missing any of them makes this throw
      // IllegalArgumentException.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfDispName = CursorUtil.getColumnIndexOrThrow(_cursor, "dispName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIsDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "isDolby");
      // The list's capacity is set to the row count so it never has to grow.
      final List<AudioTrackData> _result = new ArrayList<AudioTrackData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioTrackData _item;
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
        final String _tmpDispName2;
        if (_cursor.isNull(_cursorIndexOfDispName)) {
          _tmpDispName2 = null;
        } else {
          _tmpDispName2 = _cursor.getString(_cursorIndexOfDispName);
        }
        final String _tmpLanguageCode2;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode2 = null;
        } else {
          _tmpLanguageCode2 = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpIsDolby2;
        if (_cursor.isNull(_cursorIndexOfIsDolby)) {
          _tmpIsDolby2 = null;
        } else {
          _tmpIsDolby2 = _cursor.getString(_cursorIndexOfIsDolby);
        }
        // Arguments must follow the AudioTrackData constructor order: uid, ContentId, sourceId,
        // index, dispName, languageCode, isDolby.
        _item = new AudioTrackData(_tmpUid,_tmpContentId,_tmpSourceId,_tmpIndex,_tmpDispName2,_tmpLanguageCode2,_tmpIsDolby2);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, whether the read succeeds or
      // fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AudioTrackData> findByUidAndSourceId(final String uid, final String sourceId) {
    // Same row mapping as findByUid, filtered on both uid and sourceId; a null in either argument
    // matches no row.
    final String _sql = "SELECT * FROM AudioTrackTable WHERE uid = ? AND sourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Arguments are 1-based and bound in the order they appear in the SQL.
    _argIndex = 2;
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfDispName = CursorUtil.getColumnIndexOrThrow(_cursor, "dispName");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfIsDolby = CursorUtil.getColumnIndexOrThrow(_cursor, "isDolby");
      final List<AudioTrackData> _result = new ArrayList<AudioTrackData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioTrackData _item;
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
        final String _tmpDispName2;
        if (_cursor.isNull(_cursorIndexOfDispName)) {
          _tmpDispName2 = null;
        } else {
          _tmpDispName2 = _cursor.getString(_cursorIndexOfDispName);
        }
        final String _tmpLanguageCode2;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode2 = null;
        } else {
          _tmpLanguageCode2 = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpIsDolby2;
        if (_cursor.isNull(_cursorIndexOfIsDolby)) {
          _tmpIsDolby2 = null;
        } else {
          _tmpIsDolby2 = _cursor.getString(_cursorIndexOfIsDolby);
        }
        _item = new AudioTrackData(_tmpUid,_tmpContentId,_tmpSourceId,_tmpIndex,_tmpDispName2,_tmpLanguageCode2,_tmpIsDolby2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteTracks(final List<AudioTrackData> tracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the total number of rows removed across the list; for example, 3 tracks of which
      // one no longer exists give 2.
      final int _result = __deletionAdapterOfAudioTrackData.handleMultiple(tracks);
      // Marked successful only after every delete has run, so an exception in any of them rolls
      // back all of them.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
