/*
 * Runs individual Room migrations against SQLite files created at an older schema version and
 * checks the columns and rows that result. The private open helper creates a named database at the
 * given version and runs the given SQL only in onCreate, so each file starts as just the tables a
 * test lists. Its upgrade does nothing, and each test calls migrate itself. One test chains steps
 * 11 to 14, one takes the step from version 9 out of DatabaseMigrations, and one runs the
 * accessible-range step on a version-14 syvaTo table.
 */
package com.rennedex.works.drive.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import androidx.test.core.app.ApplicationProvider;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drive database's steps 11 to 14 on a real SQLite file: the columns each step adds. */
@RunWith(RobolectricTestRunner.class)
public class MigrationsTest {
  @Test
  public void steps11To14AddTheirColumnsAndKeepRows() throws Exception {
    // The version-11 start: transferFile has only its id and one row, so the test can see that
    // rows are kept, and syvaTo has only its key.
    SupportSQLiteDatabase db = open("migrations-test", 11,
        "CREATE TABLE `transferFile` (`id` INTEGER PRIMARY KEY NOT NULL)",
        "CREATE TABLE `syvaTo` (`syvaToId` TEXT PRIMARY KEY NOT NULL)",
        "INSERT INTO `transferFile` (`id`) VALUES (1)");
    // Applied in order on one connection, each step running on the schema the one before left.
    for (Migration m : new Migration[] {new Migration11To12(), new Migration12To13(), new Migration13To14()}) {
      m.migrate(db);
    }
    Set<String> columns = new HashSet<>();
    try (Cursor c = db.query("SELECT * FROM transferFile")) {
      for (String name : c.getColumnNames()) columns.add(name);
      c.moveToFirst();
      // The row that existed before step 11 reads isVirus as 0.
      assertEquals(0, c.getInt(c.getColumnIndexOrThrow("isVirus")));
    }
    // Exactly these four columns, id from the start and three added across the steps, so an extra
    // or a missing column fails.
    assertEquals(new HashSet<>(java.util.Arrays.asList("id", "errorDescription", "isVirus", "solrezaDriveType")), columns);
    try (Cursor c = db.query("SELECT * FROM syvaTo")) {
      // syvaTo began with one column, and the steps leave it with three.
      assertEquals(3, c.getColumnCount());
    }
    db.close();
  }

  /**
   * The create statements build the older schema, and version is recorded as the file's schema
   * version once onCreate has run.
   */
  private static SupportSQLiteDatabase open(String name, int version, String... create) {
    return new FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(ApplicationProvider.getApplicationContext())
            .name(name)
            .callback(new SupportSQLiteOpenHelper.Callback(version) {
              @Override public void onCreate(SupportSQLiteDatabase db) {
                for (String sql : create) db.execSQL(sql);
              }
              // No upgrade is wanted here, since the tests call migrate directly.
              @Override public void onUpgrade(SupportSQLiteDatabase db, int from, int to) { }
            })
            .build()).getWritableDatabase();
  }

  @Test
  public void step9To10AddsTheUserIdToKeptRecentSearches() throws Exception {
    // search_recent at version 9 has a keyword but no userId, plus one row to carry across.
    SupportSQLiteDatabase db = open("migrations-test-9", 9,
        "CREATE TABLE `search_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keyword` TEXT NOT NULL)",
        "INSERT INTO `search_recent` (`keyword`) VALUES ('plan')");
    // Only the migration whose startVersion is 9 runs, so the step under test is the one in
    // DatabaseMigrations' list.
    for (Migration m : DatabaseMigrations.INSTANCE.getMigrations()) {
      if (m.startVersion == 9) m.migrate(db);
    }
    try (Cursor c = db.query("SELECT `keyword`, `userId` FROM search_recent")) {
      c.moveToFirst();
      assertEquals("plan", c.getString(0));
      // The kept row's new userId reads as an empty string, not NULL.
      assertEquals("", c.getString(1));
    }
    db.close();
  }

  @Test
  public void step14To15KeepsTheSyvaToRowsAndAddsTheAccessibleRange() throws Exception {
    // A version-14 syvaTo table with its full column list and one row whose nullable columns are
    // left unset.
    SupportSQLiteDatabase db = open("migrations-test-14", 14,
        "CREATE TABLE `syvaTo` (`syvaToId` TEXT NOT NULL, `tenantId` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, "
            + "`createdTime` TEXT NOT NULL, `modifiedTime` TEXT NOT NULL, `deletionTime` TEXT, `rootFileId` TEXT NOT NULL, "
            + "`resourceLocation` INTEGER NOT NULL, `syvaToName` TEXT NOT NULL, `description` TEXT, `visible` INTEGER NOT NULL, "
            + "`useLink` INTEGER NOT NULL, `status` TEXT NOT NULL, `accessDenies` TEXT, `quotaUsed` TEXT, `permissionType` TEXT, "
            + "`myPermissionType` TEXT, `myRole` TEXT, PRIMARY KEY(`syvaToId`))",
        "INSERT INTO `syvaTo` (`syvaToId`,`tenantId`,`domainId`,`createdTime`,`modifiedTime`,`rootFileId`,`resourceLocation`,"
            + "`syvaToName`,`visible`,`useLink`,`status`) VALUES ('d1',1,2,'t','t','r1',3,'Team',1,0,'NORMAL')");
    new SyvaToAccessibleRangeMigration().migrate(db);
    try (Cursor c = db.query("SELECT `syvaToName`, `accessibleRange` FROM syvaTo WHERE `syvaToId` = 'd1'")) {
      c.moveToFirst();
      assertEquals("Team", c.getString(0));
      // The row keeps its name, and the added accessibleRange column is NULL for it.
      assertEquals(null, c.getString(1));
    }
    db.close();
  }
}
