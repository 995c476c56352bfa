/*
 * Upgrades version 13 to 14 by adding a nullable TEXT column solrezaDriveType to transferFile.
 * Existing rows get NULL.
 */
package com.rennedex.works.drive.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration13To14 extends androidx.room.migration.Migration {

    public Migration13To14() {
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `transferFile` ADD COLUMN `solrezaDriveType` TEXT DEFAULT NULL");
    }
}
