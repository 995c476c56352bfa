/*
 * Upgrades version 12 to 13 by adding the NOT NULL INTEGER column isVirus to transferFile. DEFAULT
 * 0 fills it for existing rows.
 */
package com.rennedex.works.drive.database;

import androidx.sqlite.db.SupportSQLiteDatabase;

final class Migration12To13 extends androidx.room.migration.Migration {

    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `transferFile` ADD COLUMN `isVirus` INTEGER NOT NULL DEFAULT 0");
    }
}
