/*
 * Stores and reads VideoSourceData rows in VideoSourceTable through one Room database handle. The
 * constructor builds each write path once: an insert-or-replace adapter, an upsert adapter made
 * from a plain insert plus a keyed update, a standalone update adapter, and four reusable DELETE
 * statements. The public methods choose among these. Writes run inside a transaction that is
 * opened and closed on __db. Reads bind their arguments into a pooled query, walk the cursor and
 * build one VideoSourceData per row. All eighteen columns are handled as nullable strings, and
 * each of the five DAO methods runs synchronously on the calling thread.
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

/**
 * Implements VideoSourceDao on top of Room's adapter and statement helpers. Each write path binds
 * the same eighteen entity values in the same column order, so a column added to the table must be
 * added to every column list, every bind method and both cursor-reading loops together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoSourceDao_Impl implements VideoSourceDao {
  // Database handle shared by all adapters and statements built in the constructor. Every DAO
  // method checks it before use and opens and closes transactions on it.
  public final RoomDatabase __db;

  // Writes with INSERT OR REPLACE. insertAll uses it for a whole list inside one transaction.
  public final EntityInsertionAdapter<VideoSourceData> __insertionAdapterOfVideoSourceData;

  // Insert-then-update pair that insert uses for a single entity. It is built last in the
  // constructor from its own insertion and update adapters, not from the two fields above.
  public final EntityUpsertionAdapter<VideoSourceData> __upsertionAdapterOfVideoSourceData;

  // Updates one row located by its uid, ContentId and sourceId values, using UPDATE OR REPLACE
  // conflict handling.
  public final EntityDeletionOrUpdateAdapter<VideoSourceData> __updateAdapterOfVideoSourceData;

  // Reusable DELETE statement that matches both uid and contentId. Callers must acquire it and
  // release it after use.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndContentId;

  // Reusable DELETE statement that matches both uid and sourceId, with the same acquire and
  // release contract as the other shared statements.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUidAndSourceId;

  // Reusable DELETE statement for every row with a given uid. deleteByUid uses it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  // Reusable DELETE statement with no WHERE clause, so running it empties VideoSourceTable.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds every adapter and shared statement against the same database handle. The anonymous
  // subclasses only supply SQL text and binding logic; Room's base classes manage statement reuse.
  public VideoSourceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoSourceData = new EntityInsertionAdapter<VideoSourceData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder i (counting from 1) corresponds to the i-th column named here, eighteen in
        // all. Under OR REPLACE, a row that violates a uniqueness constraint makes SQLite delete
        // the existing conflicting row and then insert the new one, rather than fail.
        return "INSERT OR REPLACE INTO `VideoSourceTable` (`uid`,`ContentId`,`sourceId`,`qualityLevel`,`downloadStatus`,`videoUrl`,`thumbnailUrl`,`orderId`,`isMultiLanguage`,`subtitleType`,`embeddedSubtitle`,`is4K`,`widevineToken`,`needWatermark`,`watermarkJWT`,`widevineLicenseUrl`,`isWVDash`,`inSubDash`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 18 in exactly the column order of the INSERT text. A null getter
      // result is bound as SQL NULL, and any other value is bound as text.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final VideoSourceData entity) {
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
        if (entity.getQualityLevel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOrderId());
        }
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(9);
        } else {
          // Flag-like fields such as isMultiLanguage, is4K and isWVDash come back from the entity
          // as strings, so they are stored as text, not as integers.
          statement.bindString(9, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getEmbeddedSubtitle());
        }
        if (entity.is4K() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWidevineLicenseUrl());
        }
        if (entity.isWVDash() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getInSubDash());
        }
      }
    };
    // Update adapter whose statement has twenty-one placeholders: eighteen for the new values and
    // three for the row key.
    this.__updateAdapterOfVideoSourceData = new EntityDeletionOrUpdateAdapter<VideoSourceData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, if the new values would collide with another row under a uniqueness
        // constraint, SQLite deletes that other row before applying the update. An update whose
        // WHERE matches no row changes nothing.
        return "UPDATE OR REPLACE `VideoSourceTable` SET `uid` = ?,`ContentId` = ?,`sourceId` = ?,`qualityLevel` = ?,`downloadStatus` = ?,`videoUrl` = ?,`thumbnailUrl` = ?,`orderId` = ?,`isMultiLanguage` = ?,`subtitleType` = ?,`embeddedSubtitle` = ?,`is4K` = ?,`widevineToken` = ?,`needWatermark` = ?,`watermarkJWT` = ?,`widevineLicenseUrl` = ?,`isWVDash` = ?,`inSubDash` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ?";
      }

      // Binds placeholders 1 to 18 like the insertion adapter, then binds placeholders 19 to 21
      // with the WHERE key.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final VideoSourceData entity) {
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
        if (entity.getQualityLevel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOrderId());
        }
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getEmbeddedSubtitle());
        }
        if (entity.is4K() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWidevineLicenseUrl());
        }
        if (entity.isWVDash() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getInSubDash());
        }
        // Placeholders 19 to 21 take uid, ContentId and sourceId from the same entity, so the row
        // is located by the values it already carries. If any of the three is null, the comparison
        // "= NULL" is never true in SQL, and the update touches no row.
        if (entity.getUid() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getUid());
        }
        if (entity.getContentId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getContentId());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getSourceId());
        }
      }
    };
    // Deletes rows that match a uid and a content id together.
    this.__preparedStmtOfDeleteByUidAndContentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Column names in SQLite are case-insensitive, so contentId here refers to the ContentId
        // column declared in the INSERT and UPDATE text.
        final String _query = "DELETE FROM VideoSourceTable WHERE uid = ? AND contentId = ?";
        return _query;
      }
    };
    // Deletes rows that match a uid and a sourceId together.
    this.__preparedStmtOfDeleteByUidAndSourceId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A null argument bound to either placeholder makes "= NULL" false for every row, so such
        // a call deletes nothing.
        final String _query = "DELETE FROM VideoSourceTable WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    // Deletes all rows for one uid. The shared statement is recompiled only when Room's reuse
    // rules require it, not on every call.
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM VideoSourceTable WHERE uid = ?";
        return _query;
      }
    };
    // Clears the whole table in one statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Without a WHERE clause, every row of VideoSourceTable is removed.
        final String _query = "DELETE FROM VideoSourceTable";
        return _query;
      }
    };
    // Room's upsert helper first tries the plain INSERT below. If that insert fails on a
    // uniqueness conflict, it runs the keyed UPDATE instead, so an existing row is changed in
    // place rather than deleted and reinserted.
    this.__upsertionAdapterOfVideoSourceData = new EntityUpsertionAdapter<VideoSourceData>(new EntityInsertionAdapter<VideoSourceData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Uses a plain INSERT with no conflict clause, so a key collision surfaces as a constraint
        // error that the upsert helper can catch and answer with the update. With OR REPLACE here,
        // the fallback could never be reached.
        return "INSERT INTO `VideoSourceTable` (`uid`,`ContentId`,`sourceId`,`qualityLevel`,`downloadStatus`,`videoUrl`,`thumbnailUrl`,`orderId`,`isMultiLanguage`,`subtitleType`,`embeddedSubtitle`,`is4K`,`widevineToken`,`needWatermark`,`watermarkJWT`,`widevineLicenseUrl`,`isWVDash`,`inSubDash`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same eighteen bindings in the same order as the other insert adapter.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final VideoSourceData entity) {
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
        if (entity.getQualityLevel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOrderId());
        }
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getEmbeddedSubtitle());
        }
        if (entity.is4K() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWidevineLicenseUrl());
        }
        if (entity.isWVDash() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getInSubDash());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<VideoSourceData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This is the fallback half of the upsert. It has no OR REPLACE, so it only rewrites the
        // row whose uid, ContentId and sourceId equal the entity's own values.
        return "UPDATE `VideoSourceTable` SET `uid` = ?,`ContentId` = ?,`sourceId` = ?,`qualityLevel` = ?,`downloadStatus` = ?,`videoUrl` = ?,`thumbnailUrl` = ?,`orderId` = ?,`isMultiLanguage` = ?,`subtitleType` = ?,`embeddedSubtitle` = ?,`is4K` = ?,`widevineToken` = ?,`needWatermark` = ?,`watermarkJWT` = ?,`widevineLicenseUrl` = ?,`isWVDash` = ?,`inSubDash` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ?";
      }

      // Binds new values to 1 to 18 and the key to 19 to 21, mirroring the standalone update
      // adapter.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final VideoSourceData entity) {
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
        if (entity.getQualityLevel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOrderId());
        }
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getEmbeddedSubtitle());
        }
        if (entity.is4K() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWidevineLicenseUrl());
        }
        if (entity.isWVDash() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getInSubDash());
        }
        // The key is read again from the entity. For example, an entity with uid "a", ContentId
        // "c" and sourceId "s" sets every column on the row where those three columns are "a", "c"
        // and "s".
        if (entity.getUid() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getUid());
        }
        if (entity.getContentId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getContentId());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getSourceId());
        }
      }
    });
  }

  // Writes every element with INSERT OR REPLACE in a single transaction. For example, if the third
  // of five rows throws, none of the five remain.
  @Override
  public void insertAll(final List<VideoSourceData> videoSourceData) {
    // Room check that stops this blocking write from being run inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the whole loop over the list, so the rows are committed together
    // rather than one commit per row.
    __db.beginTransaction();
    try {
      // Inserts each list element in turn with the shared statement. An empty list commits an
      // empty transaction and changes nothing.
      __insertionAdapterOfVideoSourceData.insert(videoSourceData);
      // Marks success only after all inserts finish. If an exception skips this line,
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back depending on whether it was marked
      // successful, so the database is never left inside an open transaction.
      __db.endTransaction();
    }
  }

  // Despite the method name, it upserts: it inserts a new row, or updates the existing row that
  // has the same uid, ContentId and sourceId.
  @Override
  public void insert(final VideoSourceData videoSourceData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict is resolved inside the upsert helper, so the transaction still commits after
      // the fallback update. Other errors propagate and cause a rollback.
      __upsertionAdapterOfVideoSourceData.upsert(videoSourceData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row whose uid equals the argument, within a transaction.
  @Override
  public void deleteByUid(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared DELETE statement. It must be handed back with release, which the outer
    // finally guarantees.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
    int _argIndex = 1;
    // A null uid is bound as NULL. Because "uid = NULL" is never true, that call removes no rows,
    // including rows whose uid is NULL.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // Two nested try blocks: the inner one always ends the transaction, and the outer one returns
    // the statement even if beginTransaction or the delete throws.
    try {
      __db.beginTransaction();
      try {
        // The number of deleted rows is returned by this call but discarded, so callers cannot
        // tell whether anything matched.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing lets the next deleteByUid call reuse the same compiled statement.
      __preparedStmtOfDeleteByUid.release(_stmt);
    }
  }

  // Returns every row that matches uid and, for the second argument, the ContentId column (the
  // column named in the SQL), not sourceId. The result is an empty list, never null, when nothing
  // matches.
  @Override
  public List<VideoSourceData> findByUidAndSourceId(final String uid, final String id) {
    // The placeholder order is uid first, then contentId, which fixes the argument indexes 1 and 2
    // bound below.
    final String _sql = "SELECT * FROM VideoSourceTable WHERE uid = ? AND contentId = ?";
    // Takes a pooled query object sized for two arguments. It is returned to the pool by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid or id is bound as NULL, and then no row can match that comparison.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Same Room guard as the write methods, here for a blocking read.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the caller's thread without a cancellation signal. The cursor must be
    // closed by the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column's position by name once, before the loop, because SELECT * does not
      // tie the code to a column order. A missing column throws here, before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfSourceId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfQualityLevel3 = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityLevel");
      final int _cursorIndexOfDownloadStatus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfVideoUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfThumbnailUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfOrderId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfIsMultiLanguage3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isMultiLanguage");
      final int _cursorIndexOfSubtitleType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
      final int _cursorIndexOfEmbeddedSubtitle3 = CursorUtil.getColumnIndexOrThrow(_cursor, "embeddedSubtitle");
      final int _cursorIndexOfIs4K3 = CursorUtil.getColumnIndexOrThrow(_cursor, "is4K");
      final int _cursorIndexOfWidevineToken3 = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineToken");
      final int _cursorIndexOfNeedWatermark3 = CursorUtil.getColumnIndexOrThrow(_cursor, "needWatermark");
      final int _cursorIndexOfWatermarkJWT3 = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkJWT");
      final int _cursorIndexOfWidevineLicenseUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineLicenseUrl");
      final int _cursorIndexOfIsWVDash3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isWVDash");
      final int _cursorIndexOfInSubDash3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inSubDash");
      // Pre-sizes the list to the cursor's row count. The count is zero when nothing matches,
      // giving an empty list.
      final List<VideoSourceData> _result = new ArrayList<VideoSourceData>(_cursor.getCount());
      // One iteration per matching row, in whatever order SQLite returns them, since the query has
      // no ORDER BY.
      while (_cursor.moveToNext()) {
        final VideoSourceData _item;
        final String _tmpUid;
        // Every column is checked for NULL before getString, so a NULL stays null in the entity
        // and is not turned into an empty or converted value.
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
        final String _tmpSourceId3;
        if (_cursor.isNull(_cursorIndexOfSourceId3)) {
          _tmpSourceId3 = null;
        } else {
          _tmpSourceId3 = _cursor.getString(_cursorIndexOfSourceId3);
        }
        final String _tmpQualityLevel3;
        if (_cursor.isNull(_cursorIndexOfQualityLevel3)) {
          _tmpQualityLevel3 = null;
        } else {
          _tmpQualityLevel3 = _cursor.getString(_cursorIndexOfQualityLevel3);
        }
        final String _tmpDownloadStatus3;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus3)) {
          _tmpDownloadStatus3 = null;
        } else {
          _tmpDownloadStatus3 = _cursor.getString(_cursorIndexOfDownloadStatus3);
        }
        final String _tmpVideoUrl3;
        if (_cursor.isNull(_cursorIndexOfVideoUrl3)) {
          _tmpVideoUrl3 = null;
        } else {
          _tmpVideoUrl3 = _cursor.getString(_cursorIndexOfVideoUrl3);
        }
        final String _tmpThumbnailUrl3;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl3)) {
          _tmpThumbnailUrl3 = null;
        } else {
          _tmpThumbnailUrl3 = _cursor.getString(_cursorIndexOfThumbnailUrl3);
        }
        final String _tmpOrderId3;
        if (_cursor.isNull(_cursorIndexOfOrderId3)) {
          _tmpOrderId3 = null;
        } else {
          _tmpOrderId3 = _cursor.getString(_cursorIndexOfOrderId3);
        }
        final String _tmpIsMultiLanguage3;
        if (_cursor.isNull(_cursorIndexOfIsMultiLanguage3)) {
          _tmpIsMultiLanguage3 = null;
        } else {
          _tmpIsMultiLanguage3 = _cursor.getString(_cursorIndexOfIsMultiLanguage3);
        }
        final String _tmpSubtitleType3;
        if (_cursor.isNull(_cursorIndexOfSubtitleType3)) {
          _tmpSubtitleType3 = null;
        } else {
          _tmpSubtitleType3 = _cursor.getString(_cursorIndexOfSubtitleType3);
        }
        final String _tmpEmbeddedSubtitle3;
        if (_cursor.isNull(_cursorIndexOfEmbeddedSubtitle3)) {
          _tmpEmbeddedSubtitle3 = null;
        } else {
          _tmpEmbeddedSubtitle3 = _cursor.getString(_cursorIndexOfEmbeddedSubtitle3);
        }
        final String _tmpIs4K3;
        if (_cursor.isNull(_cursorIndexOfIs4K3)) {
          _tmpIs4K3 = null;
        } else {
          _tmpIs4K3 = _cursor.getString(_cursorIndexOfIs4K3);
        }
        final String _tmpWidevineToken3;
        if (_cursor.isNull(_cursorIndexOfWidevineToken3)) {
          _tmpWidevineToken3 = null;
        } else {
          _tmpWidevineToken3 = _cursor.getString(_cursorIndexOfWidevineToken3);
        }
        final String _tmpNeedWatermark3;
        if (_cursor.isNull(_cursorIndexOfNeedWatermark3)) {
          _tmpNeedWatermark3 = null;
        } else {
          _tmpNeedWatermark3 = _cursor.getString(_cursorIndexOfNeedWatermark3);
        }
        final String _tmpWatermarkJWT3;
        if (_cursor.isNull(_cursorIndexOfWatermarkJWT3)) {
          _tmpWatermarkJWT3 = null;
        } else {
          _tmpWatermarkJWT3 = _cursor.getString(_cursorIndexOfWatermarkJWT3);
        }
        final String _tmpWidevineLicenseUrl3;
        if (_cursor.isNull(_cursorIndexOfWidevineLicenseUrl3)) {
          _tmpWidevineLicenseUrl3 = null;
        } else {
          _tmpWidevineLicenseUrl3 = _cursor.getString(_cursorIndexOfWidevineLicenseUrl3);
        }
        final String _tmpIsWVDash3;
        if (_cursor.isNull(_cursorIndexOfIsWVDash3)) {
          _tmpIsWVDash3 = null;
        } else {
          _tmpIsWVDash3 = _cursor.getString(_cursorIndexOfIsWVDash3);
        }
        final String _tmpInSubDash3;
        if (_cursor.isNull(_cursorIndexOfInSubDash3)) {
          _tmpInSubDash3 = null;
        } else {
          _tmpInSubDash3 = _cursor.getString(_cursorIndexOfInSubDash3);
        }
        // Constructor arguments follow the table's column order. Reordering the VideoSourceData
        // constructor parameters would silently swap string fields, because every argument has the
        // same type.
        _item = new VideoSourceData(_tmpUid,_tmpContentId,_tmpSourceId3,_tmpQualityLevel3,_tmpDownloadStatus3,_tmpVideoUrl3,_tmpThumbnailUrl3,_tmpOrderId3,_tmpIsMultiLanguage3,_tmpSubtitleType3,_tmpEmbeddedSubtitle3,_tmpIs4K3,_tmpWidevineToken3,_tmpNeedWatermark3,_tmpWatermarkJWT3,_tmpWidevineLicenseUrl3,_tmpIsWVDash3,_tmpInSubDash3);
        _result.add(_item);
      }
      // Returns the filled list. The finally block still closes the cursor and releases the query.
      return _result;
    } finally {
      // Closes the cursor before releasing the query so the pooled query is not reused while the
      // cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with the given uid, or an empty list when none match. A null uid matches
  // nothing.
  @Override
  public List<VideoSourceData> findByUid(final String uid) {
    // A single placeholder, bound at index 1 just below, with a pooled query sized for one
    // argument.
    final String _sql = "SELECT * FROM VideoSourceTable WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Guards against a blocking read inside a suspending transaction, as the other methods do.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name, as in findByUidAndSourceId, so both readers tolerate
      // any column order in the table.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfSourceId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfQualityLevel3 = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityLevel");
      final int _cursorIndexOfDownloadStatus3 = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfVideoUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfThumbnailUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfOrderId3 = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfIsMultiLanguage3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isMultiLanguage");
      final int _cursorIndexOfSubtitleType3 = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
      final int _cursorIndexOfEmbeddedSubtitle3 = CursorUtil.getColumnIndexOrThrow(_cursor, "embeddedSubtitle");
      final int _cursorIndexOfIs4K3 = CursorUtil.getColumnIndexOrThrow(_cursor, "is4K");
      final int _cursorIndexOfWidevineToken3 = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineToken");
      final int _cursorIndexOfNeedWatermark3 = CursorUtil.getColumnIndexOrThrow(_cursor, "needWatermark");
      final int _cursorIndexOfWatermarkJWT3 = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkJWT");
      final int _cursorIndexOfWidevineLicenseUrl3 = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineLicenseUrl");
      final int _cursorIndexOfIsWVDash3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isWVDash");
      final int _cursorIndexOfInSubDash3 = CursorUtil.getColumnIndexOrThrow(_cursor, "inSubDash");
      // Capacity comes from the cursor's row count. For example, three matching rows give a list
      // of three entities.
      final List<VideoSourceData> _result = new ArrayList<VideoSourceData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VideoSourceData _item;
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
        final String _tmpSourceId3;
        if (_cursor.isNull(_cursorIndexOfSourceId3)) {
          _tmpSourceId3 = null;
        } else {
          _tmpSourceId3 = _cursor.getString(_cursorIndexOfSourceId3);
        }
        final String _tmpQualityLevel3;
        if (_cursor.isNull(_cursorIndexOfQualityLevel3)) {
          _tmpQualityLevel3 = null;
        } else {
          _tmpQualityLevel3 = _cursor.getString(_cursorIndexOfQualityLevel3);
        }
        final String _tmpDownloadStatus3;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus3)) {
          _tmpDownloadStatus3 = null;
        } else {
          _tmpDownloadStatus3 = _cursor.getString(_cursorIndexOfDownloadStatus3);
        }
        final String _tmpVideoUrl3;
        if (_cursor.isNull(_cursorIndexOfVideoUrl3)) {
          _tmpVideoUrl3 = null;
        } else {
          _tmpVideoUrl3 = _cursor.getString(_cursorIndexOfVideoUrl3);
        }
        final String _tmpThumbnailUrl3;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl3)) {
          _tmpThumbnailUrl3 = null;
        } else {
          _tmpThumbnailUrl3 = _cursor.getString(_cursorIndexOfThumbnailUrl3);
        }
        final String _tmpOrderId3;
        if (_cursor.isNull(_cursorIndexOfOrderId3)) {
          _tmpOrderId3 = null;
        } else {
          _tmpOrderId3 = _cursor.getString(_cursorIndexOfOrderId3);
        }
        final String _tmpIsMultiLanguage3;
        if (_cursor.isNull(_cursorIndexOfIsMultiLanguage3)) {
          _tmpIsMultiLanguage3 = null;
        } else {
          _tmpIsMultiLanguage3 = _cursor.getString(_cursorIndexOfIsMultiLanguage3);
        }
        final String _tmpSubtitleType3;
        if (_cursor.isNull(_cursorIndexOfSubtitleType3)) {
          _tmpSubtitleType3 = null;
        } else {
          _tmpSubtitleType3 = _cursor.getString(_cursorIndexOfSubtitleType3);
        }
        final String _tmpEmbeddedSubtitle3;
        if (_cursor.isNull(_cursorIndexOfEmbeddedSubtitle3)) {
          _tmpEmbeddedSubtitle3 = null;
        } else {
          _tmpEmbeddedSubtitle3 = _cursor.getString(_cursorIndexOfEmbeddedSubtitle3);
        }
        final String _tmpIs4K3;
        if (_cursor.isNull(_cursorIndexOfIs4K3)) {
          _tmpIs4K3 = null;
        } else {
          _tmpIs4K3 = _cursor.getString(_cursorIndexOfIs4K3);
        }
        final String _tmpWidevineToken3;
        if (_cursor.isNull(_cursorIndexOfWidevineToken3)) {
          _tmpWidevineToken3 = null;
        } else {
          _tmpWidevineToken3 = _cursor.getString(_cursorIndexOfWidevineToken3);
        }
        final String _tmpNeedWatermark3;
        if (_cursor.isNull(_cursorIndexOfNeedWatermark3)) {
          _tmpNeedWatermark3 = null;
        } else {
          _tmpNeedWatermark3 = _cursor.getString(_cursorIndexOfNeedWatermark3);
        }
        final String _tmpWatermarkJWT3;
        if (_cursor.isNull(_cursorIndexOfWatermarkJWT3)) {
          _tmpWatermarkJWT3 = null;
        } else {
          _tmpWatermarkJWT3 = _cursor.getString(_cursorIndexOfWatermarkJWT3);
        }
        final String _tmpWidevineLicenseUrl3;
        if (_cursor.isNull(_cursorIndexOfWidevineLicenseUrl3)) {
          _tmpWidevineLicenseUrl3 = null;
        } else {
          _tmpWidevineLicenseUrl3 = _cursor.getString(_cursorIndexOfWidevineLicenseUrl3);
        }
        final String _tmpIsWVDash3;
        if (_cursor.isNull(_cursorIndexOfIsWVDash3)) {
          _tmpIsWVDash3 = null;
        } else {
          _tmpIsWVDash3 = _cursor.getString(_cursorIndexOfIsWVDash3);
        }
        final String _tmpInSubDash3;
        if (_cursor.isNull(_cursorIndexOfInSubDash3)) {
          _tmpInSubDash3 = null;
        } else {
          _tmpInSubDash3 = _cursor.getString(_cursorIndexOfInSubDash3);
        }
        // Builds each entity with the same eighteen-argument order as the other reader. The two
        // loops must be kept in step with the table definition.
        _item = new VideoSourceData(_tmpUid,_tmpContentId,_tmpSourceId3,_tmpQualityLevel3,_tmpDownloadStatus3,_tmpVideoUrl3,_tmpThumbnailUrl3,_tmpOrderId3,_tmpIsMultiLanguage3,_tmpSubtitleType3,_tmpEmbeddedSubtitle3,_tmpIs4K3,_tmpWidevineToken3,_tmpNeedWatermark3,_tmpWatermarkJWT3,_tmpWidevineLicenseUrl3,_tmpIsWVDash3,_tmpInSubDash3);
        _result.add(_item);
      }
      // Rows are returned in SQLite's result order, because no ORDER BY is applied.
      return _result;
    } finally {
      // Cleanup runs even when a column lookup throws, so the cursor is not left open and the
      // pooled query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is read and written directly as a string, with no
  // type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
