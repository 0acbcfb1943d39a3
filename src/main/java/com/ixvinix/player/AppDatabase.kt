/*
 * Defines a Room database over five entity tables and hands out one shared instance of it.
 * getDatabase builds that instance lazily under a lock, stores it in a file named MyVideoDatabase,
 * and registers migration8To9 as the only upgrade path. The migration rebuilds every table in the
 * same order of steps: rename the old table, create the new one, copy the rows across, then drop
 * the old copy. Callers reach data only through getDatabase followed by one of the DAO getters,
 * which Room implements.
 */
package com.ixvinix.player

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixvinix.player.data.AudioTrackDao
import com.ixvinix.player.data.AudioTrackData
import com.ixvinix.player.data.LocalVideoDao
import com.ixvinix.player.data.LocalVideoData
import com.ixvinix.player.data.RentalVideoDao
import com.ixvinix.player.data.RentalVideoData
import com.ixvinix.player.data.SubTitleTrackDao
import com.ixvinix.player.data.SubTitleTrackData
import com.ixvinix.player.data.VideoSourceDao
import com.ixvinix.player.data.VideoSourceData

/**
 * Opening a version 8 file runs migration8To9. No other migration or fallback is registered, so
 * opening a file older than 8 makes Room throw. With exportSchema false, no schema file is written
 * at build time.
 */
@Database(
    entities = [
        RentalVideoData::class,
        VideoSourceData::class,
        AudioTrackData::class,
        SubTitleTrackData::class,
        LocalVideoData::class
    ],
    version = 9,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun rentalVideoDao(): RentalVideoDao
    abstract fun videoSourceDao(): VideoSourceDao
    abstract fun audioTrackDao(): AudioTrackDao
    abstract fun subTitleTrackDao(): SubTitleTrackDao
    abstract fun localVideoDao(): LocalVideoDao

    companion object {
        /**
         * Makes a write to instance by one thread visible to the others, which the unlocked first
         * read in getDatabase relies on.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Room runs migrate inside a transaction, so any failing statement rolls back the whole
         * upgrade. Afterwards Room compares each table with its entity, so names, types, NOT NULL,
         * defaults and keys here must match the entity classes exactly.
         */
        internal val migration8To9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                //AudioTrackTable
                db.execSQL("ALTER TABLE AudioTrackTable RENAME TO temp_AudioTrackTable")
                // SQLite cannot change column constraints or keys in place, so the table is
                // recreated with NOT NULL defaults and a composite key; index is quoted because it
                // is an SQL keyword.
                db.execSQL("""
                    CREATE TABLE AudioTrackTable (
                        uid TEXT NOT NULL DEFAULT '',
                        ContentId TEXT NOT NULL DEFAULT '',
                        sourceId TEXT NOT NULL DEFAULT '',
                        `index` INTEGER NOT NULL DEFAULT 0,
                        dispName TEXT NOT NULL DEFAULT '',
                        languageCode TEXT NOT NULL DEFAULT '',
                        isDolby TEXT NOT NULL DEFAULT '',
                        PRIMARY KEY(uid, ContentId, sourceId, `index`)
                    )
                """)
                // SQLite column names are case-insensitive, so contentId reads the old column
                // whatever its case. A copied NULL still breaks NOT NULL, because DEFAULT only
                // fills omitted columns, and duplicate key rows also abort the migration.
                db.execSQL("""
                    INSERT INTO AudioTrackTable (
                        uid, ContentId, sourceId, `index`, dispName, languageCode, isDolby
                    )
                    SELECT 
                        uid, contentId, sourceId, `index`, dispName, languageCode, isDolby
                    FROM temp_AudioTrackTable
                """)
                // Dropping the renamed copy also drops any index or trigger it still carried.
                db.execSQL("DROP TABLE temp_AudioTrackTable")

                //LocalVideoTable
                db.execSQL("ALTER TABLE LocalVideoTable RENAME TO temp_LocalVideoTable")
                db.execSQL("""
                    CREATE TABLE LocalVideoTable (
                        uid TEXT NOT NULL DEFAULT '',
                        ContentId TEXT NOT NULL DEFAULT '',
                        sourceId TEXT NOT NULL DEFAULT '',
                        videoTitle TEXT NOT NULL DEFAULT '',
                        qualityLevel TEXT NOT NULL DEFAULT '',
                        downloadStatus TEXT NOT NULL DEFAULT '',
                        videoUrl TEXT NOT NULL DEFAULT '',
                        thumbnailUrl TEXT NOT NULL DEFAULT '',
                        orderId TEXT NOT NULL DEFAULT '',
                        isMultiLanguage TEXT NOT NULL DEFAULT '',
                        subtitleType TEXT NOT NULL DEFAULT '',
                        embeddedSubtitle TEXT NOT NULL DEFAULT '',
                        is4K TEXT NOT NULL DEFAULT '',
                        widevineToken TEXT NOT NULL DEFAULT '',
                        needWatermark TEXT NOT NULL DEFAULT '',
                        watermarkJWT TEXT NOT NULL DEFAULT '',
                        widevineLicenseUrl TEXT NOT NULL DEFAULT '',
                        isWVDash TEXT NOT NULL DEFAULT '',
                        inSubDash TEXT NOT NULL DEFAULT '',
                        thumbnailLocalPath TEXT NOT NULL DEFAULT '',
                        blobCb TEXT NOT NULL DEFAULT '',
                        startTimeDownload TEXT NOT NULL DEFAULT '',
                        finishTimeDownload TEXT NOT NULL DEFAULT '',
                        remainingPlayTimeSec INTEGER NOT NULL DEFAULT -1,
                        firstPlayTime TEXT NOT NULL DEFAULT '',
                        lastPlayPosition TEXT NOT NULL DEFAULT '',
                        nextContentId TEXT NOT NULL DEFAULT '',
                        preContentId TEXT NOT NULL DEFAULT '',
                        PRIMARY KEY(uid, ContentId, sourceId)
                    )
                """)
                // With no column list, values are matched by position. The SELECT must name all 28
                // old columns in exactly the CREATE TABLE order, or values shift into the wrong
                // columns or the statement fails.
                db.execSQL("""
                    INSERT INTO LocalVideoTable 
                    SELECT uid, contentId, sourceId, videoTitle, qualityLevel, downloadStatus, 
                           videoUrl, thumbnailUrl, orderId, isMultiLanguage, subtitleType, 
                           embeddedSubtitle, is4K, widevineToken, needWatermark, watermarkJWT, 
                           widevineLicenseUrl, isWVDash, inSubDash, thumbnailLocalPath, blobCb, 
                           startTimeDownload, finishTimeDownload, remainingPlayTimeSec, 
                           firstPlayTime, lastPlayPosition, nextContentId, preContentId
                    FROM temp_LocalVideoTable
                """)
                db.execSQL("DROP TABLE temp_LocalVideoTable")

                //RentalVideoTable
                db.execSQL("ALTER TABLE RentalVideoTable RENAME TO temp_RentalVideoTable")
                // Unlike the other tables, this one keys rows by a single AUTOINCREMENT id.
                // Uniqueness of uid and ContentId comes from the index created after the copy.
                db.execSQL("""
                    CREATE TABLE RentalVideoTable (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        uid TEXT NOT NULL DEFAULT '',
                        ContentId TEXT NOT NULL DEFAULT '',
                        videoTitle TEXT NOT NULL DEFAULT '',
                        SeriesType TEXT NOT NULL DEFAULT '',
                        isLastWatch TEXT NOT NULL DEFAULT '',
                        issuer TEXT NOT NULL DEFAULT '',
                        contentStatus TEXT NOT NULL DEFAULT '',
                        availableWatchTime TEXT NOT NULL DEFAULT '',
                        firstWatchTime TEXT NOT NULL DEFAULT '',
                        yValue INTEGER NOT NULL DEFAULT 0,
                        isSupportChromeCast TEXT NOT NULL DEFAULT '',
                        isDefaultVideo TEXT NOT NULL DEFAULT '',
                        sportType TEXT NOT NULL DEFAULT '',
                        hasBeenPlayed TEXT NOT NULL DEFAULT '',
                        kidMode TEXT NOT NULL DEFAULT '',
                        videoPic TEXT NOT NULL DEFAULT ''
                    )
                """)
                // This is a positional insert of 17 columns. Copying id keeps every row's existing
                // id, and AUTOINCREMENT then continues numbering above the largest copied id.
                db.execSQL("""
                    INSERT INTO RentalVideoTable 
                    SELECT id, uid, contentId, videoTitle, seriesType, isLastWatch, issuer, 
                           contentStatus, availableWatchTime, firstWatchTime, yValue, 
                           isSupportChromeCast, isDefaultVideo, sportType, hasBeenPlayed, 
                           kidMode, videoPic 
                    FROM temp_RentalVideoTable
                """)
                db.execSQL("DROP TABLE temp_RentalVideoTable")
                // Index names are schema-wide, so this runs only after the renamed table and its
                // indexes are gone. Two copied rows sharing uid and ContentId make it fail and
                // roll back the migration.
                db.execSQL("CREATE UNIQUE INDEX index_RentalVideoTable_uid_ContentId ON RentalVideoTable(uid, ContentId)")

                //SubTitleTrackTable
                db.execSQL("ALTER TABLE SubTitleTrackTable RENAME TO temp_SubTitleTrackTable")
                db.execSQL("""
                    CREATE TABLE SubTitleTrackTable (
                        uid TEXT NOT NULL DEFAULT '',
                        ContentId TEXT NOT NULL DEFAULT '',
                        sourceId TEXT NOT NULL DEFAULT '',
                        `index` INTEGER NOT NULL DEFAULT 0,
                        dispName TEXT NOT NULL DEFAULT '',
                        languageCode TEXT NOT NULL DEFAULT '',
                        subtitleUrl TEXT NOT NULL DEFAULT '',
                        PRIMARY KEY(uid, ContentId, sourceId, `index`)
                    )
                """)
                // This is a positional insert, so the seven selected columns must follow the
                // CREATE TABLE order above.
                db.execSQL("""
                    INSERT INTO SubTitleTrackTable 
                    SELECT uid, contentId, sourceId, `index`, dispName, languageCode, subtitleUrl
                    FROM temp_SubTitleTrackTable
                """)
                db.execSQL("DROP TABLE temp_SubTitleTrackTable")

                //VideoSourceTable
                db.execSQL("ALTER TABLE VideoSourceTable RENAME TO temp_VideoSourceTable")
                db.execSQL("""
                    CREATE TABLE VideoSourceTable (
                        uid TEXT NOT NULL DEFAULT '',
                        ContentId TEXT NOT NULL DEFAULT '',
                        sourceId TEXT NOT NULL DEFAULT '',
                        qualityLevel TEXT NOT NULL DEFAULT '',
                        downloadStatus TEXT NOT NULL DEFAULT '',
                        videoUrl TEXT NOT NULL DEFAULT '',
                        thumbnailUrl TEXT NOT NULL DEFAULT '',
                        orderId TEXT NOT NULL DEFAULT '',
                        isMultiLanguage TEXT NOT NULL DEFAULT '',
                        subtitleType TEXT NOT NULL DEFAULT '',
                        embeddedSubtitle TEXT NOT NULL DEFAULT '',
                        is4K TEXT NOT NULL DEFAULT '',
                        widevineToken TEXT NOT NULL DEFAULT '',
                        needWatermark TEXT NOT NULL DEFAULT '',
                        watermarkJWT TEXT NOT NULL DEFAULT '',
                        widevineLicenseUrl TEXT NOT NULL DEFAULT '',
                        isWVDash TEXT NOT NULL DEFAULT '',
                        inSubDash TEXT NOT NULL DEFAULT '',
                        PRIMARY KEY(uid, ContentId, sourceId)
                    )
                """)
                // Both sides list their columns, so values pair by list order as long as both
                // lists name the same 18 columns in the same sequence.
                db.execSQL("""
                    INSERT INTO VideoSourceTable (
                        uid, ContentId, sourceId, qualityLevel, downloadStatus, videoUrl,
                        thumbnailUrl, orderId, isMultiLanguage, subtitleType, embeddedSubtitle,
                        is4K, widevineToken, needWatermark, watermarkJWT, widevineLicenseUrl,
                        isWVDash, inSubDash
                    )
                    SELECT 
                        uid, contentId, sourceId, qualityLevel, downloadStatus, videoUrl,
                        thumbnailUrl, orderId, isMultiLanguage, subtitleType, embeddedSubtitle,
                        is4K, widevineToken, needWatermark, watermarkJWT, widevineLicenseUrl,
                        isWVDash, inSubDash
                    FROM temp_VideoSourceTable
                """)
                db.execSQL("DROP TABLE temp_VideoSourceTable")
            }
        }

        /**
         * Double-checked locking: the fast path reads instance without a lock, and only a null
         * result sends a thread into synchronized to check again and build.
         */
        fun getDatabase(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                // Returns from getDatabase itself if another thread built the database while this
                // one waited for the lock, so only one instance is created.
                instance?.let { return it }
                // applicationContext keeps the singleton from holding a shorter-lived Context.
                // allowMainThreadQueries lets DAO calls run on the main thread, where Room
                // otherwise throws.
                val newInstance = Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "MyVideoDatabase"
                ).allowMainThreadQueries().addMigrations(migration8To9).build()
                // The value is set before the lock is released, so later callers take the unlocked
                // fast path.
                instance = newInstance
                newInstance
            }
        }
    }
}
