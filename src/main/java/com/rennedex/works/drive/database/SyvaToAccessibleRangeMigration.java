/*
 * Moves the Room database from schema 14 to 15 by giving the syvaTo table an accessibleRange text
 * column. migrate first adds the column. It then rebuilds the table so the column sits directly
 * after description: it creates _new_syvaTo with the final layout, copies every row across, drops
 * the old table and renames the new one into place. Last, it runs the post-migrate hook of a
 * shared migration spec against the finished table.
 */
package com.rennedex.works.drive.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * v14 -> v15: Adds [accessibleRange] column to the [syvaTo] table.
 */
final class SyvaToAccessibleRangeMigration extends Migration {

    /**
     * Only this spec's onPostMigrate hook is used here.
     */
    private final AutoMigrationSpec delegate = new DatabaseMigrations.MigrationSpec();

    public SyvaToAccessibleRangeMigration() {
        // Room applies this migration only when the stored schema version is 14 and the target is
        // 15.
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // The column is nullable with a NULL default, so existing rows need no value here.
        database.execSQL(
                "ALTER TABLE `syvaTo` ADD COLUMN `accessibleRange` TEXT DEFAULT NULL"
        );

        // Rebuild syvaTo so that accessibleRange directly follows description
        // Steps: create _new_syvaTo with final column order -> copy data -> drop old -> rename
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `_new_syvaTo` (" +
                        "`syvaToId` TEXT NOT NULL, " +
                        "`tenantId` INTEGER NOT NULL, " +
                        "`domainId` INTEGER NOT NULL, " +
                        "`createdTime` TEXT NOT NULL, " +
                        "`modifiedTime` TEXT NOT NULL, " +
                        "`deletionTime` TEXT, " +
                        "`rootFileId` TEXT NOT NULL, " +
                        "`resourceLocation` INTEGER NOT NULL, " +
                        "`syvaToName` TEXT NOT NULL, " +
                        "`description` TEXT, " +
                        "`accessibleRange` TEXT, " +
                        "`visible` INTEGER NOT NULL, " +
                        "`useLink` INTEGER NOT NULL, " +
                        "`status` TEXT NOT NULL, " +
                        "`accessDenies` TEXT, " +
                        "`quotaUsed` TEXT, " +
                        "`permissionType` TEXT, " +
                        "`myPermissionType` TEXT, " +
                        "`myRole` TEXT, " +
                        "PRIMARY KEY(`syvaToId`)" +
                        ")"
        );

        // Both column lists name the same 18 columns in the same order, because SQLite pairs them
        // by position. accessibleRange is left out of both, so every copied row gets NULL in the
        // new table's 19th column.
        database.execSQL(
                "INSERT INTO `_new_syvaTo` (" +
                        "`syvaToId`,`tenantId`,`domainId`,`createdTime`,`modifiedTime`,`deletionTime`," +
                        "`rootFileId`,`resourceLocation`,`syvaToName`,`description`,`visible`,`useLink`,`status`," +
                        "`accessDenies`,`quotaUsed`,`permissionType`,`myPermissionType`,`myRole`" +
                        ") SELECT " +
                        "`syvaToId`,`tenantId`,`domainId`,`createdTime`,`modifiedTime`,`deletionTime`," +
                        "`rootFileId`,`resourceLocation`,`syvaToName`,`description`,`visible`,`useLink`,`status`," +
                        "`accessDenies`,`quotaUsed`,`permissionType`,`myPermissionType`,`myRole` FROM `syvaTo`"
        );

        // The drop must come before the rename, since the name syvaTo stays taken until the old
        // table is gone.
        database.execSQL("DROP TABLE `syvaTo`");
        database.execSQL("ALTER TABLE `_new_syvaTo` RENAME TO `syvaTo`");

        // Runs after the rename, so the hook sees the final syvaTo table.
        delegate.onPostMigrate(database);
    }
}
