/*
 * Keeps LocalVideoData records in the SQLite table LocalVideoTable through Room and reads them
 * back, with one column per entity constructor argument (28 in all). The constructor builds all
 * statement objects once against the shared RoomDatabase, and the public methods reuse them. Every
 * write method runs its statement inside a transaction that is marked successful only after the
 * statement returns, so a failure rolls the change back. Entity deletes and updates find a row by
 * the triple uid, ContentId and sourceId, while the single-column updaters and two of the finders
 * match on uid plus either sourceId or contentId. Reads borrow a pooled query, turn each cursor
 * row into a new LocalVideoData and return them in a list.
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
 * Implements LocalVideoDao. All state lives in final fields set once in the constructor, so an
 * instance can be shared, and each method opens and closes its own database work. Methods block
 * the calling thread and must not run inside a suspending Room transaction, which each one checks
 * before touching the database.
 */
public final class LocalVideoDao_Impl implements LocalVideoDao {
  /**
   * Database that every statement below is compiled against and every transaction is opened on.
   * Because the adapters and shared statements all hold this same instance, a call made while the
   * caller already holds a transaction joins that outer transaction instead of starting a separate
   * one.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE. When the new row collides with an existing one
   * on a unique or primary key, SQLite deletes the old row and inserts the new one, so every
   * column, including ones the caller left null, comes from the entity passed in.
   */
  public final EntityInsertionAdapter<LocalVideoData> __insertionAdapterOfLocalVideoData;

  /**
   * Deletes one row per entity, matching on uid, ContentId and sourceId. Only those three values
   * are read from the entity; all other properties are ignored when choosing which row to remove.
   */
  public final EntityDeletionOrUpdateAdapter<LocalVideoData> __deletionAdapterOfLocalVideoData;

  /**
   * Rewrites all 28 columns of the row whose uid, ContentId and sourceId match the entity. The OR
   * REPLACE conflict clause means a constraint clash during the update makes SQLite delete the
   * clashing row instead of failing.
   */
  public final EntityDeletionOrUpdateAdapter<LocalVideoData> __updateAdapterOfLocalVideoData;

  /**
   * Shared statement that deletes the rows of one uid with a given contentId. It binds uid first
   * and contentId second, in the order of the WHERE clause.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByContentId;

  /**
   * Shared statement that deletes the rows of one uid with a given sourceId, whatever their
   * ContentId, so one call can remove several rows.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteBySourceId;

  /**
   * Shared statement that deletes every row belonging to one uid.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  /**
   * Shared statement with no parameters that empties the whole table. deleteAll uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement that sets thumbnailLocalPath on all rows matching uid and sourceId. The new
   * value binds at index 1, ahead of the two WHERE keys.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateThumbnailLocalPath;

  /**
   * Shared statement that sets blobCb on all rows matching uid and sourceId, with the value at
   * index 1 and the keys at 2 and 3.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateBlobCb;

  /**
   * Shared statement behind updateStartTimeDownload. It writes startTimeDownload for every row
   * with the given uid and sourceId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateStartTimeDownload;

  /**
   * Shared statement behind updateFinishTimeDownload. It writes finishTimeDownload for every row
   * with the given uid and sourceId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFinishTimeDownload;

  /**
   * Shared statement behind updateRemainingPlayTimeSec. It is the only single-column updater whose
   * value binds as an integer rather than text.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateRemainingPlayTime;

  /**
   * Shared statement behind updateFirstPlayTime. It writes firstPlayTime for every row with the
   * given uid and sourceId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFirstPlayTime;

  /**
   * Shared statement behind updateLastPlayPosition. The position is stored as text, like the other
   * time columns except remainingPlayTimeSec.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLastPlayPosition;

  /**
   * Shared statement that sets nextContentId on the rows matching uid and sourceId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateNextContentId;

  /**
   * Shared statement that sets preContentId on the rows matching uid and sourceId.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdatePreContentId;

  /**
   * Insert-or-update writer used by insert. It first tries a plain INSERT and, if that fails on a
   * unique constraint, runs a plain UPDATE keyed on uid, ContentId and sourceId for the same
   * entity. A record therefore never produces a duplicate row for an existing key.
   */
  public final EntityUpsertionAdapter<LocalVideoData> __upsertionAdapterOfLocalVideoData;

  /**
   * Builds every adapter and shared statement against the given database and stores them in the
   * fields. The SQL text is only handed over when a statement is first acquired, so the
   * constructor itself runs no query.
   */
  public LocalVideoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalVideoData = new EntityInsertionAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The 28 placeholders follow the column order listed here. The bind method below must use
        // exactly this order, or values land in the wrong columns without any error.
        return "INSERT OR REPLACE INTO `LocalVideoTable` (`uid`,`ContentId`,`videoTitle`,`sourceId`,`qualityLevel`,`downloadStatus`,`videoUrl`,`thumbnailUrl`,`orderId`,`isMultiLanguage`,`subtitleType`,`embeddedSubtitle`,`is4K`,`widevineToken`,`needWatermark`,`watermarkJWT`,`widevineLicenseUrl`,`isWVDash`,`inSubDash`,`thumbnailLocalPath`,`blobCb`,`startTimeDownload`,`finishTimeDownload`,`remainingPlayTimeSec`,`firstPlayTime`,`lastPlayPosition`,`nextContentId`,`preContentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies the entity into the INSERT OR REPLACE statement. Each string property is bound as
      // SQL NULL when null and as text otherwise. For example, videoTitle is the third listed
      // column, so it binds at index 3.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LocalVideoData entity) {
        // uid is the first key column. A null uid is stored as NULL, and such a row can't later be
        // matched by the uid = ? filters, because NULL never compares equal in SQL.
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
        if (entity.getVideoTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getVideoTitle());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSourceId());
        }
        if (entity.getQualityLevel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOrderId());
        }
        // isMultiLanguage is stored as text, not as an SQLite integer flag, because the getter
        // returns a String.
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEmbeddedSubtitle());
        }
        // is4K is a string-valued flag, so it binds with bindString like the other text columns.
        if (entity.is4K() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getWidevineLicenseUrl());
        }
        // isWVDash is also a string flag and binds as text, or as NULL when absent.
        if (entity.isWVDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getInSubDash());
        }
        if (entity.getThumbnailLocalPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getThumbnailLocalPath());
        }
        if (entity.getBlobCb() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBlobCb());
        }
        if (entity.getStartTimeDownload() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getStartTimeDownload());
        }
        if (entity.getFinishTimeDownload() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getFinishTimeDownload());
        }
        // remainingPlayTimeSec is the only column bound as a number, and it has no null branch. It
        // is always written as an integer value.
        statement.bindLong(24, entity.getRemainingPlayTimeSec());
        // The remaining four columns, indexes 25 to 28, go back to the nullable text pattern.
        if (entity.getFirstPlayTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getFirstPlayTime());
        }
        if (entity.getLastPlayPosition() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getLastPlayPosition());
        }
        if (entity.getNextContentId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getNextContentId());
        }
        if (entity.getPreContentId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getPreContentId());
        }
      }
    };
    // Deletes one row per entity by its three identifying columns. Used by delete through
    // handleMultiple.
    this.__deletionAdapterOfLocalVideoData = new EntityDeletionOrUpdateAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // All three key columns must match. If any key on the entity is null, the row can't match,
        // because `col = NULL` is never true, so nothing is deleted for that entity.
        return "DELETE FROM `LocalVideoTable` WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ?";
      }

      // Binds only the three WHERE keys, at indexes 1 to 3, in the same order as the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LocalVideoData entity) {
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
      }
    };
    // Full-row updater keyed on uid, ContentId and sourceId, with OR REPLACE conflict handling.
    this.__updateAdapterOfLocalVideoData = new EntityDeletionOrUpdateAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET covers all 28 columns, key columns included, and WHERE adds three more placeholders:
        // 28 + 3 = 31 bind slots. Because the same entity feeds both parts, the key columns are
        // rewritten to the values they already have.
        return "UPDATE OR REPLACE `LocalVideoTable` SET `uid` = ?,`ContentId` = ?,`videoTitle` = ?,`sourceId` = ?,`qualityLevel` = ?,`downloadStatus` = ?,`videoUrl` = ?,`thumbnailUrl` = ?,`orderId` = ?,`isMultiLanguage` = ?,`subtitleType` = ?,`embeddedSubtitle` = ?,`is4K` = ?,`widevineToken` = ?,`needWatermark` = ?,`watermarkJWT` = ?,`widevineLicenseUrl` = ?,`isWVDash` = ?,`inSubDash` = ?,`thumbnailLocalPath` = ?,`blobCb` = ?,`startTimeDownload` = ?,`finishTimeDownload` = ?,`remainingPlayTimeSec` = ?,`firstPlayTime` = ?,`lastPlayPosition` = ?,`nextContentId` = ?,`preContentId` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ?";
      }

      // Indexes 1 to 28 mirror the INSERT binding exactly. Indexes 29 to 31 then repeat the key
      // values for the WHERE clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LocalVideoData entity) {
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
        if (entity.getVideoTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getVideoTitle());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSourceId());
        }
        if (entity.getQualityLevel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOrderId());
        }
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEmbeddedSubtitle());
        }
        if (entity.is4K() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getWidevineLicenseUrl());
        }
        if (entity.isWVDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getInSubDash());
        }
        if (entity.getThumbnailLocalPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getThumbnailLocalPath());
        }
        if (entity.getBlobCb() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBlobCb());
        }
        if (entity.getStartTimeDownload() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getStartTimeDownload());
        }
        if (entity.getFinishTimeDownload() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getFinishTimeDownload());
        }
        // remainingPlayTimeSec binds as an integer at index 24, with no null case, just as in the
        // insert adapter.
        statement.bindLong(24, entity.getRemainingPlayTimeSec());
        if (entity.getFirstPlayTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getFirstPlayTime());
        }
        if (entity.getLastPlayPosition() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getLastPlayPosition());
        }
        if (entity.getNextContentId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getNextContentId());
        }
        if (entity.getPreContentId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getPreContentId());
        }
        // Second binding of the keys, for the WHERE clause. It starts at 29 because the SET part
        // used slots 1 to 28.
        if (entity.getUid() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getUid());
        }
        if (entity.getContentId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getContentId());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getSourceId());
        }
      }
    };
    // Matches on uid and contentId. SQLite compares column names without regard to case, so
    // contentId here refers to the ContentId column.
    this.__preparedStmtOfDeleteByContentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Two parameters: uid at index 1, contentId at index 2.
        final String _query = "DELETE FROM LocalVideoTable WHERE uid = ? AND contentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySourceId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Two parameters: uid at index 1, sourceId at index 2. Every ContentId under that pair is
        // deleted.
        final String _query = "DELETE FROM LocalVideoTable WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // One parameter, uid. A NULL binding matches no rows.
        final String _query = "DELETE FROM LocalVideoTable WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause and no parameters, so every row in the table is removed.
        final String _query = "DELETE FROM LocalVideoTable";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateThumbnailLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The value to store binds at index 1. uid and sourceId follow at 2 and 3, so all rows
        // sharing that pair get the same path whatever their ContentId.
        final String _query = "UPDATE LocalVideoTable SET thumbnailLocalPath = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBlobCb = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same layout as the thumbnail updater: new blobCb at 1, then uid and sourceId.
        final String _query = "UPDATE LocalVideoTable SET blobCb = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStartTimeDownload = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The start time binds at 1, then uid and sourceId. updateStartTimeDownload reorders its
        // arguments to fit this layout.
        final String _query = "UPDATE LocalVideoTable SET startTimeDownload = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFinishTimeDownload = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The finish time binds at 1, then uid and sourceId. updateFinishTimeDownload binds in
        // that order.
        final String _query = "UPDATE LocalVideoTable SET finishTimeDownload = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemainingPlayTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The only updater whose new value binds with bindLong, matching the integer binding of
        // remainingPlayTimeSec elsewhere.
        final String _query = "UPDATE LocalVideoTable SET remainingPlayTimeSec = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFirstPlayTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The first-play time binds as text at 1, then uid and sourceId.
        final String _query = "UPDATE LocalVideoTable SET firstPlayTime = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastPlayPosition = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The last play position binds as text at 1, then uid and sourceId.
        final String _query = "UPDATE LocalVideoTable SET lastPlayPosition = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNextContentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The new nextContentId binds at 1, then uid and sourceId.
        final String _query = "UPDATE LocalVideoTable SET nextContentId = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePreContentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The new preContentId binds at 1, then uid and sourceId.
        final String _query = "UPDATE LocalVideoTable SET preContentId = ? WHERE uid = ? AND sourceId = ?";
        return _query;
      }
    };
    // The upsert pairs an insert half and an update half. Room's EntityUpsertionAdapter runs the
    // insert first and, on a unique-constraint violation, catches it and runs the update with the
    // same entity. Any other failure is thrown to the caller. For example, if a row with keys (u1,
    // c1, s1) exists and an entity with those keys and a new downloadStatus is upserted, the
    // insert fails and the update rewrites that row in place.
    this.__upsertionAdapterOfLocalVideoData = new EntityUpsertionAdapter<LocalVideoData>(new EntityInsertionAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT with no conflict clause. A key clash must raise an error here so the upsert
        // can switch to the update half; OR REPLACE would swallow the clash and delete the old row
        // instead.
        return "INSERT INTO `LocalVideoTable` (`uid`,`ContentId`,`videoTitle`,`sourceId`,`qualityLevel`,`downloadStatus`,`videoUrl`,`thumbnailUrl`,`orderId`,`isMultiLanguage`,`subtitleType`,`embeddedSubtitle`,`is4K`,`widevineToken`,`needWatermark`,`watermarkJWT`,`widevineLicenseUrl`,`isWVDash`,`inSubDash`,`thumbnailLocalPath`,`blobCb`,`startTimeDownload`,`finishTimeDownload`,`remainingPlayTimeSec`,`firstPlayTime`,`lastPlayPosition`,`nextContentId`,`preContentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same 28-slot binding as the INSERT OR REPLACE adapter. Index order must follow the column
      // list above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LocalVideoData entity) {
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
        if (entity.getVideoTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getVideoTitle());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSourceId());
        }
        if (entity.getQualityLevel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOrderId());
        }
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEmbeddedSubtitle());
        }
        if (entity.is4K() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getWidevineLicenseUrl());
        }
        if (entity.isWVDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getInSubDash());
        }
        if (entity.getThumbnailLocalPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getThumbnailLocalPath());
        }
        if (entity.getBlobCb() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBlobCb());
        }
        if (entity.getStartTimeDownload() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getStartTimeDownload());
        }
        if (entity.getFinishTimeDownload() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getFinishTimeDownload());
        }
        // Slot 24 again takes remainingPlayTimeSec as an integer, with no null branch.
        statement.bindLong(24, entity.getRemainingPlayTimeSec());
        if (entity.getFirstPlayTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getFirstPlayTime());
        }
        if (entity.getLastPlayPosition() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getLastPlayPosition());
        }
        if (entity.getNextContentId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getNextContentId());
        }
        if (entity.getPreContentId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getPreContentId());
        }
      }
    }
    , new EntityDeletionOrUpdateAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain UPDATE with no conflict clause, used only after the insert half has hit a clash.
        // It matches the row by the three key columns and overwrites every column with the
        // entity's values.
        return "UPDATE `LocalVideoTable` SET `uid` = ?,`ContentId` = ?,`videoTitle` = ?,`sourceId` = ?,`qualityLevel` = ?,`downloadStatus` = ?,`videoUrl` = ?,`thumbnailUrl` = ?,`orderId` = ?,`isMultiLanguage` = ?,`subtitleType` = ?,`embeddedSubtitle` = ?,`is4K` = ?,`widevineToken` = ?,`needWatermark` = ?,`watermarkJWT` = ?,`widevineLicenseUrl` = ?,`isWVDash` = ?,`inSubDash` = ?,`thumbnailLocalPath` = ?,`blobCb` = ?,`startTimeDownload` = ?,`finishTimeDownload` = ?,`remainingPlayTimeSec` = ?,`firstPlayTime` = ?,`lastPlayPosition` = ?,`nextContentId` = ?,`preContentId` = ? WHERE `uid` = ? AND `ContentId` = ? AND `sourceId` = ?";
      }

      // Binds the 28 SET values and then the three WHERE keys, 31 slots in total, exactly as the
      // UPDATE OR REPLACE adapter does.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LocalVideoData entity) {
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
        if (entity.getVideoTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getVideoTitle());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSourceId());
        }
        if (entity.getQualityLevel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getQualityLevel());
        }
        if (entity.getDownloadStatus() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDownloadStatus());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVideoUrl());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getThumbnailUrl());
        }
        if (entity.getOrderId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOrderId());
        }
        if (entity.isMultiLanguage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.isMultiLanguage());
        }
        if (entity.getSubtitleType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSubtitleType());
        }
        if (entity.getEmbeddedSubtitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEmbeddedSubtitle());
        }
        if (entity.is4K() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.is4K());
        }
        if (entity.getWidevineToken() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getWidevineToken());
        }
        if (entity.getNeedWatermark() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getNeedWatermark());
        }
        if (entity.getWatermarkJWT() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getWatermarkJWT());
        }
        if (entity.getWidevineLicenseUrl() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getWidevineLicenseUrl());
        }
        if (entity.isWVDash() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.isWVDash());
        }
        if (entity.getInSubDash() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getInSubDash());
        }
        if (entity.getThumbnailLocalPath() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getThumbnailLocalPath());
        }
        if (entity.getBlobCb() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getBlobCb());
        }
        if (entity.getStartTimeDownload() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getStartTimeDownload());
        }
        if (entity.getFinishTimeDownload() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getFinishTimeDownload());
        }
        statement.bindLong(24, entity.getRemainingPlayTimeSec());
        if (entity.getFirstPlayTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getFirstPlayTime());
        }
        if (entity.getLastPlayPosition() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getLastPlayPosition());
        }
        if (entity.getNextContentId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getNextContentId());
        }
        if (entity.getPreContentId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getPreContentId());
        }
        // WHERE keys at 29 to 31 pick the row that caused the insert clash, since they come from
        // the same entity.
        if (entity.getUid() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getUid());
        }
        if (entity.getContentId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getContentId());
        }
        if (entity.getSourceId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getSourceId());
        }
      }
    });
  }

  /**
   * Stores one record by upsert, so calling it twice with the same uid, ContentId and sourceId
   * leaves one row holding the second call's values. Null properties overwrite existing column
   * values with NULL.
   */
  @Override
  public void insert(final LocalVideoData data) {
    // Rejects calls made from inside a suspending Room transaction, where this blocking call must
    // not run.
    __db.assertNotSuspendingTransaction();
    // The transaction keeps the insert attempt and the possible fallback update together.
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached;
    // otherwise it rolls back.
    __db.beginTransaction();
    try {
      __upsertionAdapterOfLocalVideoData.upsert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed record by its key triple and returns how many rows were removed in total.
   * handleMultiple binds and runs the delete once per entity and adds up the changed-row counts.
   * An empty list returns 0. For example, if three entities are passed and only two exist in the
   * table, the result is 2.
   */
  @Override
  public int delete(final List<LocalVideoData> localVideos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All per-entity deletes run inside one transaction, so a failure part way through undoes
      // the earlier deletes in this call.
      final int _result = __deletionAdapterOfLocalVideoData.handleMultiple(localVideos);
      // Marked successful before returning, so the finally block commits the deletes.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns all rows for one uid, across every ContentId and sourceId, as new LocalVideoData
   * objects. The list is empty when nothing matches and is never null.
   */
  @Override
  public List<LocalVideoData> findByUid(final String uid) {
    final String _sql = "SELECT * FROM LocalVideoTable WHERE uid = ?";
    // Borrows a query object from Room's pool, sized for one argument. It must go back through
    // release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and `uid = NULL` never matches, so a null argument yields an empty
    // list rather than the rows whose uid is NULL.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database with no cancellation signal. The false flag asks for
    // the live cursor rather than a copied one.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. If the table lacks any of
      // these columns, getColumnIndexOrThrow fails here, before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfQualityLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityLevel");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfIsMultiLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "isMultiLanguage");
      final int _cursorIndexOfSubtitleType = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
      final int _cursorIndexOfEmbeddedSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "embeddedSubtitle");
      final int _cursorIndexOfIs4K = CursorUtil.getColumnIndexOrThrow(_cursor, "is4K");
      final int _cursorIndexOfWidevineToken = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineToken");
      final int _cursorIndexOfNeedWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "needWatermark");
      final int _cursorIndexOfWatermarkJWT = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkJWT");
      final int _cursorIndexOfWidevineLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineLicenseUrl");
      final int _cursorIndexOfIsWVDash = CursorUtil.getColumnIndexOrThrow(_cursor, "isWVDash");
      final int _cursorIndexOfInSubDash = CursorUtil.getColumnIndexOrThrow(_cursor, "inSubDash");
      final int _cursorIndexOfThumbnailLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLocalPath");
      final int _cursorIndexOfBlobCb = CursorUtil.getColumnIndexOrThrow(_cursor, "blobCb");
      final int _cursorIndexOfStartTimeDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeDownload");
      final int _cursorIndexOfFinishTimeDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeDownload");
      final int _cursorIndexOfRemainingPlayTimeSec = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingPlayTimeSec");
      final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPlayTime");
      final int _cursorIndexOfLastPlayPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayPosition");
      final int _cursorIndexOfNextContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContentId");
      final int _cursorIndexOfPreContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "preContentId");
      // Pre-sizes the list to the cursor's row count so adding rows never has to grow it.
      final List<LocalVideoData> _result = new ArrayList<LocalVideoData>(_cursor.getCount());
      // One LocalVideoData per row. Each text column becomes null when SQL NULL and its string
      // value otherwise.
      while (_cursor.moveToNext()) {
        final LocalVideoData _item;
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
        final String _tmpVideoTitle;
        if (_cursor.isNull(_cursorIndexOfVideoTitle)) {
          _tmpVideoTitle = null;
        } else {
          _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        }
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        final String _tmpQualityLevel;
        if (_cursor.isNull(_cursorIndexOfQualityLevel)) {
          _tmpQualityLevel = null;
        } else {
          _tmpQualityLevel = _cursor.getString(_cursorIndexOfQualityLevel);
        }
        final String _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getString(_cursorIndexOfDownloadStatus);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpIsMultiLanguage;
        if (_cursor.isNull(_cursorIndexOfIsMultiLanguage)) {
          _tmpIsMultiLanguage = null;
        } else {
          _tmpIsMultiLanguage = _cursor.getString(_cursorIndexOfIsMultiLanguage);
        }
        final String _tmpSubtitleType;
        if (_cursor.isNull(_cursorIndexOfSubtitleType)) {
          _tmpSubtitleType = null;
        } else {
          _tmpSubtitleType = _cursor.getString(_cursorIndexOfSubtitleType);
        }
        final String _tmpEmbeddedSubtitle;
        if (_cursor.isNull(_cursorIndexOfEmbeddedSubtitle)) {
          _tmpEmbeddedSubtitle = null;
        } else {
          _tmpEmbeddedSubtitle = _cursor.getString(_cursorIndexOfEmbeddedSubtitle);
        }
        final String _tmpIs4K;
        if (_cursor.isNull(_cursorIndexOfIs4K)) {
          _tmpIs4K = null;
        } else {
          _tmpIs4K = _cursor.getString(_cursorIndexOfIs4K);
        }
        final String _tmpWidevineToken;
        if (_cursor.isNull(_cursorIndexOfWidevineToken)) {
          _tmpWidevineToken = null;
        } else {
          _tmpWidevineToken = _cursor.getString(_cursorIndexOfWidevineToken);
        }
        final String _tmpNeedWatermark;
        if (_cursor.isNull(_cursorIndexOfNeedWatermark)) {
          _tmpNeedWatermark = null;
        } else {
          _tmpNeedWatermark = _cursor.getString(_cursorIndexOfNeedWatermark);
        }
        final String _tmpWatermarkJWT;
        if (_cursor.isNull(_cursorIndexOfWatermarkJWT)) {
          _tmpWatermarkJWT = null;
        } else {
          _tmpWatermarkJWT = _cursor.getString(_cursorIndexOfWatermarkJWT);
        }
        final String _tmpWidevineLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfWidevineLicenseUrl)) {
          _tmpWidevineLicenseUrl = null;
        } else {
          _tmpWidevineLicenseUrl = _cursor.getString(_cursorIndexOfWidevineLicenseUrl);
        }
        final String _tmpIsWVDash;
        if (_cursor.isNull(_cursorIndexOfIsWVDash)) {
          _tmpIsWVDash = null;
        } else {
          _tmpIsWVDash = _cursor.getString(_cursorIndexOfIsWVDash);
        }
        final String _tmpInSubDash;
        if (_cursor.isNull(_cursorIndexOfInSubDash)) {
          _tmpInSubDash = null;
        } else {
          _tmpInSubDash = _cursor.getString(_cursorIndexOfInSubDash);
        }
        final String _tmpThumbnailLocalPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailLocalPath)) {
          _tmpThumbnailLocalPath = null;
        } else {
          _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfThumbnailLocalPath);
        }
        final String _tmpBlobCb;
        if (_cursor.isNull(_cursorIndexOfBlobCb)) {
          _tmpBlobCb = null;
        } else {
          _tmpBlobCb = _cursor.getString(_cursorIndexOfBlobCb);
        }
        final String _tmpStartTimeDownload;
        if (_cursor.isNull(_cursorIndexOfStartTimeDownload)) {
          _tmpStartTimeDownload = null;
        } else {
          _tmpStartTimeDownload = _cursor.getString(_cursorIndexOfStartTimeDownload);
        }
        final String _tmpFinishTimeDownload;
        if (_cursor.isNull(_cursorIndexOfFinishTimeDownload)) {
          _tmpFinishTimeDownload = null;
        } else {
          _tmpFinishTimeDownload = _cursor.getString(_cursorIndexOfFinishTimeDownload);
        }
        // Read as a primitive long without a null check, matching how it is always bound as an
        // integer on write.
        final long _tmpRemainingPlayTimeSec;
        _tmpRemainingPlayTimeSec = _cursor.getLong(_cursorIndexOfRemainingPlayTimeSec);
        final String _tmpFirstPlayTime;
        if (_cursor.isNull(_cursorIndexOfFirstPlayTime)) {
          _tmpFirstPlayTime = null;
        } else {
          _tmpFirstPlayTime = _cursor.getString(_cursorIndexOfFirstPlayTime);
        }
        final String _tmpLastPlayPosition;
        if (_cursor.isNull(_cursorIndexOfLastPlayPosition)) {
          _tmpLastPlayPosition = null;
        } else {
          _tmpLastPlayPosition = _cursor.getString(_cursorIndexOfLastPlayPosition);
        }
        final String _tmpNextContentId;
        if (_cursor.isNull(_cursorIndexOfNextContentId)) {
          _tmpNextContentId = null;
        } else {
          _tmpNextContentId = _cursor.getString(_cursorIndexOfNextContentId);
        }
        final String _tmpPreContentId;
        if (_cursor.isNull(_cursorIndexOfPreContentId)) {
          _tmpPreContentId = null;
        } else {
          _tmpPreContentId = _cursor.getString(_cursorIndexOfPreContentId);
        }
        // Arguments follow the table's column order. Swapping two same-typed arguments here would
        // compile but would put values in the wrong properties.
        _item = new LocalVideoData(_tmpUid,_tmpContentId,_tmpVideoTitle,_tmpSourceId,_tmpQualityLevel,_tmpDownloadStatus,_tmpVideoUrl,_tmpThumbnailUrl,_tmpOrderId,_tmpIsMultiLanguage,_tmpSubtitleType,_tmpEmbeddedSubtitle,_tmpIs4K,_tmpWidevineToken,_tmpNeedWatermark,_tmpWatermarkJWT,_tmpWidevineLicenseUrl,_tmpIsWVDash,_tmpInSubDash,_tmpThumbnailLocalPath,_tmpBlobCb,_tmpStartTimeDownload,_tmpFinishTimeDownload,_tmpRemainingPlayTimeSec,_tmpFirstPlayTime,_tmpLastPlayPosition,_tmpNextContentId,_tmpPreContentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows for one uid and contentId, across all sourceIds. If either argument is null
   * the result is empty, for the same NULL-comparison reason as findByUid.
   */
  @Override
  public List<LocalVideoData> findByUidAndContentId(final String uid, final String contentId) {
    // contentId in this SQL matches the ContentId column, because SQLite compares column names
    // without regard to case.
    final String _sql = "SELECT * FROM LocalVideoTable WHERE uid = ? AND contentId = ?";
    // Pooled query sized for two arguments, uid then contentId, in WHERE-clause order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The second placeholder takes contentId.
    _argIndex = 2;
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    __db.assertNotSuspendingTransaction();
    // Same direct, uncopied cursor as findByUid. The mapping below is identical for every column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfQualityLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityLevel");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfIsMultiLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "isMultiLanguage");
      final int _cursorIndexOfSubtitleType = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
      final int _cursorIndexOfEmbeddedSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "embeddedSubtitle");
      final int _cursorIndexOfIs4K = CursorUtil.getColumnIndexOrThrow(_cursor, "is4K");
      final int _cursorIndexOfWidevineToken = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineToken");
      final int _cursorIndexOfNeedWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "needWatermark");
      final int _cursorIndexOfWatermarkJWT = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkJWT");
      final int _cursorIndexOfWidevineLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineLicenseUrl");
      final int _cursorIndexOfIsWVDash = CursorUtil.getColumnIndexOrThrow(_cursor, "isWVDash");
      final int _cursorIndexOfInSubDash = CursorUtil.getColumnIndexOrThrow(_cursor, "inSubDash");
      final int _cursorIndexOfThumbnailLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLocalPath");
      final int _cursorIndexOfBlobCb = CursorUtil.getColumnIndexOrThrow(_cursor, "blobCb");
      final int _cursorIndexOfStartTimeDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeDownload");
      final int _cursorIndexOfFinishTimeDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeDownload");
      final int _cursorIndexOfRemainingPlayTimeSec = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingPlayTimeSec");
      final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPlayTime");
      final int _cursorIndexOfLastPlayPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayPosition");
      final int _cursorIndexOfNextContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContentId");
      final int _cursorIndexOfPreContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "preContentId");
      // Pre-sized list; each cursor row is converted field by field below.
      final List<LocalVideoData> _result = new ArrayList<LocalVideoData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalVideoData _item;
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
        final String _tmpVideoTitle;
        if (_cursor.isNull(_cursorIndexOfVideoTitle)) {
          _tmpVideoTitle = null;
        } else {
          _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        }
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        final String _tmpQualityLevel;
        if (_cursor.isNull(_cursorIndexOfQualityLevel)) {
          _tmpQualityLevel = null;
        } else {
          _tmpQualityLevel = _cursor.getString(_cursorIndexOfQualityLevel);
        }
        final String _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getString(_cursorIndexOfDownloadStatus);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpIsMultiLanguage;
        if (_cursor.isNull(_cursorIndexOfIsMultiLanguage)) {
          _tmpIsMultiLanguage = null;
        } else {
          _tmpIsMultiLanguage = _cursor.getString(_cursorIndexOfIsMultiLanguage);
        }
        final String _tmpSubtitleType;
        if (_cursor.isNull(_cursorIndexOfSubtitleType)) {
          _tmpSubtitleType = null;
        } else {
          _tmpSubtitleType = _cursor.getString(_cursorIndexOfSubtitleType);
        }
        final String _tmpEmbeddedSubtitle;
        if (_cursor.isNull(_cursorIndexOfEmbeddedSubtitle)) {
          _tmpEmbeddedSubtitle = null;
        } else {
          _tmpEmbeddedSubtitle = _cursor.getString(_cursorIndexOfEmbeddedSubtitle);
        }
        final String _tmpIs4K;
        if (_cursor.isNull(_cursorIndexOfIs4K)) {
          _tmpIs4K = null;
        } else {
          _tmpIs4K = _cursor.getString(_cursorIndexOfIs4K);
        }
        final String _tmpWidevineToken;
        if (_cursor.isNull(_cursorIndexOfWidevineToken)) {
          _tmpWidevineToken = null;
        } else {
          _tmpWidevineToken = _cursor.getString(_cursorIndexOfWidevineToken);
        }
        final String _tmpNeedWatermark;
        if (_cursor.isNull(_cursorIndexOfNeedWatermark)) {
          _tmpNeedWatermark = null;
        } else {
          _tmpNeedWatermark = _cursor.getString(_cursorIndexOfNeedWatermark);
        }
        final String _tmpWatermarkJWT;
        if (_cursor.isNull(_cursorIndexOfWatermarkJWT)) {
          _tmpWatermarkJWT = null;
        } else {
          _tmpWatermarkJWT = _cursor.getString(_cursorIndexOfWatermarkJWT);
        }
        final String _tmpWidevineLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfWidevineLicenseUrl)) {
          _tmpWidevineLicenseUrl = null;
        } else {
          _tmpWidevineLicenseUrl = _cursor.getString(_cursorIndexOfWidevineLicenseUrl);
        }
        final String _tmpIsWVDash;
        if (_cursor.isNull(_cursorIndexOfIsWVDash)) {
          _tmpIsWVDash = null;
        } else {
          _tmpIsWVDash = _cursor.getString(_cursorIndexOfIsWVDash);
        }
        final String _tmpInSubDash;
        if (_cursor.isNull(_cursorIndexOfInSubDash)) {
          _tmpInSubDash = null;
        } else {
          _tmpInSubDash = _cursor.getString(_cursorIndexOfInSubDash);
        }
        final String _tmpThumbnailLocalPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailLocalPath)) {
          _tmpThumbnailLocalPath = null;
        } else {
          _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfThumbnailLocalPath);
        }
        final String _tmpBlobCb;
        if (_cursor.isNull(_cursorIndexOfBlobCb)) {
          _tmpBlobCb = null;
        } else {
          _tmpBlobCb = _cursor.getString(_cursorIndexOfBlobCb);
        }
        final String _tmpStartTimeDownload;
        if (_cursor.isNull(_cursorIndexOfStartTimeDownload)) {
          _tmpStartTimeDownload = null;
        } else {
          _tmpStartTimeDownload = _cursor.getString(_cursorIndexOfStartTimeDownload);
        }
        final String _tmpFinishTimeDownload;
        if (_cursor.isNull(_cursorIndexOfFinishTimeDownload)) {
          _tmpFinishTimeDownload = null;
        } else {
          _tmpFinishTimeDownload = _cursor.getString(_cursorIndexOfFinishTimeDownload);
        }
        // remainingPlayTimeSec again comes out as a plain long with no null branch.
        final long _tmpRemainingPlayTimeSec;
        _tmpRemainingPlayTimeSec = _cursor.getLong(_cursorIndexOfRemainingPlayTimeSec);
        final String _tmpFirstPlayTime;
        if (_cursor.isNull(_cursorIndexOfFirstPlayTime)) {
          _tmpFirstPlayTime = null;
        } else {
          _tmpFirstPlayTime = _cursor.getString(_cursorIndexOfFirstPlayTime);
        }
        final String _tmpLastPlayPosition;
        if (_cursor.isNull(_cursorIndexOfLastPlayPosition)) {
          _tmpLastPlayPosition = null;
        } else {
          _tmpLastPlayPosition = _cursor.getString(_cursorIndexOfLastPlayPosition);
        }
        final String _tmpNextContentId;
        if (_cursor.isNull(_cursorIndexOfNextContentId)) {
          _tmpNextContentId = null;
        } else {
          _tmpNextContentId = _cursor.getString(_cursorIndexOfNextContentId);
        }
        final String _tmpPreContentId;
        if (_cursor.isNull(_cursorIndexOfPreContentId)) {
          _tmpPreContentId = null;
        } else {
          _tmpPreContentId = _cursor.getString(_cursorIndexOfPreContentId);
        }
        // Constructor argument order must stay in step with the table's column order.
        _item = new LocalVideoData(_tmpUid,_tmpContentId,_tmpVideoTitle,_tmpSourceId,_tmpQualityLevel,_tmpDownloadStatus,_tmpVideoUrl,_tmpThumbnailUrl,_tmpOrderId,_tmpIsMultiLanguage,_tmpSubtitleType,_tmpEmbeddedSubtitle,_tmpIs4K,_tmpWidevineToken,_tmpNeedWatermark,_tmpWatermarkJWT,_tmpWidevineLicenseUrl,_tmpIsWVDash,_tmpInSubDash,_tmpThumbnailLocalPath,_tmpBlobCb,_tmpStartTimeDownload,_tmpFinishTimeDownload,_tmpRemainingPlayTimeSec,_tmpFirstPlayTime,_tmpLastPlayPosition,_tmpNextContentId,_tmpPreContentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows for one uid and sourceId, across all ContentIds. This is the same pair the
   * single-column updaters below use to pick their rows.
   */
  @Override
  public List<LocalVideoData> findByUidAndSourceId(final String uid, final String sourceId) {
    final String _sql = "SELECT * FROM LocalVideoTable WHERE uid = ? AND sourceId = ?";
    // Pooled query sized for two arguments, uid then sourceId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The second placeholder takes sourceId. A null binds NULL and matches nothing.
    _argIndex = 2;
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the live cursor with no cancellation, like the other finders.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContentId");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceId");
      final int _cursorIndexOfQualityLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "qualityLevel");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfIsMultiLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "isMultiLanguage");
      final int _cursorIndexOfSubtitleType = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
      final int _cursorIndexOfEmbeddedSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "embeddedSubtitle");
      final int _cursorIndexOfIs4K = CursorUtil.getColumnIndexOrThrow(_cursor, "is4K");
      final int _cursorIndexOfWidevineToken = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineToken");
      final int _cursorIndexOfNeedWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "needWatermark");
      final int _cursorIndexOfWatermarkJWT = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkJWT");
      final int _cursorIndexOfWidevineLicenseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "widevineLicenseUrl");
      final int _cursorIndexOfIsWVDash = CursorUtil.getColumnIndexOrThrow(_cursor, "isWVDash");
      final int _cursorIndexOfInSubDash = CursorUtil.getColumnIndexOrThrow(_cursor, "inSubDash");
      final int _cursorIndexOfThumbnailLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLocalPath");
      final int _cursorIndexOfBlobCb = CursorUtil.getColumnIndexOrThrow(_cursor, "blobCb");
      final int _cursorIndexOfStartTimeDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeDownload");
      final int _cursorIndexOfFinishTimeDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTimeDownload");
      final int _cursorIndexOfRemainingPlayTimeSec = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingPlayTimeSec");
      final int _cursorIndexOfFirstPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPlayTime");
      final int _cursorIndexOfLastPlayPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayPosition");
      final int _cursorIndexOfNextContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextContentId");
      final int _cursorIndexOfPreContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "preContentId");
      // Pre-sized result list; the per-row mapping matches the other two finders.
      final List<LocalVideoData> _result = new ArrayList<LocalVideoData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalVideoData _item;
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
        final String _tmpVideoTitle;
        if (_cursor.isNull(_cursorIndexOfVideoTitle)) {
          _tmpVideoTitle = null;
        } else {
          _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        }
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        final String _tmpQualityLevel;
        if (_cursor.isNull(_cursorIndexOfQualityLevel)) {
          _tmpQualityLevel = null;
        } else {
          _tmpQualityLevel = _cursor.getString(_cursorIndexOfQualityLevel);
        }
        final String _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getString(_cursorIndexOfDownloadStatus);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        final String _tmpIsMultiLanguage;
        if (_cursor.isNull(_cursorIndexOfIsMultiLanguage)) {
          _tmpIsMultiLanguage = null;
        } else {
          _tmpIsMultiLanguage = _cursor.getString(_cursorIndexOfIsMultiLanguage);
        }
        final String _tmpSubtitleType;
        if (_cursor.isNull(_cursorIndexOfSubtitleType)) {
          _tmpSubtitleType = null;
        } else {
          _tmpSubtitleType = _cursor.getString(_cursorIndexOfSubtitleType);
        }
        final String _tmpEmbeddedSubtitle;
        if (_cursor.isNull(_cursorIndexOfEmbeddedSubtitle)) {
          _tmpEmbeddedSubtitle = null;
        } else {
          _tmpEmbeddedSubtitle = _cursor.getString(_cursorIndexOfEmbeddedSubtitle);
        }
        final String _tmpIs4K;
        if (_cursor.isNull(_cursorIndexOfIs4K)) {
          _tmpIs4K = null;
        } else {
          _tmpIs4K = _cursor.getString(_cursorIndexOfIs4K);
        }
        final String _tmpWidevineToken;
        if (_cursor.isNull(_cursorIndexOfWidevineToken)) {
          _tmpWidevineToken = null;
        } else {
          _tmpWidevineToken = _cursor.getString(_cursorIndexOfWidevineToken);
        }
        final String _tmpNeedWatermark;
        if (_cursor.isNull(_cursorIndexOfNeedWatermark)) {
          _tmpNeedWatermark = null;
        } else {
          _tmpNeedWatermark = _cursor.getString(_cursorIndexOfNeedWatermark);
        }
        final String _tmpWatermarkJWT;
        if (_cursor.isNull(_cursorIndexOfWatermarkJWT)) {
          _tmpWatermarkJWT = null;
        } else {
          _tmpWatermarkJWT = _cursor.getString(_cursorIndexOfWatermarkJWT);
        }
        final String _tmpWidevineLicenseUrl;
        if (_cursor.isNull(_cursorIndexOfWidevineLicenseUrl)) {
          _tmpWidevineLicenseUrl = null;
        } else {
          _tmpWidevineLicenseUrl = _cursor.getString(_cursorIndexOfWidevineLicenseUrl);
        }
        final String _tmpIsWVDash;
        if (_cursor.isNull(_cursorIndexOfIsWVDash)) {
          _tmpIsWVDash = null;
        } else {
          _tmpIsWVDash = _cursor.getString(_cursorIndexOfIsWVDash);
        }
        final String _tmpInSubDash;
        if (_cursor.isNull(_cursorIndexOfInSubDash)) {
          _tmpInSubDash = null;
        } else {
          _tmpInSubDash = _cursor.getString(_cursorIndexOfInSubDash);
        }
        final String _tmpThumbnailLocalPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailLocalPath)) {
          _tmpThumbnailLocalPath = null;
        } else {
          _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfThumbnailLocalPath);
        }
        final String _tmpBlobCb;
        if (_cursor.isNull(_cursorIndexOfBlobCb)) {
          _tmpBlobCb = null;
        } else {
          _tmpBlobCb = _cursor.getString(_cursorIndexOfBlobCb);
        }
        final String _tmpStartTimeDownload;
        if (_cursor.isNull(_cursorIndexOfStartTimeDownload)) {
          _tmpStartTimeDownload = null;
        } else {
          _tmpStartTimeDownload = _cursor.getString(_cursorIndexOfStartTimeDownload);
        }
        final String _tmpFinishTimeDownload;
        if (_cursor.isNull(_cursorIndexOfFinishTimeDownload)) {
          _tmpFinishTimeDownload = null;
        } else {
          _tmpFinishTimeDownload = _cursor.getString(_cursorIndexOfFinishTimeDownload);
        }
        // The integer column is read without a null check, as elsewhere.
        final long _tmpRemainingPlayTimeSec;
        _tmpRemainingPlayTimeSec = _cursor.getLong(_cursorIndexOfRemainingPlayTimeSec);
        final String _tmpFirstPlayTime;
        if (_cursor.isNull(_cursorIndexOfFirstPlayTime)) {
          _tmpFirstPlayTime = null;
        } else {
          _tmpFirstPlayTime = _cursor.getString(_cursorIndexOfFirstPlayTime);
        }
        final String _tmpLastPlayPosition;
        if (_cursor.isNull(_cursorIndexOfLastPlayPosition)) {
          _tmpLastPlayPosition = null;
        } else {
          _tmpLastPlayPosition = _cursor.getString(_cursorIndexOfLastPlayPosition);
        }
        final String _tmpNextContentId;
        if (_cursor.isNull(_cursorIndexOfNextContentId)) {
          _tmpNextContentId = null;
        } else {
          _tmpNextContentId = _cursor.getString(_cursorIndexOfNextContentId);
        }
        final String _tmpPreContentId;
        if (_cursor.isNull(_cursorIndexOfPreContentId)) {
          _tmpPreContentId = null;
        } else {
          _tmpPreContentId = _cursor.getString(_cursorIndexOfPreContentId);
        }
        // Builds the entity in column order from the values read above.
        _item = new LocalVideoData(_tmpUid,_tmpContentId,_tmpVideoTitle,_tmpSourceId,_tmpQualityLevel,_tmpDownloadStatus,_tmpVideoUrl,_tmpThumbnailUrl,_tmpOrderId,_tmpIsMultiLanguage,_tmpSubtitleType,_tmpEmbeddedSubtitle,_tmpIs4K,_tmpWidevineToken,_tmpNeedWatermark,_tmpWatermarkJWT,_tmpWidevineLicenseUrl,_tmpIsWVDash,_tmpInSubDash,_tmpThumbnailLocalPath,_tmpBlobCb,_tmpStartTimeDownload,_tmpFinishTimeDownload,_tmpRemainingPlayTimeSec,_tmpFirstPlayTime,_tmpLastPlayPosition,_tmpNextContentId,_tmpPreContentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every row in the table. The number of deleted rows is not returned.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. acquire hands out the cached instance when it is free
    // and a fresh one when another caller holds it, so release must always follow.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // The outer try guarantees release even if opening or ending the transaction throws. The inner
    // try guarantees endTransaction runs.
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the affected-row count, which this method discards.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement for reuse by later calls.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Sets startTimeDownload on every row with this uid and sourceId, whatever their ContentId. If
   * no row matches, nothing changes and no error is raised.
   */
  @Override
  public void updateStartTimeDownload(final String uid, final String sourceId,
      final String startTime) {
    __db.assertNotSuspendingTransaction();
    // Shared compiled statement. The same instance is reused across calls, which is why it is
    // released in the outer finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStartTimeDownload.acquire();
    // The value binds first although it is the method's last parameter, because the SQL puts the
    // SET placeholder before the WHERE ones. A null startTime writes NULL into the column.
    int _argIndex = 1;
    if (startTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, startTime);
    }
    // uid fills the first WHERE placeholder. A null uid matches no row, so the update becomes a
    // no-op.
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // sourceId fills the last slot. Slots 1 to 3 are all bound before execution, so no value is
    // left over from an earlier use of the shared statement.
    _argIndex = 3;
    if (sourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceId);
    }
    // Binding happens outside the transaction, and only the execute runs inside it. endTransaction
    // rolls back if executeUpdateDelete throws.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStartTimeDownload.release(_stmt);
    }
  }

  /**
   * Sets finishTimeDownload on every row with this uid and sourceId. It uses the same layout as
   * updateStartTimeDownload, with the value first and the keys after.
   */
  @Override
  public void updateFinishTimeDownload(final String uid, final String sourceId,
      final String finishTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFinishTimeDownload.acquire();
    // finishTime goes in slot 1 to match the SET placeholder. A null clears the column to NULL.
    int _argIndex = 1;
    if (finishTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, finishTime);
    }
    // Keys go in WHERE order, uid then sourceId. A null key leaves every row unchanged.
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (sourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceId);
    }
    // Single-statement transaction; the changed-row count is discarded.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFinishTimeDownload.release(_stmt);
    }
  }

  /**
   * Stores a new remainingPlayTimeSec for every row with this uid and sourceId.
   */
  @Override
  public void updateRemainingPlayTimeSec(final String uid, final String sourceId,
      final long remainingPlayTimeSec) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemainingPlayTime.acquire();
    int _argIndex = 1;
    // The value binds with bindLong. Being a primitive long, it can't be null, so there is no NULL
    // branch here.
    _stmt.bindLong(_argIndex, remainingPlayTimeSec);
    // uid and sourceId follow in slots 2 and 3, in WHERE-clause order.
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (sourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceId);
    }
    // Runs in its own transaction unless the caller already holds one, in which case it joins that
    // one.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateRemainingPlayTime.release(_stmt);
    }
  }

  /**
   * Writes firstPlayTime as text for every row with this uid and sourceId.
   */
  @Override
  public void updateFirstPlayTime(final String uid, final String sourceId, final String firstPlayTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFirstPlayTime.acquire();
    int _argIndex = 1;
    // Slot 1 is the new value. Passing null sets the column to NULL rather than leaving it
    // unchanged.
    if (firstPlayTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, firstPlayTime);
    }
    // Slots 2 and 3 are the row keys.
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (sourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceId);
    }
    // The statement is released in the outer finally, so it returns for reuse even if the write
    // fails.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFirstPlayTime.release(_stmt);
    }
  }

  /**
   * Writes lastPlayPosition as text for every row with this uid and sourceId. The value is stored
   * as a string, not as an integer.
   */
  @Override
  public void updateLastPlayPosition(final String uid, final String sourceId, final String lastPlayPosition) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastPlayPosition.acquire();
    int _argIndex = 1;
    // Slot 1 takes the new position, or NULL when the caller passes null.
    if (lastPlayPosition == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastPlayPosition);
    }
    // uid then sourceId; a null in either matches no row.
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    _argIndex = 3;
    if (sourceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sourceId);
    }
    // Same transaction and release pattern as the other single-column updaters.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastPlayPosition.release(_stmt);
    }
  }

  /**
   * Returns an empty list because every column maps straight to String or long, so no type
   * converter is needed to read or write a row.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
