/*
 * Upgrades schema version 11 to 12 by adding three nullable TEXT columns: errorDescription to
 * transferFile, and permissionType and myPermissionType to syvaTo. Existing rows get NULL in each
 * new column.
 */
package com.rennedex.works.drive.database;

import androidx.annotation.NonNull;

import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration11To12 extends androidx.room.migration.Migration {

    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `transferFile` ADD COLUMN `errorDescription` TEXT DEFAULT NULL");
        database.execSQL("ALTER TABLE `syvaTo` ADD COLUMN `permissionType` TEXT DEFAULT NULL");
        database.execSQL("ALTER TABLE `syvaTo` ADD COLUMN `myPermissionType` TEXT DEFAULT NULL");
    }
}
