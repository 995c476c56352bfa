package com.rennedex.works.drive.database;

import i3.g_2;

final class Migration12To13 extends d3.b_2 {

    public Migration12To13() {
        super(12, 13);
    }

    @Override
    public void a(g_2 db) {
        // SQLite needs a non-null default to add a NOT NULL column. Existing rows get 0.
        db.C("ALTER TABLE `transferFile` ADD COLUMN `isVirus` INTEGER NOT NULL DEFAULT 0");
    }
}
