/*
 * Holds hand-written Room migrations from schema version 1 to 11, each running raw SQL. Room
 * chains the steps whose versions lead from the installed version to the target, so each object
 * must cover exactly one step. Several steps rebuild a table by creating a copy, moving rows,
 * dropping the old table and renaming the copy, because SQLite cannot change a primary key in
 * place.
 */
package com.rennedex.works.drive.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object DatabaseMigrations {
    /**
     * A getter, so each read builds a new array. The steps are consecutive; a version 4 install
     * runs 4→5 through 10→11.
     */
    val migrations: Array<Migration>
        get() = arrayOf(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7,
            MIGRATION_7_8,
            MIGRATION_8_9,
            MIGRATION_9_10,
            MIGRATION_10_11,
        )

    /**
     * Copies every fileId out of the old search table before dropping it; searchContent starts
     * empty.
     */
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `searchContent` (`fileId` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`fileId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `searchName` (`fileId` TEXT NOT NULL, PRIMARY KEY(`fileId`))")

            db.execSQL("INSERT INTO `searchName` (fileId) SELECT fileId FROM `search`")

            db.execSQL("DROP TABLE `search`")
        }
    }

    /**
     * The new column is nullable, so existing rows get null.
     */
    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE transferFile ADD COLUMN targetFileName TEXT")
        }
    }

    /**
     * Both search tables and their rows go; 7→8 creates them again.
     */
    private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP TABLE `searchName`")
            db.execSQL("DROP TABLE `searchContent`")
        }
    }

    private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // drop constraint about fileId
            db.execSQL("CREATE TABLE IF NOT EXISTS `shareLinkByMe2` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL)")
            // Only fileId is copied; AUTOINCREMENT gives each row a new entityId, and the same
            // fileId may now repeat.
            db.execSQL("INSERT INTO `shareLinkByMe2` (fileId) SELECT fileId FROM `shareLinkByMe`")
            // Dropping must follow the copy and precede the rename, which needs the old name free.
            db.execSQL("DROP TABLE `shareLinkByMe`")
            db.execSQL("ALTER TABLE `shareLinkByMe2` RENAME TO `shareLinkByMe`")

            // drop constraint about fileId
            db.execSQL("CREATE TABLE IF NOT EXISTS `shareLink2` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL)")
            db.execSQL("INSERT INTO `shareLink2` (fileId) SELECT fileId FROM `shareLink`")
            db.execSQL("DROP TABLE `shareLink`")
            db.execSQL("ALTER TABLE `shareLink2` RENAME TO `shareLink`")
        }
    }

    private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing rows in both tables get a null linkCreatedTime.
            db.execSQL("ALTER TABLE `shareLinkByMe` ADD COLUMN `linkCreatedTime` TEXT")
            db.execSQL("ALTER TABLE `shareLink` ADD COLUMN `linkCreatedTime` TEXT")
        }
    }

    private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Same rebuild as 4→5, keeping only fileId.
            db.execSQL("CREATE TABLE IF NOT EXISTS `protected2` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL)")
            db.execSQL("INSERT INTO `protected2` (fileId) SELECT fileId FROM `protected`")
            db.execSQL("DROP TABLE `protected`")
            db.execSQL("ALTER TABLE `protected2` RENAME TO `protected`")
        }
    }

    private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Recreated empty, now keyed by entityId instead of fileId as in 1→2.
            db.execSQL("CREATE TABLE IF NOT EXISTS `searchName` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `searchContent` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL, `content` TEXT)")
        }
    }

    private val MIGRATION_8_9: Migration = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // No rows are copied before the drop, so all existing favorite rows are lost.
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorite2` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quickAccessId` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `lastAccessedTime` TEXT, `fileId` TEXT)")
            db.execSQL("DROP TABLE `favorite`")
            db.execSQL("ALTER TABLE `favorite2` RENAME TO `favorite`")
        }
    }

    private val MIGRATION_9_10: Migration = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite needs a default to add a NOT NULL column, so existing rows get an empty
            // userId.
            db.execSQL("ALTER TABLE `search_recent` ADD COLUMN `userId` TEXT NOT NULL DEFAULT ''")
        }
    }

    private val MIGRATION_10_11: Migration = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Nullable, so current rows get a null serverIndex.
            db.execSQL("ALTER TABLE `MemberEntity` ADD COLUMN `serverIndex` INTEGER")
        }
    }

    /**
     * An empty AutoMigrationSpec that adds no callbacks of its own.
     */
    internal class MigrationSpec : AutoMigrationSpec
}
