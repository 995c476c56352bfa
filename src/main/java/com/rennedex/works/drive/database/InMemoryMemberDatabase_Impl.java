/*
 * Builds, checks and empties the SQLite schema for a Room database at schema version 2 with five
 * tables: two member tables, files, remote_cursor and solrezaDrive. createOpenHelper() places a
 * RoomOpenHelper delegate inside the SQLite helper that the configuration's factory makes. The
 * delegate creates or drops the tables, compares the live schema with hard-coded descriptors, and
 * on open stores the connection and binds the invalidation tracker. The SQL in createAllTables(),
 * the descriptors in onValidateSchema(), and the table names in dropAllTables(), clearAllTables()
 * and createInvalidationTracker() all describe the same tables, so they must change together. Each
 * DAO getter builds its implementation once, under a lock on the database, and keeps it in a
 * volatile field.
 */
package com.rennedex.works.drive.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import drive.database.dao.SolrezaDriveDao;
import drive.database.dao.InMemoryMemberSolrezaDriveDaoImpl;
import drive.database.dao.FileDao;
import drive.database.dao.RemoteCursorDao;
import drive.database.dao.RemoteCursorDaoImpl;
import drive.database.dao.FileDaoImpl;
import drive.database.dao2.EditedMemberDaoImpl;
import drive.database.dao2.EditingMemberDao;
import drive.database.dao2.EditingMemberDaoImpl;
import drive.database.dao2.MemberDao;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Opens the database for the five tables listed in createInvalidationTracker(), and creates each DAO lazily on first
 * request.
 */
public final class InMemoryMemberDatabase_Impl extends InMemoryMemberDatabase {
  /**
   * Backs memberDao(): it is null until that method's first call, then holds the one
   * EditedMemberDaoImpl for this database. Being volatile lets the getter's unlocked read see a
   * fully built object.
   */
  private volatile MemberDao editedMemberDao;

  /**
   * Backs editingMemberDao(). It is set once, under the lock, like the other DAO fields.
   */
  private volatile EditingMemberDao editingMemberDao;

  /**
   * Backs fileDao(). It stays null until that getter first runs.
   */
  private volatile FileDao fileDao;

  /**
   * Backs remoteCursorDao(). It stays null until that getter first runs.
   */
  private volatile RemoteCursorDao remoteCursorDao;

  /**
   * Backs solrezaDriveDao(). It stays null until that getter first runs.
   */
  private volatile SolrezaDriveDao solrezaDriveDao;

  /**
   * Room calls this while building the database. The helper returned here is what getOpenHelper()
   * later hands back, and clearAllTables() reaches the connection through it.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The statements in createAllTables() must produce exactly the tables and indexes that onValidateSchema() expects, or it
    // reports a mismatch.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs for a new database, and again after dropAllTables() during a destructive migration.
      // IF NOT EXISTS keeps a statement from failing on a table that is already there.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column order, types and NOT NULL flags here must match the descriptors built in onValidateSchema(). The
        // composite key means one row per dependencyId and memberId pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EditedMemberEntity` (`dependencyId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `type` TEXT NOT NULL, `permissionType` TEXT, `role` TEXT NOT NULL, `name` TEXT, `email` TEXT, `department` TEXT, `position` TEXT, `company` TEXT, `tenantId` INTEGER, `domainId` INTEGER, `profileImage` TEXT, `level` TEXT, `i18nName` TEXT, `nickName` TEXT, `executive` INTEGER, `addedTime` INTEGER, `serverIndex` INTEGER, PRIMARY KEY(`dependencyId`, `memberId`))");
        // Same layout as EditedMemberEntity, but checked separately in onValidateSchema(), so a change to one
        // table must be made in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EditingMemberEntity` (`dependencyId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `type` TEXT NOT NULL, `permissionType` TEXT, `role` TEXT NOT NULL, `name` TEXT, `email` TEXT, `department` TEXT, `position` TEXT, `company` TEXT, `tenantId` INTEGER, `domainId` INTEGER, `profileImage` TEXT, `level` TEXT, `i18nName` TEXT, `nickName` TEXT, `executive` INTEGER, `addedTime` INTEGER, `serverIndex` INTEGER, PRIMARY KEY(`dependencyId`, `memberId`))");
        // fileId alone is the key, so a second row with the same fileId breaks the primary key.
        // The 33 columns here match the 33 entries put into _columnsFiles.
        db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`fileId` TEXT NOT NULL, `parentFileId` TEXT, `fileName` TEXT NOT NULL, `parentFileName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `childFolderCount` INTEGER NOT NULL, `hasComments` INTEGER NOT NULL, `hasExif` INTEGER NOT NULL, `hasThumbnail` INTEGER NOT NULL, `hasPermission` INTEGER NOT NULL, `permissionFileId` TEXT, `permissionType` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `statuses` TEXT NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT NOT NULL, `updateUser` TEXT, `downloadUrl` TEXT, `driveType` TEXT NOT NULL, `isRoot` INTEGER NOT NULL, `syvaToId` TEXT, `solrezaDriveId` TEXT, `solrezaDriveType` TEXT, `shared` INTEGER, `shareMetaDataRootFileId` TEXT, `sharedFolderMetaDataSharedFolderId` TEXT, `hasLink` INTEGER, `linkMetaDataCreatedTime` TEXT, `linkMetaDataExpireTime` TEXT, `content` TEXT, `lastAccessedTime` TEXT, `localCreatedTime` INTEGER, PRIMARY KEY(`fileId`))");
        // These two index names must match the entries added to _indicesFiles in onValidateSchema().
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_syvaToId` ON `files` (`syvaToId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_solrezaDriveId` ON `files` (`solrezaDriveId`)");
        // One row per fileId. Only nextPageCursor may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remote_cursor` (`fileId` TEXT NOT NULL, `nextPageCursor` TEXT, PRIMARY KEY(`fileId`))");
        // Keyed by solrezaDriveId. No foreign key ties it to files.solrezaDriveId, so rows in
        // either table can exist without a matching row in the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `solrezaDrive` (`solrezaDriveId` TEXT NOT NULL, `solrezaSpaceId` TEXT NOT NULL, `type` TEXT NOT NULL, `tenantId` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT, `hidden` INTEGER, `rootFileId` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `solrezaDriveName` TEXT NOT NULL, `sendUploadNotification` INTEGER NOT NULL, `useLink` INTEGER NOT NULL, `myRole` TEXT NOT NULL, `domainSetting` TEXT, PRIMARY KEY(`solrezaDriveId`))");
        // Room's bookkeeping table. dropAllTables(), clearAllTables() and the invalidation tracker
        // do not list it, so its row outlives those calls.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity literal is the same as the first string passed to the RoomOpenHelper constructor
        // below. Change both together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91ff16ef24c862837ce558c0b17c1c84')");
      }

      // Drops only the five data tables and keeps room_master_table. After this, Room runs
      // createAllTables(), which rewrites the master row with INSERT OR REPLACE.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The order of the drops does not matter, because no foreign keys link these tables.
        db.execSQL("DROP TABLE IF EXISTS `EditedMemberEntity`");
        db.execSQL("DROP TABLE IF EXISTS `EditingMemberEntity`");
        db.execSQL("DROP TABLE IF EXISTS `files`");
        db.execSQL("DROP TABLE IF EXISTS `remote_cursor`");
        db.execSQL("DROP TABLE IF EXISTS `solrezaDrive`");
        // mCallbacks may be null when no callback was registered, which is why the null check is
        // needed. Each callback is told only after all five drops have finished.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Tells each registered callback through its onCreate() method. The tables are not touched here.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before internalInitInvalidationTracker(db) and the callbacks run, so both run with the field
        // already set.
        mDatabase = db;
        // Binds the tracker from createInvalidationTracker() to this connection. This happens on
        // every open, before the callbacks run.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Empty, so nothing extra runs here once migrations have finished.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes the triggers Room uses to keep FTS tables in sync before migration SQL runs.
        // None of the five tables here is declared as an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks the tables in a fixed order and returns at the first mismatch. A report therefore
      // names only one table, even when several differ. A valid result comes only after all five
      // compare equal.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The Column arguments are the name, the SQL type, the NOT NULL flag, and then the
        // position in the primary key, with 0 meaning not in the key. Here dependencyId is 1 and
        // memberId is 2, which gives the composite key from createAllTables().
        final HashMap<String, TableInfo.Column> _columnsEditedMemberEntity = new HashMap<String, TableInfo.Column>(19);
        _columnsEditedMemberEntity.put("dependencyId", new TableInfo.Column("dependencyId", "TEXT", true, 1, null, 1));
        _columnsEditedMemberEntity.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 2, null, 1));
        _columnsEditedMemberEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsEditedMemberEntity.put("permissionType", new TableInfo.Column("permissionType", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
        _columnsEditedMemberEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("tenantId", new TableInfo.Column("tenantId", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("domainId", new TableInfo.Column("domainId", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("i18nName", new TableInfo.Column("i18nName", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("executive", new TableInfo.Column("executive", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("addedTime", new TableInfo.Column("addedTime", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("serverIndex", new TableInfo.Column("serverIndex", "INTEGER", false, 0, null, 1));
        // Both sets are empty because this table is expected to have no foreign keys and no
        // indexes.
        final HashSet _foreignKeysEditedMemberEntity = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesEditedMemberEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEditedMemberEntity = new TableInfo("EditedMemberEntity", _columnsEditedMemberEntity, _foreignKeysEditedMemberEntity, _indicesEditedMemberEntity);
        // TableInfo.read() builds the same kind of descriptor from the table as it exists in db.
        // equals() then compares it with the expected one, including column names, types,
        // nullability and key positions.
        final TableInfo _existingEditedMemberEntity = TableInfo.read(db, "EditedMemberEntity");
        if (!_infoEditedMemberEntity.equals(_existingEditedMemberEntity)) {
          // The message names the entity class and prints both descriptors. A changed type or NOT
          // NULL flag therefore shows up as a difference between Expected and Found.
          return new RoomOpenHelper.ValidationResult(false, "EditedMemberEntity(com.rennedex.works.drive.database.model.inmemory.EditedMemberEntity).\n"
                  + " Expected:\n" + _infoEditedMemberEntity + "\n"
                  + " Found:\n" + _existingEditedMemberEntity);
        }
        // Reached only when EditedMemberEntity matched. The same 19 columns and the same
        // two-column key are expected.
        final HashMap<String, TableInfo.Column> _columnsEditingMemberEntity = new HashMap<String, TableInfo.Column>(19);
        _columnsEditingMemberEntity.put("dependencyId", new TableInfo.Column("dependencyId", "TEXT", true, 1, null, 1));
        _columnsEditingMemberEntity.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 2, null, 1));
        _columnsEditingMemberEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsEditingMemberEntity.put("permissionType", new TableInfo.Column("permissionType", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
        _columnsEditingMemberEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("tenantId", new TableInfo.Column("tenantId", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("domainId", new TableInfo.Column("domainId", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("i18nName", new TableInfo.Column("i18nName", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("executive", new TableInfo.Column("executive", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("addedTime", new TableInfo.Column("addedTime", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("serverIndex", new TableInfo.Column("serverIndex", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysEditingMemberEntity = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesEditingMemberEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEditingMemberEntity = new TableInfo("EditingMemberEntity", _columnsEditingMemberEntity, _foreignKeysEditingMemberEntity, _indicesEditingMemberEntity);
        final TableInfo _existingEditingMemberEntity = TableInfo.read(db, "EditingMemberEntity");
        if (!_infoEditingMemberEntity.equals(_existingEditingMemberEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EditingMemberEntity(com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity).\n"
                  + " Expected:\n" + _infoEditingMemberEntity + "\n"
                  + " Found:\n" + _existingEditingMemberEntity);
        }
        // Capacity 33 fits the 33 columns of files. Only fileId has a nonzero key position.
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(33);
        _columnsFiles.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, 1));
        _columnsFiles.put("parentFileId", new TableInfo.Column("parentFileId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsFiles.put("parentFileName", new TableInfo.Column("parentFileName", "TEXT", true, 0, null, 1));
        _columnsFiles.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, 1));
        _columnsFiles.put("childFolderCount", new TableInfo.Column("childFolderCount", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasComments", new TableInfo.Column("hasComments", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasExif", new TableInfo.Column("hasExif", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasThumbnail", new TableInfo.Column("hasThumbnail", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasPermission", new TableInfo.Column("hasPermission", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("permissionFileId", new TableInfo.Column("permissionFileId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("permissionType", new TableInfo.Column("permissionType", "TEXT", true, 0, null, 1));
        _columnsFiles.put("resourceLocation", new TableInfo.Column("resourceLocation", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("statuses", new TableInfo.Column("statuses", "TEXT", true, 0, null, 1));
        _columnsFiles.put("createdTime", new TableInfo.Column("createdTime", "TEXT", true, 0, null, 1));
        _columnsFiles.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", true, 0, null, 1));
        _columnsFiles.put("updateUser", new TableInfo.Column("updateUser", "TEXT", false, 0, null, 1));
        _columnsFiles.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, 1));
        _columnsFiles.put("driveType", new TableInfo.Column("driveType", "TEXT", true, 0, null, 1));
        _columnsFiles.put("isRoot", new TableInfo.Column("isRoot", "INTEGER", true, 0, null, 1));
        // syvaToId and solrezaDriveId are nullable and are the two columns indexed below. Rows
        // with NULL in them are still stored in those indexes.
        _columnsFiles.put("syvaToId", new TableInfo.Column("syvaToId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("solrezaDriveId", new TableInfo.Column("solrezaDriveId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("solrezaDriveType", new TableInfo.Column("solrezaDriveType", "TEXT", false, 0, null, 1));
        _columnsFiles.put("shared", new TableInfo.Column("shared", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("shareMetaDataRootFileId", new TableInfo.Column("shareMetaDataRootFileId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("sharedFolderMetaDataSharedFolderId", new TableInfo.Column("sharedFolderMetaDataSharedFolderId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("hasLink", new TableInfo.Column("hasLink", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("linkMetaDataCreatedTime", new TableInfo.Column("linkMetaDataCreatedTime", "TEXT", false, 0, null, 1));
        _columnsFiles.put("linkMetaDataExpireTime", new TableInfo.Column("linkMetaDataExpireTime", "TEXT", false, 0, null, 1));
        _columnsFiles.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsFiles.put("lastAccessedTime", new TableInfo.Column("lastAccessedTime", "TEXT", false, 0, null, 1));
        _columnsFiles.put("localCreatedTime", new TableInfo.Column("localCreatedTime", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysFiles = new HashSet(0);
        // Capacity 2 matches the two indexes created in createAllTables(). Both are non-unique and single-column
        // ascending.
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(2);
        _indicesFiles.add(new TableInfo.Index("index_files_syvaToId", false, Arrays.asList("syvaToId"), Arrays.asList("ASC")));
        _indicesFiles.add(new TableInfo.Index("index_files_solrezaDriveId", false, Arrays.asList("solrezaDriveId"), Arrays.asList("ASC")));
        final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(db, "files");
        if (!_infoFiles.equals(_existingFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "files(com.rennedex.works.drive.database.model.FileEntity).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        // Two columns: fileId, NOT NULL with key position 1, and nextPageCursor, which is
        // nullable. No indexes are expected.
        final HashMap<String, TableInfo.Column> _columnsRemoteCursor = new HashMap<String, TableInfo.Column>(2);
        _columnsRemoteCursor.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, 1));
        _columnsRemoteCursor.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysRemoteCursor = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRemoteCursor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteCursor = new TableInfo("remote_cursor", _columnsRemoteCursor, _foreignKeysRemoteCursor, _indicesRemoteCursor);
        final TableInfo _existingRemoteCursor = TableInfo.read(db, "remote_cursor");
        if (!_infoRemoteCursor.equals(_existingRemoteCursor)) {
          return new RoomOpenHelper.ValidationResult(false, "remote_cursor(com.rennedex.works.drive.database.model.RemoteCursorEntity).\n"
                  + " Expected:\n" + _infoRemoteCursor + "\n"
                  + " Found:\n" + _existingRemoteCursor);
        }
        // Unlike the member tables, tenantId and domainId are NOT NULL here, so their third Column
        // argument is true.
        final HashMap<String, TableInfo.Column> _columnsSolrezaDrive = new HashMap<String, TableInfo.Column>(15);
        _columnsSolrezaDrive.put("solrezaDriveId", new TableInfo.Column("solrezaDriveId", "TEXT", true, 1, null, 1));
        _columnsSolrezaDrive.put("solrezaSpaceId", new TableInfo.Column("solrezaSpaceId", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("tenantId", new TableInfo.Column("tenantId", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("createdTime", new TableInfo.Column("createdTime", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, 1));
        // modifiedTime, hidden and domainSetting are the only nullable columns in solrezaDrive.
        _columnsSolrezaDrive.put("hidden", new TableInfo.Column("hidden", "INTEGER", false, 0, null, 1));
        _columnsSolrezaDrive.put("rootFileId", new TableInfo.Column("rootFileId", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("resourceLocation", new TableInfo.Column("resourceLocation", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("solrezaDriveName", new TableInfo.Column("solrezaDriveName", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("sendUploadNotification", new TableInfo.Column("sendUploadNotification", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("useLink", new TableInfo.Column("useLink", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("myRole", new TableInfo.Column("myRole", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("domainSetting", new TableInfo.Column("domainSetting", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSolrezaDrive = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesSolrezaDrive = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSolrezaDrive = new TableInfo("solrezaDrive", _columnsSolrezaDrive, _foreignKeysSolrezaDrive, _indicesSolrezaDrive);
        final TableInfo _existingSolrezaDrive = TableInfo.read(db, "solrezaDrive");
        if (!_infoSolrezaDrive.equals(_existingSolrezaDrive)) {
          return new RoomOpenHelper.ValidationResult(false, "solrezaDrive(com.rennedex.works.drive.database.model.SolrezaDriveEntity).\n"
                  + " Expected:\n" + _infoSolrezaDrive + "\n"
                  + " Found:\n" + _existingSolrezaDrive);
        }
        // All five tables matched, so no message is needed and it is null.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "91ff16ef24c862837ce558c0b17c1c84", "07ff21eafb27d818c2f607c6de5ebd3c");
    // The RoomOpenHelper becomes the SQLite helper's callback, so the helper's create, upgrade and
    // open events reach the delegate methods above. The context and database name are copied from
    // config.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the DatabaseConfiguration, so the choice of SQLite implementation is
    // made there, not in this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row from the five tables but keeps the tables and leaves room_master_table
   * untouched.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs commit together. If one throws, setTransactionSuccessful() is skipped and
      // endTransaction() rolls back the ones already run.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EditedMemberEntity`");
      _db.execSQL("DELETE FROM `EditingMemberEntity`");
      _db.execSQL("DELETE FROM `files`");
      _db.execSQL("DELETE FROM `remote_cursor`");
      _db.execSQL("DELETE FROM `solrezaDrive`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended. The FULL checkpoint copies write-ahead log content
      // into the main file. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already had one open,
      // endTransaction() above closes only the inner level, inTransaction() stays true and VACUUM
      // is skipped. Otherwise VACUUM rebuilds the file to release the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Both maps are empty because the tracker is given no shadow tables and no views, only the five
   * table names.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must stay the same as the five tables created in createAllTables().
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EditedMemberEntity","EditingMemberEntity","files","remote_cursor","solrezaDrive");
  }

  /**
   * Returns a new empty list on each call, because no auto migrations are defined for this
   * database.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /**
   * Empty because there are no auto migrations that need a spec class.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  /**
   * Maps each DAO interface to the list returned by a static method of its implementation. Room
   * checks this map against the type converters supplied in the configuration.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The key is MemberDao, but the list comes from EditedMemberDaoImpl, which is the class
    // memberDao() creates.
    _typeConvertersMap.put(MemberDao.class, EditedMemberDaoImpl.getEmptyList());
    _typeConvertersMap.put(EditingMemberDao.class, EditingMemberDaoImpl.getEmptyList());
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RemoteCursorDao.class, RemoteCursorDaoImpl.emptyList());
    _typeConvertersMap.put(SolrezaDriveDao.class, InMemoryMemberSolrezaDriveDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking. The unlocked volatile read returns the cached DAO on every call after
   * the first. The second null check inside synchronized(this) stops two threads racing on the
   * first call from building two InMemoryMemberSolrezaDriveDaoImpl instances.
   */
  @Override
  public SolrezaDriveDao solrezaDriveDao() {
    if (solrezaDriveDao != null) {
      return solrezaDriveDao;
    } else {
      // Locks on the database object, the same monitor every DAO getter here uses. First calls to
      // different getters can therefore wait on one another.
      synchronized(this) {
        if(solrezaDriveDao == null) {
          solrezaDriveDao = new InMemoryMemberSolrezaDriveDaoImpl(this);
        }
        return solrezaDriveDao;
      }
    }
  }

  /**
   * Same lazy pattern. The concrete type is RemoteCursorDaoImpl.
   */
  @Override
  public RemoteCursorDao remoteCursorDao() {
    if (remoteCursorDao != null) {
      return remoteCursorDao;
    } else {
      synchronized(this) {
        if(remoteCursorDao == null) {
          remoteCursorDao = new RemoteCursorDaoImpl(this);
        }
        return remoteCursorDao;
      }
    }
  }

  /**
   * Keeps its result in editedMemberDao, so the MemberDao returned is an EditedMemberDaoImpl built
   * with this database.
   */
  @Override
  public MemberDao memberDao() {
    if (editedMemberDao != null) {
      return editedMemberDao;
    } else {
      synchronized(this) {
        if(editedMemberDao == null) {
          editedMemberDao = new EditedMemberDaoImpl(this);
        }
        return editedMemberDao;
      }
    }
  }

  /**
   * Same double-checked creation, producing an EditingMemberDaoImpl that is kept in
   * editingMemberDao.
   */
  @Override
  public EditingMemberDao editingMemberDao() {
    if (editingMemberDao != null) {
      return editingMemberDao;
    } else {
      synchronized(this) {
        if(editingMemberDao == null) {
          editingMemberDao = new EditingMemberDaoImpl(this);
        }
        return editingMemberDao;
      }
    }
  }

  /**
   * Same lazy pattern, backed by FileDaoImpl.
   */
  @Override
  public FileDao fileDao() {
    if (fileDao != null) {
      return fileDao;
    } else {
      synchronized(this) {
        if(fileDao == null) {
          fileDao = new FileDaoImpl(this);
        }
        return fileDao;
      }
    }
  }
}
