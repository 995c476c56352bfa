package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Stand-in for the log SDK's database helper: the "nelologdata" database with the events table
 * that the content-provider buffer reads and writes (columns as EventStore and the provider use them).
 */
class NeloDbHelper(context: Context) : SQLiteOpenHelper(context, "nelologdata", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, " +
                "upload_mark INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, url TEXT, log_type INTEGER NOT NULL DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
