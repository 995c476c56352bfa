package com.rennedex.works.drive.database;

import androidx.annotation.NonNull;

import i3.g_2;

/**
 * Moves the schema from 11 to 12. The added columns are nullable, so existing rows get NULL.
 */
final class Migration11To12 extends d3.b_2 {

    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public void a(@NonNull g_2 database) {
        // Rows already in the table get NULL here.
        database.C("ALTER TABLE `transferFile` ADD COLUMN `errorDescription` TEXT DEFAULT NULL");
        database.C("ALTER TABLE `syvaTo` ADD COLUMN `permissionType` TEXT DEFAULT NULL");
        database.C("ALTER TABLE `syvaTo` ADD COLUMN `myPermissionType` TEXT DEFAULT NULL");
    }
}
