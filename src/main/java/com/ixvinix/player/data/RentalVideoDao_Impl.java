/*
 * Persists rental video rows in the RentalVideoTable through a RoomDatabase. The constructor
 * builds every statement holder once; the DAO methods then borrow them, bind arguments, and run
 * them inside a transaction or through a cursor. Each entity statement binds the same seventeen
 * columns in a fixed order. Strings go in as text or NULL, while id and yValue go in as longs.
 * Reads map each row back through the RentalVideoData constructor in that same column order, so
 * the column list, the bind indexes and the constructor arguments must change together.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class RentalVideoDao_Impl implements RentalVideoDao {
  // Shared database handle. Every statement below compiles against it, and every method opens its
  // transactions and queries on it.
  public final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, so a row that clashes with a unique or primary
  // key is deleted and rewritten rather than raising an error.
  public final EntityInsertionAdapter<RentalVideoData> __insertionAdapterOfRentalVideoData;

  // Rewrites all columns of the row whose id equals the entity's id; despite the field name, its
  // statement is an UPDATE, not a DELETE.
  public final EntityDeletionOrUpdateAdapter<RentalVideoData> __deletionAdapterOfRentalVideoData;

  // Each SharedSQLiteStatement compiles its SQL lazily and reuses it across calls. Callers must
  // acquire it, bind it and release it, as deleteByUid does.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndContentId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Pairs a plain INSERT with a plain UPDATE by id; Room's upsert adapter tries the insert first
  // and runs the update only when the insert fails on a unique-constraint conflict.
  public final EntityUpsertionAdapter<RentalVideoData> __upsertionAdapterOfRentalVideoData;

  public RentalVideoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRentalVideoData = new EntityInsertionAdapter<RentalVideoData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. If id is the integer primary key, SQLite then
        // assigns the next rowid, so an entity built with id 0 gets a fresh key, while a nonzero
        // id replaces any row with that id.
        return "INSERT OR REPLACE INTO `RentalVideoTable` (`id`,`uid`,`ContentId`,`videoTitle`,`SeriesType`,`isLastWatch`,`issuer`,`contentStatus`,`availableWatchTime`,`firstWatchTime`,`yValue`,`isSupportChromeCast`,`isDefaultVideo`,`sportType`,`hasBeenPlayed`,`kidMode`,`videoPic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RentalVideoData entity) {
        // Bind positions 1 to 17 follow the column list in the query one for one; moving a column
        // means renumbering every later bind.
        stmt.bindLong(1, entity.getId());
        // Each nullable String field binds either NULL or its text, since bindString can't take a
        // null value.
        if (entity.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getUid());
        }
        if (entity.getContentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getContentId());
        }
        if (entity.getVideoTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getVideoTitle());
        }
        if (entity.getSeriesType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSeriesType());
        }
        if (entity.isLastWatch() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.isLastWatch());
        }
        if (entity.getIssuer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getIssuer());
        }
        if (entity.getContentStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getContentStatus());
        }
        if (entity.getAvailableWatchTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getAvailableWatchTime());
        }
        if (entity.getFirstWatchTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getFirstWatchTime());
        }
        // yValue is a primitive int, so it is bound directly as a long without a null check.
        stmt.bindLong(11, entity.getYValue());
        if (entity.isSupportChromeCast() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.isSupportChromeCast());
        }
        if (entity.isDefaultVideo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.isDefaultVideo());
        }
        if (entity.getSportType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getSportType());
        }
        if (entity.getHasBeenPlayed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getHasBeenPlayed());
        }
        if (entity.getKidMode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getKidMode());
        }
        if (entity.getVideoPic() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getVideoPic());
        }
      }
    };
    this.__deletionAdapterOfRentalVideoData = new EntityDeletionOrUpdateAdapter<RentalVideoData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the update overwrite a different row that would otherwise violate a
        // unique constraint, instead of aborting the statement.
        return "UPDATE OR REPLACE `RentalVideoTable` SET `id` = ?,`uid` = ?,`ContentId` = ?,`videoTitle` = ?,`SeriesType` = ?,`isLastWatch` = ?,`issuer` = ?,`contentStatus` = ?,`availableWatchTime` = ?,`firstWatchTime` = ?,`yValue` = ?,`isSupportChromeCast` = ?,`isDefaultVideo` = ?,`sportType` = ?,`hasBeenPlayed` = ?,`kidMode` = ?,`videoPic` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RentalVideoData entity) {
        // Positions 1 to 17 mirror the insert binding, which keeps the SET list and the bind
        // indexes aligned.
        stmt.bindLong(1, entity.getId());
        if (entity.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getUid());
        }
        if (entity.getContentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getContentId());
        }
        if (entity.getVideoTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getVideoTitle());
        }
        if (entity.getSeriesType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSeriesType());
        }
        if (entity.isLastWatch() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.isLastWatch());
        }
        if (entity.getIssuer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getIssuer());
        }
        if (entity.getContentStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getContentStatus());
        }
        if (entity.getAvailableWatchTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getAvailableWatchTime());
        }
        if (entity.getFirstWatchTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getFirstWatchTime());
        }
        stmt.bindLong(11, entity.getYValue());
        if (entity.isSupportChromeCast() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.isSupportChromeCast());
        }
        if (entity.isDefaultVideo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.isDefaultVideo());
        }
        if (entity.getSportType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getSportType());
        }
        if (entity.getHasBeenPlayed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getHasBeenPlayed());
        }
        if (entity.getKidMode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getKidMode());
        }
        if (entity.getVideoPic() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getVideoPic());
        }
        // Position 18 feeds the WHERE clause. Because position 1 binds the same id, the id column
        // is written back unchanged and only the other columns actually change.
        stmt.bindLong(18, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByUidAndContentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches column names without regard to case, so contentId here refers to the
        // ContentId column.
        final String _query = "DELETE FROM RentalVideoTable WHERE uid = ? AND contentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RentalVideoTable WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RentalVideoTable";
        return _query;
      }
    };
    this.__upsertionAdapterOfRentalVideoData = new EntityUpsertionAdapter<RentalVideoData>(new EntityInsertionAdapter<RentalVideoData>(__db) {
      @Override
      public String createQuery() {
        // No OR REPLACE here: a key conflict must raise an error, because that error is what makes
        // the upsert adapter fall back to the update below.
        return "INSERT INTO `RentalVideoTable` (`id`,`uid`,`ContentId`,`videoTitle`,`SeriesType`,`isLastWatch`,`issuer`,`contentStatus`,`availableWatchTime`,`firstWatchTime`,`yValue`,`isSupportChromeCast`,`isDefaultVideo`,`sportType`,`hasBeenPlayed`,`kidMode`,`videoPic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RentalVideoData entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getUid());
        }
        if (entity.getContentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getContentId());
        }
        if (entity.getVideoTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getVideoTitle());
        }
        if (entity.getSeriesType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSeriesType());
        }
        if (entity.isLastWatch() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.isLastWatch());
        }
        if (entity.getIssuer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getIssuer());
        }
        if (entity.getContentStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getContentStatus());
        }
        if (entity.getAvailableWatchTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getAvailableWatchTime());
        }
        if (entity.getFirstWatchTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getFirstWatchTime());
        }
        stmt.bindLong(11, entity.getYValue());
        if (entity.isSupportChromeCast() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.isSupportChromeCast());
        }
        if (entity.isDefaultVideo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.isDefaultVideo());
        }
        if (entity.getSportType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getSportType());
        }
        if (entity.getHasBeenPlayed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getHasBeenPlayed());
        }
        if (entity.getKidMode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getKidMode());
        }
        if (entity.getVideoPic() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getVideoPic());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<RentalVideoData>(__db) {
      @Override
      public String createQuery() {
        // A plain UPDATE keyed by id, run by the upsert adapter after its insert hits a conflict;
        // if no row has that id, it changes nothing.
        return "UPDATE `RentalVideoTable` SET `id` = ?,`uid` = ?,`ContentId` = ?,`videoTitle` = ?,`SeriesType` = ?,`isLastWatch` = ?,`issuer` = ?,`contentStatus` = ?,`availableWatchTime` = ?,`firstWatchTime` = ?,`yValue` = ?,`isSupportChromeCast` = ?,`isDefaultVideo` = ?,`sportType` = ?,`hasBeenPlayed` = ?,`kidMode` = ?,`videoPic` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final RentalVideoData entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getUid());
        }
        if (entity.getContentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getContentId());
        }
        if (entity.getVideoTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getVideoTitle());
        }
        if (entity.getSeriesType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSeriesType());
        }
        if (entity.isLastWatch() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.isLastWatch());
        }
        if (entity.getIssuer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getIssuer());
        }
        if (entity.getContentStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getContentStatus());
        }
        if (entity.getAvailableWatchTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getAvailableWatchTime());
        }
        if (entity.getFirstWatchTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getFirstWatchTime());
        }
        stmt.bindLong(11, entity.getYValue());
        if (entity.isSupportChromeCast() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.isSupportChromeCast());
        }
        if (entity.isDefaultVideo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.isDefaultVideo());
        }
        if (entity.getSportType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getSportType());
        }
        if (entity.getHasBeenPlayed() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getHasBeenPlayed());
        }
        if (entity.getKidMode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getKidMode());
        }
        if (entity.getVideoPic() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getVideoPic());
        }
        // Position 18 is the WHERE id, matched against the same value bound at position 1.
        stmt.bindLong(18, entity.getId());
      }
    });
  }

  @Override
  public void insertAll(final List<RentalVideoData> items) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Wrapping the batch in one transaction makes the list all-or-nothing. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls everything back. An empty list
    // simply commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRentalVideoData.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUid(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Borrows the compiled statement; the outer finally must hand it back even if binding or
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL is never true in SQL, so no rows are deleted.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    try {
      __db.beginTransaction();
      try {
        // Deletes every row for that uid, inside a transaction so it commits or rolls back as a
        // whole.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to the shared holder so later calls reuse the compiled SQL.
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  @Override
  public List<RentalVideoData> findByUid(final String uid) {
    // Ordering by id ascending makes the list order stable, for example ids 7, 3, 9 come back as
    // 3, 7, 9.
    final String _sql = "SELECT * FROM RentalVideoTable WHERE uid = ? ORDER BY id ASC";
    // Takes a pooled query object with one argument slot, matching the single placeholder; it is
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteByUid, a null uid matches nothing, so the result is an empty list.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the live cursor instead of an in-memory copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of silently reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfVideoTitle2 = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfSeriesType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "SeriesType");
      final int _cursorIndexOfIsLastWatch2 = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastWatch");
      final int _cursorIndexOfIssuer2 = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer");
      final int _cursorIndexOfContentStatus2 = CursorUtil.getColumnIndexOrThrow(_cursor, "contentStatus");
      final int _cursorIndexOfAvailableWatchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "availableWatchTime");
      final int _cursorIndexOfFirstWatchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstWatchTime");
      final int _cursorIndexOfYValue = CursorUtil.getColumnIndexOrThrow(_cursor, "yValue");
      final int _cursorIndexOfIsSupportChromeCast2 = CursorUtil.getColumnIndexOrThrow(_cursor, "isSupportChromeCast");
      final int _cursorIndexOfIsDefaultVideo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefaultVideo");
      final int _cursorIndexOfSportType2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sportType");
      final int _cursorIndexOfHasBeenPlayed2 = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBeenPlayed");
      final int _cursorIndexOfKidMode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "kidMode");
      final int _cursorIndexOfVideoPic = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPic");
      // Presizing to the row count avoids growing the list while rows are added.
      final List<RentalVideoData> _result = new ArrayList<RentalVideoData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RentalVideoData _item;
        final int _tmpId;
        // id is read as an int even though it is bound as a long, so the entity's id range is that
        // of an int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpContentId2;
        if (_cursor.isNull(_cursorIndexOfContentId2)) {
          _tmpContentId2 = null;
        } else {
          _tmpContentId2 = _cursor.getString(_cursorIndexOfContentId2);
        }
        final String _tmpVideoTitle2;
        if (_cursor.isNull(_cursorIndexOfVideoTitle2)) {
          _tmpVideoTitle2 = null;
        } else {
          _tmpVideoTitle2 = _cursor.getString(_cursorIndexOfVideoTitle2);
        }
        final String _tmpSeriesType2;
        if (_cursor.isNull(_cursorIndexOfSeriesType2)) {
          _tmpSeriesType2 = null;
        } else {
          _tmpSeriesType2 = _cursor.getString(_cursorIndexOfSeriesType2);
        }
        final String _tmpIsLastWatch2;
        if (_cursor.isNull(_cursorIndexOfIsLastWatch2)) {
          _tmpIsLastWatch2 = null;
        } else {
          _tmpIsLastWatch2 = _cursor.getString(_cursorIndexOfIsLastWatch2);
        }
        final String _tmpIssuer2;
        if (_cursor.isNull(_cursorIndexOfIssuer2)) {
          _tmpIssuer2 = null;
        } else {
          _tmpIssuer2 = _cursor.getString(_cursorIndexOfIssuer2);
        }
        final String _tmpContentStatus2;
        if (_cursor.isNull(_cursorIndexOfContentStatus2)) {
          _tmpContentStatus2 = null;
        } else {
          _tmpContentStatus2 = _cursor.getString(_cursorIndexOfContentStatus2);
        }
        final String _tmpAvailableWatchTime;
        if (_cursor.isNull(_cursorIndexOfAvailableWatchTime)) {
          _tmpAvailableWatchTime = null;
        } else {
          _tmpAvailableWatchTime = _cursor.getString(_cursorIndexOfAvailableWatchTime);
        }
        final String _tmpFirstWatchTime;
        if (_cursor.isNull(_cursorIndexOfFirstWatchTime)) {
          _tmpFirstWatchTime = null;
        } else {
          _tmpFirstWatchTime = _cursor.getString(_cursorIndexOfFirstWatchTime);
        }
        final int _tmpYValue;
        _tmpYValue = _cursor.getInt(_cursorIndexOfYValue);
        final String _tmpIsSupportChromeCast2;
        if (_cursor.isNull(_cursorIndexOfIsSupportChromeCast2)) {
          _tmpIsSupportChromeCast2 = null;
        } else {
          _tmpIsSupportChromeCast2 = _cursor.getString(_cursorIndexOfIsSupportChromeCast2);
        }
        final String _tmpIsDefaultVideo2;
        if (_cursor.isNull(_cursorIndexOfIsDefaultVideo2)) {
          _tmpIsDefaultVideo2 = null;
        } else {
          _tmpIsDefaultVideo2 = _cursor.getString(_cursorIndexOfIsDefaultVideo2);
        }
        final String _tmpSportType2;
        if (_cursor.isNull(_cursorIndexOfSportType2)) {
          _tmpSportType2 = null;
        } else {
          _tmpSportType2 = _cursor.getString(_cursorIndexOfSportType2);
        }
        final String _tmpHasBeenPlayed2;
        if (_cursor.isNull(_cursorIndexOfHasBeenPlayed2)) {
          _tmpHasBeenPlayed2 = null;
        } else {
          _tmpHasBeenPlayed2 = _cursor.getString(_cursorIndexOfHasBeenPlayed2);
        }
        final String _tmpKidMode2;
        if (_cursor.isNull(_cursorIndexOfKidMode2)) {
          _tmpKidMode2 = null;
        } else {
          _tmpKidMode2 = _cursor.getString(_cursorIndexOfKidMode2);
        }
        final String _tmpVideoPic;
        if (_cursor.isNull(_cursorIndexOfVideoPic)) {
          _tmpVideoPic = null;
        } else {
          _tmpVideoPic = _cursor.getString(_cursorIndexOfVideoPic);
        }
        // The argument order must match the RentalVideoData constructor, which mirrors the column
        // order used by the bind methods.
        _item = new RentalVideoData(_tmpId,_tmpUid,_tmpContentId2,_tmpVideoTitle2,_tmpSeriesType2,_tmpIsLastWatch2,_tmpIssuer2,_tmpContentStatus2,_tmpAvailableWatchTime,_tmpFirstWatchTime,_tmpYValue,_tmpIsSupportChromeCast2,_tmpIsDefaultVideo2,_tmpSportType2,_tmpHasBeenPlayed2,_tmpKidMode2,_tmpVideoPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run on every exit path, including when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The table uses only strings and ints, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers must not add to the returned list.
    return Collections.emptyList();
  }
}
