package com.rennedex.works.drive.database;

import i3.g_2;

final class Migration13To14 extends d3.b_2 {

    public Migration13To14() {
        super(13, 14);
    }

    @Override
    public void a(g_2 db) {
        // Nullable with no other default, so existing rows read NULL.
        db.C("ALTER TABLE `transferFile` ADD COLUMN `solrezaDriveType` TEXT DEFAULT NULL");
    }
}
