/*
 * Declares the concrete SQLite schema behind AppDatabase and hands out its five DAO
 * implementations. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and
 * validates five tables: rental videos, video sources, audio tracks, subtitle tracks and local
 * videos. Room then drives that delegate through the helper built by the configured factory. Each
 * DAO accessor builds its implementation at most once per database instance, under a lock on the
 * database, and caches it in a volatile field. createInvalidationTracker watches the same five
 * tables, and clearAllTables empties them together. The SQL in createAllTables and the
 * expectations in onValidateSchema describe one schema and must be edited together.
 */
package com.ixvinix.player;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixvinix.player.data.AudioTrackDao;
import com.ixvinix.player.data.AudioTrackDao_Impl;
import com.ixvinix.player.data.LocalVideoDao;
import com.ixvinix.player.data.LocalVideoDao_Impl;
import com.ixvinix.player.data.RentalVideoDao;
import com.ixvinix.player.data.RentalVideoDao_Impl;
import com.ixvinix.player.data.SubTitleTrackDao;
import com.ixvinix.player.data.SubTitleTrackDao_Impl;
import com.ixvinix.player.data.VideoSourceDao;
import com.ixvinix.player.data.VideoSourceDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binds the abstract AppDatabase to concrete tables and DAO classes; Room instantiates it and
 * calls createOpenHelper and createInvalidationTracker during its own setup.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances, null until their accessor first runs; volatile lets the unlocked first
   * read in each accessor see a fully built object published by another thread.
   */
  public volatile RentalVideoDao _rentalVideoDao;

  public volatile VideoSourceDao _videoSourceDao;

  public volatile AudioTrackDao _audioTrackDao;

  public volatile SubTitleTrackDao _subTitleTrackDao;

  public volatile LocalVideoDao _localVideoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 9 passed to the delegate is the schema version Room compares with the stored one to
    // choose between migrating, rebuilding or opening as is. The first string after the delegate
    // is the same identity hash createAllTables writes into room_master_table, and the second is a
    // further hash that is also accepted; RoomOpenHelper refuses to open a database whose stored
    // hash matches neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Rental rows get a surrogate autoincrement id as their key. Every other column is NOT
        // NULL with a default, so a row or an added column given no value still satisfies the
        // constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RentalVideoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT NOT NULL DEFAULT '', `ContentId` TEXT NOT NULL DEFAULT '', `videoTitle` TEXT NOT NULL DEFAULT '', `SeriesType` TEXT NOT NULL DEFAULT '', `isLastWatch` TEXT NOT NULL DEFAULT '', `issuer` TEXT NOT NULL DEFAULT '', `contentStatus` TEXT NOT NULL DEFAULT '', `availableWatchTime` TEXT NOT NULL DEFAULT '', `firstWatchTime` TEXT NOT NULL DEFAULT '', `yValue` INTEGER NOT NULL DEFAULT 0, `isSupportChromeCast` TEXT NOT NULL DEFAULT '', `isDefaultVideo` TEXT NOT NULL DEFAULT '', `sportType` TEXT NOT NULL DEFAULT '', `hasBeenPlayed` TEXT NOT NULL DEFAULT '', `kidMode` TEXT NOT NULL DEFAULT '', `videoPic` TEXT NOT NULL DEFAULT '')");
        // Because id is the primary key, this unique index is what allows at most one rental row
        // per uid and ContentId pair; a second row with the same pair violates it.
        // onValidateSchema expects this exact name, uniqueness and column order.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RentalVideoTable_uid_ContentId` ON `RentalVideoTable` (`uid`, `ContentId`)");
        // No surrogate key here: a source row is identified by the triple uid, ContentId,
        // sourceId, so one content item can have several sources.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoSourceTable` (`uid` TEXT NOT NULL DEFAULT '', `ContentId` TEXT NOT NULL DEFAULT '', `sourceId` TEXT NOT NULL DEFAULT '', `qualityLevel` TEXT NOT NULL DEFAULT '', `downloadStatus` TEXT NOT NULL DEFAULT '', `videoUrl` TEXT NOT NULL DEFAULT '', `thumbnailUrl` TEXT NOT NULL DEFAULT '', `orderId` TEXT NOT NULL DEFAULT '', `isMultiLanguage` TEXT NOT NULL DEFAULT '', `subtitleType` TEXT NOT NULL DEFAULT '', `embeddedSubtitle` TEXT NOT NULL DEFAULT '', `is4K` TEXT NOT NULL DEFAULT '', `widevineToken` TEXT NOT NULL DEFAULT '', `needWatermark` TEXT NOT NULL DEFAULT '', `watermarkJWT` TEXT NOT NULL DEFAULT '', `widevineLicenseUrl` TEXT NOT NULL DEFAULT '', `isWVDash` TEXT NOT NULL DEFAULT '', `inSubDash` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`uid`, `ContentId`, `sourceId`))");
        // The column index is quoted because INDEX is an SQL keyword. The four-part key lets one
        // source hold many tracks, for example (u, c, s, 0) and (u, c, s, 1).
        db.execSQL("CREATE TABLE IF NOT EXISTS `AudioTrackTable` (`uid` TEXT NOT NULL DEFAULT '', `ContentId` TEXT NOT NULL DEFAULT '', `sourceId` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL DEFAULT 0, `dispName` TEXT NOT NULL DEFAULT '', `languageCode` TEXT NOT NULL DEFAULT '', `isDolby` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`uid`, `ContentId`, `sourceId`, `index`))");
        // Same shape and key as the audio track table, with subtitleUrl in place of isDolby.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SubTitleTrackTable` (`uid` TEXT NOT NULL DEFAULT '', `ContentId` TEXT NOT NULL DEFAULT '', `sourceId` TEXT NOT NULL DEFAULT '', `index` INTEGER NOT NULL DEFAULT 0, `dispName` TEXT NOT NULL DEFAULT '', `languageCode` TEXT NOT NULL DEFAULT '', `subtitleUrl` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`uid`, `ContentId`, `sourceId`, `index`))");
        // Repeats every VideoSourceTable column plus videoTitle and download and playback fields,
        // keyed the same way; no foreign key links the two tables, so rows here are independent
        // copies. remainingPlayTimeSec defaults to -1, and the validation entry for it must carry
        // the same "-1" text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalVideoTable` (`uid` TEXT NOT NULL DEFAULT '', `ContentId` TEXT NOT NULL DEFAULT '', `videoTitle` TEXT NOT NULL DEFAULT '', `sourceId` TEXT NOT NULL DEFAULT '', `qualityLevel` TEXT NOT NULL DEFAULT '', `downloadStatus` TEXT NOT NULL DEFAULT '', `videoUrl` TEXT NOT NULL DEFAULT '', `thumbnailUrl` TEXT NOT NULL DEFAULT '', `orderId` TEXT NOT NULL DEFAULT '', `isMultiLanguage` TEXT NOT NULL DEFAULT '', `subtitleType` TEXT NOT NULL DEFAULT '', `embeddedSubtitle` TEXT NOT NULL DEFAULT '', `is4K` TEXT NOT NULL DEFAULT '', `widevineToken` TEXT NOT NULL DEFAULT '', `needWatermark` TEXT NOT NULL DEFAULT '', `watermarkJWT` TEXT NOT NULL DEFAULT '', `widevineLicenseUrl` TEXT NOT NULL DEFAULT '', `isWVDash` TEXT NOT NULL DEFAULT '', `inSubDash` TEXT NOT NULL DEFAULT '', `thumbnailLocalPath` TEXT NOT NULL DEFAULT '', `blobCb` TEXT NOT NULL DEFAULT '', `startTimeDownload` TEXT NOT NULL DEFAULT '', `finishTimeDownload` TEXT NOT NULL DEFAULT '', `remainingPlayTimeSec` INTEGER NOT NULL DEFAULT -1, `firstPlayTime` TEXT NOT NULL DEFAULT '', `lastPlayPosition` TEXT NOT NULL DEFAULT '', `nextContentId` TEXT NOT NULL DEFAULT '', `preContentId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`uid`, `ContentId`, `sourceId`))");
        // Room's bookkeeping table; createAllTables is the only place it is created, and
        // dropAllTables leaves it in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one hash row even if table creation
        // runs again after a destructive rebuild.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eccce6316761464f98b4e425084e824e')");
      }

      // Used when Room rebuilds the database instead of migrating it; after it, the tables are
      // created again from scratch and all stored rows are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Order does not matter because no table declares a foreign key to another.
        db.execSQL("DROP TABLE IF EXISTS `RentalVideoTable`");
        db.execSQL("DROP TABLE IF EXISTS `VideoSourceTable`");
        db.execSQL("DROP TABLE IF EXISTS `AudioTrackTable`");
        db.execSQL("DROP TABLE IF EXISTS `SubTitleTrackTable`");
        db.execSQL("DROP TABLE IF EXISTS `LocalVideoTable`");
        // mCallbacks is null when no callbacks were registered with the database builder, so each
        // loop over it checks for null first; an index loop is used instead of an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a brand new file, so registered callbacks can rely on all
      // five tables existing.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open database is stored before the invalidation tracker is initialised and before
        // callbacks run, so both find a usable database already in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any migration step and removes full-text sync triggers through the library
      // helper, so migrations do not fire them while they rewrite tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs restoring after migration because this schema declares no full-text tables
      // whose triggers would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Runs after a migration or a fresh create to prove the on-disk schema matches the entities.
      // For each table it builds an expected TableInfo, reads the actual one from the file and
      // compares them; the first mismatch returns a failure that Room turns into an error, so
      // later tables are not checked. Column arguments are name, type, not-null flag, position in
      // the primary key (0 means not in it) and default as SQL text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The map capacity equals the table's column count, 17 here.
        final HashMap<String, TableInfo.Column> _columnsRentalVideoTable = new HashMap<String, TableInfo.Column>(17);
        // id is key position 1 with a null default because its SQL declaration has no DEFAULT
        // clause.
        _columnsRentalVideoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("ContentId", new TableInfo.Column("ContentId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("SeriesType", new TableInfo.Column("SeriesType", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("isLastWatch", new TableInfo.Column("isLastWatch", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("issuer", new TableInfo.Column("issuer", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("contentStatus", new TableInfo.Column("contentStatus", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("availableWatchTime", new TableInfo.Column("availableWatchTime", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("firstWatchTime", new TableInfo.Column("firstWatchTime", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // Defaults compare as SQL text, so this "0" must match the DEFAULT 0 written in
        // createAllTables, just as the text columns must match ''.
        _columnsRentalVideoTable.put("yValue", new TableInfo.Column("yValue", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("isSupportChromeCast", new TableInfo.Column("isSupportChromeCast", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("isDefaultVideo", new TableInfo.Column("isDefaultVideo", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("sportType", new TableInfo.Column("sportType", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("hasBeenPlayed", new TableInfo.Column("hasBeenPlayed", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("kidMode", new TableInfo.Column("kidMode", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsRentalVideoTable.put("videoPic", new TableInfo.Column("videoPic", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected; a migration that adds one would make this table fail
        // validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRentalVideoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRentalVideoTable = new HashSet<TableInfo.Index>(1);
        _indicesRentalVideoTable.add(new TableInfo.Index("index_RentalVideoTable_uid_ContentId", true, Arrays.asList("uid", "ContentId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRentalVideoTable = new TableInfo("RentalVideoTable", _columnsRentalVideoTable, _foreignKeysRentalVideoTable, _indicesRentalVideoTable);
        final TableInfo _existingRentalVideoTable = TableInfo.read(db, "RentalVideoTable");
        // Any difference in columns, keys or indices fails; for example, a migration that forgot
        // kidMode produces a Found block without that column.
        if (!_infoRentalVideoTable.equals(_existingRentalVideoTable)) {
          // The message names the entity class and prints both schemas so the mismatch can be read
          // from the error.
          return new RoomOpenHelper.ValidationResult(false, "RentalVideoTable(com.ixvinix.player.data.RentalVideoData).\n"
                  + " Expected:\n" + _infoRentalVideoTable + "\n"
                  + " Found:\n" + _existingRentalVideoTable);
        }
        // Eighteen columns, matching the VideoSourceTable statement.
        final HashMap<String, TableInfo.Column> _columnsVideoSourceTable = new HashMap<String, TableInfo.Column>(18);
        // Positions 1, 2 and 3 follow the order of PRIMARY KEY(uid, ContentId, sourceId); swapping
        // them in either place breaks validation.
        _columnsVideoSourceTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("ContentId", new TableInfo.Column("ContentId", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 3, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("qualityLevel", new TableInfo.Column("qualityLevel", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("downloadStatus", new TableInfo.Column("downloadStatus", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("isMultiLanguage", new TableInfo.Column("isMultiLanguage", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("subtitleType", new TableInfo.Column("subtitleType", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("embeddedSubtitle", new TableInfo.Column("embeddedSubtitle", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("is4K", new TableInfo.Column("is4K", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("widevineToken", new TableInfo.Column("widevineToken", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("needWatermark", new TableInfo.Column("needWatermark", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("watermarkJWT", new TableInfo.Column("watermarkJWT", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("widevineLicenseUrl", new TableInfo.Column("widevineLicenseUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("isWVDash", new TableInfo.Column("isWVDash", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoSourceTable.put("inSubDash", new TableInfo.Column("inSubDash", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoSourceTable = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set; the table relies on its composite primary key for lookups.
        final HashSet<TableInfo.Index> _indicesVideoSourceTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoSourceTable = new TableInfo("VideoSourceTable", _columnsVideoSourceTable, _foreignKeysVideoSourceTable, _indicesVideoSourceTable);
        final TableInfo _existingVideoSourceTable = TableInfo.read(db, "VideoSourceTable");
        if (!_infoVideoSourceTable.equals(_existingVideoSourceTable)) {
          return new RoomOpenHelper.ValidationResult(false, "VideoSourceTable(com.ixvinix.player.data.VideoSourceData).\n"
                  + " Expected:\n" + _infoVideoSourceTable + "\n"
                  + " Found:\n" + _existingVideoSourceTable);
        }
        // Seven columns, matching the AudioTrackTable statement.
        final HashMap<String, TableInfo.Column> _columnsAudioTrackTable = new HashMap<String, TableInfo.Column>(7);
        _columnsAudioTrackTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTrackTable.put("ContentId", new TableInfo.Column("ContentId", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTrackTable.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 3, "''", TableInfo.CREATED_FROM_ENTITY));
        // index is fourth in the key, so two tracks with equal uid, ContentId and sourceId differ
        // only by this number.
        _columnsAudioTrackTable.put("index", new TableInfo.Column("index", "INTEGER", true, 4, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTrackTable.put("dispName", new TableInfo.Column("dispName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTrackTable.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioTrackTable.put("isDolby", new TableInfo.Column("isDolby", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioTrackTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioTrackTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioTrackTable = new TableInfo("AudioTrackTable", _columnsAudioTrackTable, _foreignKeysAudioTrackTable, _indicesAudioTrackTable);
        final TableInfo _existingAudioTrackTable = TableInfo.read(db, "AudioTrackTable");
        if (!_infoAudioTrackTable.equals(_existingAudioTrackTable)) {
          return new RoomOpenHelper.ValidationResult(false, "AudioTrackTable(com.ixvinix.player.data.AudioTrackData).\n"
                  + " Expected:\n" + _infoAudioTrackTable + "\n"
                  + " Found:\n" + _existingAudioTrackTable);
        }
        // Same key layout as the audio table; only the last column differs.
        final HashMap<String, TableInfo.Column> _columnsSubTitleTrackTable = new HashMap<String, TableInfo.Column>(7);
        _columnsSubTitleTrackTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSubTitleTrackTable.put("ContentId", new TableInfo.Column("ContentId", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSubTitleTrackTable.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 3, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSubTitleTrackTable.put("index", new TableInfo.Column("index", "INTEGER", true, 4, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSubTitleTrackTable.put("dispName", new TableInfo.Column("dispName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSubTitleTrackTable.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsSubTitleTrackTable.put("subtitleUrl", new TableInfo.Column("subtitleUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubTitleTrackTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubTitleTrackTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubTitleTrackTable = new TableInfo("SubTitleTrackTable", _columnsSubTitleTrackTable, _foreignKeysSubTitleTrackTable, _indicesSubTitleTrackTable);
        final TableInfo _existingSubTitleTrackTable = TableInfo.read(db, "SubTitleTrackTable");
        if (!_infoSubTitleTrackTable.equals(_existingSubTitleTrackTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SubTitleTrackTable(com.ixvinix.player.data.SubTitleTrackData).\n"
                  + " Expected:\n" + _infoSubTitleTrackTable + "\n"
                  + " Found:\n" + _existingSubTitleTrackTable);
        }
        // Twenty-eight columns: the eighteen source columns, videoTitle, and nine local download
        // and playback columns.
        final HashMap<String, TableInfo.Column> _columnsLocalVideoTable = new HashMap<String, TableInfo.Column>(28);
        _columnsLocalVideoTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("ContentId", new TableInfo.Column("ContentId", "TEXT", true, 2, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // sourceId sits fourth in the column list yet is key position 3, because positions follow
        // the PRIMARY KEY clause rather than column order.
        _columnsLocalVideoTable.put("sourceId", new TableInfo.Column("sourceId", "TEXT", true, 3, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("qualityLevel", new TableInfo.Column("qualityLevel", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("downloadStatus", new TableInfo.Column("downloadStatus", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("isMultiLanguage", new TableInfo.Column("isMultiLanguage", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("subtitleType", new TableInfo.Column("subtitleType", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("embeddedSubtitle", new TableInfo.Column("embeddedSubtitle", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("is4K", new TableInfo.Column("is4K", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("widevineToken", new TableInfo.Column("widevineToken", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("needWatermark", new TableInfo.Column("needWatermark", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("watermarkJWT", new TableInfo.Column("watermarkJWT", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("widevineLicenseUrl", new TableInfo.Column("widevineLicenseUrl", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("isWVDash", new TableInfo.Column("isWVDash", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("inSubDash", new TableInfo.Column("inSubDash", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("thumbnailLocalPath", new TableInfo.Column("thumbnailLocalPath", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("blobCb", new TableInfo.Column("blobCb", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("startTimeDownload", new TableInfo.Column("startTimeDownload", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("finishTimeDownload", new TableInfo.Column("finishTimeDownload", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // The one numeric default that is not 0; a migration adding this column must use DEFAULT
        // -1 or validation fails here.
        _columnsLocalVideoTable.put("remainingPlayTimeSec", new TableInfo.Column("remainingPlayTimeSec", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("firstPlayTime", new TableInfo.Column("firstPlayTime", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("lastPlayPosition", new TableInfo.Column("lastPlayPosition", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("nextContentId", new TableInfo.Column("nextContentId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoTable.put("preContentId", new TableInfo.Column("preContentId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalVideoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalVideoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalVideoTable = new TableInfo("LocalVideoTable", _columnsLocalVideoTable, _foreignKeysLocalVideoTable, _indicesLocalVideoTable);
        final TableInfo _existingLocalVideoTable = TableInfo.read(db, "LocalVideoTable");
        if (!_infoLocalVideoTable.equals(_existingLocalVideoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalVideoTable(com.ixvinix.player.data.LocalVideoData).\n"
                  + " Expected:\n" + _infoLocalVideoTable + "\n"
                  + " Found:\n" + _existingLocalVideoTable);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eccce6316761464f98b4e425084e824e", "adebcce23cbebe64671fd836e3ca253c");
    // A null name from the configuration gives an in-memory database; the callback is how Room's
    // create, migrate and open logic gets attached.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is returned unopened; the callbacks above run when the database is first opened
    // through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these five tables notify observers registered on that table; a new table
    // must be added here and in clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RentalVideoTable","VideoSourceTable","AudioTrackTable","SubTitleTrackTable","LocalVideoTable");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because the deletes and the VACUUM below block for as long as
    // they run.
    super.assertNotMainThread();
    // The database is fetched before the try, so if opening fails no transaction is begun and the
    // cleanup in the finally block is skipped.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes commit together; if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls every table back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RentalVideoTable`");
      _db.execSQL("DELETE FROM `VideoSourceTable`");
      _db.execSQL("DELETE FROM `AudioTrackTable`");
      _db.execSQL("DELETE FROM `SubTitleTrackTable`");
      _db.execSQL("DELETE FROM `LocalVideoTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete; the full checkpoint moves the write-ahead log into the
      // main file, and its cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so when the caller holds an outer one the file
      // is left unshrunk rather than raising an error.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares, letting Room
    // check that every one was supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RentalVideoDao.class, RentalVideoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoSourceDao.class, VideoSourceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AudioTrackDao.class, AudioTrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubTitleTrackDao.class, SubTitleTrackDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalVideoDao.class, LocalVideoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist for this schema; version changes rely on migrations given to
    // the builder or on a destructive rebuild.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RentalVideoDao rentalVideoDao() {
    // Double-checked creation: the common path reads the volatile field without locking, and only
    // the first callers take the lock.
    if (_rentalVideoDao != null) {
      return _rentalVideoDao;
    } else {
      // Locks the database object itself, so all five accessors share one lock; the second null
      // check stops a thread that waited here from building a second instance.
      synchronized(this) {
        if(_rentalVideoDao == null) {
          _rentalVideoDao = new RentalVideoDao_Impl(this);
        }
        return _rentalVideoDao;
      }
    }
  }

  @Override
  public VideoSourceDao videoSourceDao() {
    // Same once-only pattern as rentalVideoDao, caching into _videoSourceDao.
    if (_videoSourceDao != null) {
      return _videoSourceDao;
    } else {
      synchronized(this) {
        if(_videoSourceDao == null) {
          _videoSourceDao = new VideoSourceDao_Impl(this);
        }
        return _videoSourceDao;
      }
    }
  }

  @Override
  public AudioTrackDao audioTrackDao() {
    // Same once-only pattern, caching into _audioTrackDao.
    if (_audioTrackDao != null) {
      return _audioTrackDao;
    } else {
      synchronized(this) {
        if(_audioTrackDao == null) {
          _audioTrackDao = new AudioTrackDao_Impl(this);
        }
        return _audioTrackDao;
      }
    }
  }

  @Override
  public SubTitleTrackDao subTitleTrackDao() {
    // Same once-only pattern, caching into _subTitleTrackDao.
    if (_subTitleTrackDao != null) {
      return _subTitleTrackDao;
    } else {
      synchronized(this) {
        if(_subTitleTrackDao == null) {
          _subTitleTrackDao = new SubTitleTrackDao_Impl(this);
        }
        return _subTitleTrackDao;
      }
    }
  }

  @Override
  public LocalVideoDao localVideoDao() {
    // Same once-only pattern, caching into _localVideoDao; each implementation receives this
    // database, so all DAOs share its connection and transactions.
    if (_localVideoDao != null) {
      return _localVideoDao;
    } else {
      synchronized(this) {
        if(_localVideoDao == null) {
          _localVideoDao = new LocalVideoDao_Impl(this);
        }
        return _localVideoDao;
      }
    }
  }
}
