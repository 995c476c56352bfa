package com.rennedex.works.drive.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.q_2;
import androidx.room.y_2;

import drive.database.dao.SolrezaDriveDao;
import drive.database.dao.SolrezaDriveDaoImpl2;
import drive.database.dao.FileDao;
import drive.database.dao.RemoteCursorDao;
import drive.database.dao.RemoteCursorDaoImpl;
import drive.database.dao.FileDaoImpl;
import drive.database.dao2.EditedMemberDaoImpl;
import drive.database.dao2.EditingMemberDao;
import drive.database.dao2.EditingMemberDaoImpl;
import drive.database.dao2.MemberDao;

import g3.f_2;

import i3.g_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens the database for the five tables listed in g(), and creates each DAO lazily on first
 * request.
 */
public final class InMemoryMemberDatabase_Impl extends InMemoryMemberDatabase {
  /**
   * Volatile so the unlocked null check in the getters below only sees a fully constructed DAO.
   */
  private volatile MemberDao editedMemberDao;

  private volatile EditingMemberDao editingMemberDao;

  private volatile FileDao fileDao;

  private volatile RemoteCursorDao remoteCursorDao;

  private volatile SolrezaDriveDao solrezaDriveDao;

  @Override
  @NonNull
  protected i3.h_2 h(@NonNull final androidx.room.h_2 config) {
    // The statements in a() must produce exactly the tables and indexes that g() expects, or g()
    // reports a mismatch.
    final y_2 _openCallback = new y_2(config, new y_2.b_2(2) {
      @Override
      public void a(@NonNull final g_2 db) {
        // Column order, types and NOT NULL flags here must match the descriptors built in g(). The
        // composite key means one row per dependencyId and memberId pair.
        db.C("CREATE TABLE IF NOT EXISTS `EditedMemberEntity` (`dependencyId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `type` TEXT NOT NULL, `permissionType` TEXT, `role` TEXT NOT NULL, `name` TEXT, `email` TEXT, `department` TEXT, `position` TEXT, `company` TEXT, `tenantId` INTEGER, `domainId` INTEGER, `profileImage` TEXT, `level` TEXT, `i18nName` TEXT, `nickName` TEXT, `executive` INTEGER, `addedTime` INTEGER, `serverIndex` INTEGER, PRIMARY KEY(`dependencyId`, `memberId`))");
        // Same layout as EditedMemberEntity, but checked separately in g(), so a change to one
        // table must be made in both places.
        db.C("CREATE TABLE IF NOT EXISTS `EditingMemberEntity` (`dependencyId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `type` TEXT NOT NULL, `permissionType` TEXT, `role` TEXT NOT NULL, `name` TEXT, `email` TEXT, `department` TEXT, `position` TEXT, `company` TEXT, `tenantId` INTEGER, `domainId` INTEGER, `profileImage` TEXT, `level` TEXT, `i18nName` TEXT, `nickName` TEXT, `executive` INTEGER, `addedTime` INTEGER, `serverIndex` INTEGER, PRIMARY KEY(`dependencyId`, `memberId`))");
        db.C("CREATE TABLE IF NOT EXISTS `files` (`fileId` TEXT NOT NULL, `parentFileId` TEXT, `fileName` TEXT NOT NULL, `parentFileName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `childFolderCount` INTEGER NOT NULL, `hasComments` INTEGER NOT NULL, `hasExif` INTEGER NOT NULL, `hasThumbnail` INTEGER NOT NULL, `hasPermission` INTEGER NOT NULL, `permissionFileId` TEXT, `permissionType` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `statuses` TEXT NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT NOT NULL, `updateUser` TEXT, `downloadUrl` TEXT, `driveType` TEXT NOT NULL, `isRoot` INTEGER NOT NULL, `syvaToId` TEXT, `solrezaDriveId` TEXT, `solrezaDriveType` TEXT, `shared` INTEGER, `shareMetaDataRootFileId` TEXT, `sharedFolderMetaDataSharedFolderId` TEXT, `hasLink` INTEGER, `linkMetaDataCreatedTime` TEXT, `linkMetaDataExpireTime` TEXT, `content` TEXT, `lastAccessedTime` TEXT, `localCreatedTime` INTEGER, PRIMARY KEY(`fileId`))");
        // These two index names must match the entries added to _indicesFiles in g().
        db.C("CREATE INDEX IF NOT EXISTS `index_files_syvaToId` ON `files` (`syvaToId`)");
        db.C("CREATE INDEX IF NOT EXISTS `index_files_solrezaDriveId` ON `files` (`solrezaDriveId`)");
        db.C("CREATE TABLE IF NOT EXISTS `remote_cursor` (`fileId` TEXT NOT NULL, `nextPageCursor` TEXT, PRIMARY KEY(`fileId`))");
        db.C("CREATE TABLE IF NOT EXISTS `solrezaDrive` (`solrezaDriveId` TEXT NOT NULL, `solrezaSpaceId` TEXT NOT NULL, `type` TEXT NOT NULL, `tenantId` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT, `hidden` INTEGER, `rootFileId` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `solrezaDriveName` TEXT NOT NULL, `sendUploadNotification` INTEGER NOT NULL, `useLink` INTEGER NOT NULL, `myRole` TEXT NOT NULL, `domainSetting` TEXT, PRIMARY KEY(`solrezaDriveId`))");
        db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity literal is the same as the first string passed to the y_2 constructor
        // below. Change both together.
        db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91ff16ef24c862837ce558c0b17c1c84')");
      }

      @Override
      public void b(@NonNull final g_2 db) {
        // Only the five entity tables are dropped. room_master_table is left in place.
        db.C("DROP TABLE IF EXISTS `EditedMemberEntity`");
        db.C("DROP TABLE IF EXISTS `EditingMemberEntity`");
        db.C("DROP TABLE IF EXISTS `files`");
        db.C("DROP TABLE IF EXISTS `remote_cursor`");
        db.C("DROP TABLE IF EXISTS `solrezaDrive`");
        // Reads mCallbacks once into a local, so the null check and the loop use the same list.
        final List<? extends RoomDatabase.b_2> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(@NonNull final g_2 db) {
        // Tells each registered callback through its a() method. The tables are not touched here.
        final List<? extends RoomDatabase.b_2> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(@NonNull final g_2 db) {
        // mDatabase is assigned before y(db) and the callbacks run, so both run with the field
        // already set.
        mDatabase = db;
        y(db);
        final List<? extends RoomDatabase.b_2> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      // Does nothing on purpose.
      @Override
      public void e(@NonNull final g_2 db) {
      }

      @Override
      public void f(@NonNull final g_2 db) {
        g3.b_2.b(db);
      }

      @Override
      @NonNull
      public y_2.c_2 g(@NonNull final g_2 db) {
        // Expected layout of EditedMemberEntity, with 19 columns sized to match the CREATE
        // statement. The 1 and 2 follow the order of PRIMARY KEY(dependencyId, memberId). Every
        // other column carries 0.
        final HashMap<String, f_2.a_2> _columnsEditedMemberEntity = new HashMap<String, f_2.a_2>(19);
        _columnsEditedMemberEntity.put("dependencyId", new f_2.a_2("dependencyId", "TEXT", true, 1, null, 1));
        _columnsEditedMemberEntity.put("memberId", new f_2.a_2("memberId", "TEXT", true, 2, null, 1));
        _columnsEditedMemberEntity.put("type", new f_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsEditedMemberEntity.put("permissionType", new f_2.a_2("permissionType", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("role", new f_2.a_2("role", "TEXT", true, 0, null, 1));
        _columnsEditedMemberEntity.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("email", new f_2.a_2("email", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("department", new f_2.a_2("department", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("position", new f_2.a_2("position", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("company", new f_2.a_2("company", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("tenantId", new f_2.a_2("tenantId", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("domainId", new f_2.a_2("domainId", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("profileImage", new f_2.a_2("profileImage", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("level", new f_2.a_2("level", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("i18nName", new f_2.a_2("i18nName", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("nickName", new f_2.a_2("nickName", "TEXT", false, 0, null, 1));
        _columnsEditedMemberEntity.put("executive", new f_2.a_2("executive", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("addedTime", new f_2.a_2("addedTime", "INTEGER", false, 0, null, 1));
        _columnsEditedMemberEntity.put("serverIndex", new f_2.a_2("serverIndex", "INTEGER", false, 0, null, 1));
        // No foreign keys or indexes are expected, so an extra index on the real table also counts
        // as a mismatch.
        final HashSet _foreignKeysEditedMemberEntity = new HashSet(0);
        final HashSet<f_2.e_2> _indicesEditedMemberEntity = new HashSet<f_2.e_2>(0);
        final f_2 _infoEditedMemberEntity = new f_2("EditedMemberEntity", _columnsEditedMemberEntity, _foreignKeysEditedMemberEntity, _indicesEditedMemberEntity);
        final f_2 _existingEditedMemberEntity = f_2.a(db, "EditedMemberEntity");
        // Returns at the first table that differs, so the tables after it are not checked. The
        // message holds both descriptions for diagnosis.
        if (!_infoEditedMemberEntity.equals(_existingEditedMemberEntity)) {
          return new y_2.c_2(false, "EditedMemberEntity(com.rennedex.works.drive.database.model.inmemory.EditedMemberEntity).\n"
                  + " Expected:\n" + _infoEditedMemberEntity + "\n"
                  + " Found:\n" + _existingEditedMemberEntity);
        }
        // Checked separately from EditedMemberEntity even though the columns are identical.
        final HashMap<String, f_2.a_2> _columnsEditingMemberEntity = new HashMap<String, f_2.a_2>(19);
        _columnsEditingMemberEntity.put("dependencyId", new f_2.a_2("dependencyId", "TEXT", true, 1, null, 1));
        _columnsEditingMemberEntity.put("memberId", new f_2.a_2("memberId", "TEXT", true, 2, null, 1));
        _columnsEditingMemberEntity.put("type", new f_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsEditingMemberEntity.put("permissionType", new f_2.a_2("permissionType", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("role", new f_2.a_2("role", "TEXT", true, 0, null, 1));
        _columnsEditingMemberEntity.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("email", new f_2.a_2("email", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("department", new f_2.a_2("department", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("position", new f_2.a_2("position", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("company", new f_2.a_2("company", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("tenantId", new f_2.a_2("tenantId", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("domainId", new f_2.a_2("domainId", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("profileImage", new f_2.a_2("profileImage", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("level", new f_2.a_2("level", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("i18nName", new f_2.a_2("i18nName", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("nickName", new f_2.a_2("nickName", "TEXT", false, 0, null, 1));
        _columnsEditingMemberEntity.put("executive", new f_2.a_2("executive", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("addedTime", new f_2.a_2("addedTime", "INTEGER", false, 0, null, 1));
        _columnsEditingMemberEntity.put("serverIndex", new f_2.a_2("serverIndex", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysEditingMemberEntity = new HashSet(0);
        final HashSet<f_2.e_2> _indicesEditingMemberEntity = new HashSet<f_2.e_2>(0);
        final f_2 _infoEditingMemberEntity = new f_2("EditingMemberEntity", _columnsEditingMemberEntity, _foreignKeysEditingMemberEntity, _indicesEditingMemberEntity);
        final f_2 _existingEditingMemberEntity = f_2.a(db, "EditingMemberEntity");
        if (!_infoEditingMemberEntity.equals(_existingEditingMemberEntity)) {
          return new y_2.c_2(false, "EditingMemberEntity(com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity).\n"
                  + " Expected:\n" + _infoEditingMemberEntity + "\n"
                  + " Found:\n" + _existingEditingMemberEntity);
        }
        // 33 descriptors, one for each column in the files CREATE statement. fileId is the only
        // key column.
        final HashMap<String, f_2.a_2> _columnsFiles = new HashMap<String, f_2.a_2>(33);
        _columnsFiles.put("fileId", new f_2.a_2("fileId", "TEXT", true, 1, null, 1));
        _columnsFiles.put("parentFileId", new f_2.a_2("parentFileId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("fileName", new f_2.a_2("fileName", "TEXT", true, 0, null, 1));
        _columnsFiles.put("parentFileName", new f_2.a_2("parentFileName", "TEXT", true, 0, null, 1));
        _columnsFiles.put("fileSize", new f_2.a_2("fileSize", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("fileType", new f_2.a_2("fileType", "TEXT", true, 0, null, 1));
        _columnsFiles.put("childFolderCount", new f_2.a_2("childFolderCount", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasComments", new f_2.a_2("hasComments", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasExif", new f_2.a_2("hasExif", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasThumbnail", new f_2.a_2("hasThumbnail", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("hasPermission", new f_2.a_2("hasPermission", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("permissionFileId", new f_2.a_2("permissionFileId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("permissionType", new f_2.a_2("permissionType", "TEXT", true, 0, null, 1));
        _columnsFiles.put("resourceLocation", new f_2.a_2("resourceLocation", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("statuses", new f_2.a_2("statuses", "TEXT", true, 0, null, 1));
        _columnsFiles.put("createdTime", new f_2.a_2("createdTime", "TEXT", true, 0, null, 1));
        _columnsFiles.put("modifiedTime", new f_2.a_2("modifiedTime", "TEXT", true, 0, null, 1));
        _columnsFiles.put("updateUser", new f_2.a_2("updateUser", "TEXT", false, 0, null, 1));
        _columnsFiles.put("downloadUrl", new f_2.a_2("downloadUrl", "TEXT", false, 0, null, 1));
        _columnsFiles.put("driveType", new f_2.a_2("driveType", "TEXT", true, 0, null, 1));
        _columnsFiles.put("isRoot", new f_2.a_2("isRoot", "INTEGER", true, 0, null, 1));
        _columnsFiles.put("syvaToId", new f_2.a_2("syvaToId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("solrezaDriveId", new f_2.a_2("solrezaDriveId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("solrezaDriveType", new f_2.a_2("solrezaDriveType", "TEXT", false, 0, null, 1));
        _columnsFiles.put("shared", new f_2.a_2("shared", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("shareMetaDataRootFileId", new f_2.a_2("shareMetaDataRootFileId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("sharedFolderMetaDataSharedFolderId", new f_2.a_2("sharedFolderMetaDataSharedFolderId", "TEXT", false, 0, null, 1));
        _columnsFiles.put("hasLink", new f_2.a_2("hasLink", "INTEGER", false, 0, null, 1));
        _columnsFiles.put("linkMetaDataCreatedTime", new f_2.a_2("linkMetaDataCreatedTime", "TEXT", false, 0, null, 1));
        _columnsFiles.put("linkMetaDataExpireTime", new f_2.a_2("linkMetaDataExpireTime", "TEXT", false, 0, null, 1));
        _columnsFiles.put("content", new f_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsFiles.put("lastAccessedTime", new f_2.a_2("lastAccessedTime", "TEXT", false, 0, null, 1));
        _columnsFiles.put("localCreatedTime", new f_2.a_2("localCreatedTime", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysFiles = new HashSet(0);
        // Capacity 2 matches the two indexes created in a(). Both are non-unique and single-column
        // ascending.
        final HashSet<f_2.e_2> _indicesFiles = new HashSet<f_2.e_2>(2);
        _indicesFiles.add(new f_2.e_2("index_files_syvaToId", false, Arrays.asList("syvaToId"), Arrays.asList("ASC")));
        _indicesFiles.add(new f_2.e_2("index_files_solrezaDriveId", false, Arrays.asList("solrezaDriveId"), Arrays.asList("ASC")));
        final f_2 _infoFiles = new f_2("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final f_2 _existingFiles = f_2.a(db, "files");
        if (!_infoFiles.equals(_existingFiles)) {
          return new y_2.c_2(false, "files(com.rennedex.works.drive.database.model.FileEntity).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        // Only fileId is required. nextPageCursor may be null.
        final HashMap<String, f_2.a_2> _columnsRemoteCursor = new HashMap<String, f_2.a_2>(2);
        _columnsRemoteCursor.put("fileId", new f_2.a_2("fileId", "TEXT", true, 1, null, 1));
        _columnsRemoteCursor.put("nextPageCursor", new f_2.a_2("nextPageCursor", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysRemoteCursor = new HashSet(0);
        final HashSet<f_2.e_2> _indicesRemoteCursor = new HashSet<f_2.e_2>(0);
        final f_2 _infoRemoteCursor = new f_2("remote_cursor", _columnsRemoteCursor, _foreignKeysRemoteCursor, _indicesRemoteCursor);
        final f_2 _existingRemoteCursor = f_2.a(db, "remote_cursor");
        if (!_infoRemoteCursor.equals(_existingRemoteCursor)) {
          return new y_2.c_2(false, "remote_cursor(com.rennedex.works.drive.database.model.RemoteCursorEntity).\n"
                  + " Expected:\n" + _infoRemoteCursor + "\n"
                  + " Found:\n" + _existingRemoteCursor);
        }
        // tenantId and domainId are NOT NULL here, unlike the nullable columns with the same names
        // in the member tables.
        final HashMap<String, f_2.a_2> _columnsSolrezaDrive = new HashMap<String, f_2.a_2>(15);
        _columnsSolrezaDrive.put("solrezaDriveId", new f_2.a_2("solrezaDriveId", "TEXT", true, 1, null, 1));
        _columnsSolrezaDrive.put("solrezaSpaceId", new f_2.a_2("solrezaSpaceId", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("type", new f_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("tenantId", new f_2.a_2("tenantId", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("domainId", new f_2.a_2("domainId", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("createdTime", new f_2.a_2("createdTime", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("modifiedTime", new f_2.a_2("modifiedTime", "TEXT", false, 0, null, 1));
        _columnsSolrezaDrive.put("hidden", new f_2.a_2("hidden", "INTEGER", false, 0, null, 1));
        _columnsSolrezaDrive.put("rootFileId", new f_2.a_2("rootFileId", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("resourceLocation", new f_2.a_2("resourceLocation", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("solrezaDriveName", new f_2.a_2("solrezaDriveName", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("sendUploadNotification", new f_2.a_2("sendUploadNotification", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("useLink", new f_2.a_2("useLink", "INTEGER", true, 0, null, 1));
        _columnsSolrezaDrive.put("myRole", new f_2.a_2("myRole", "TEXT", true, 0, null, 1));
        _columnsSolrezaDrive.put("domainSetting", new f_2.a_2("domainSetting", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSolrezaDrive = new HashSet(0);
        final HashSet<f_2.e_2> _indicesSolrezaDrive = new HashSet<f_2.e_2>(0);
        final f_2 _infoSolrezaDrive = new f_2("solrezaDrive", _columnsSolrezaDrive, _foreignKeysSolrezaDrive, _indicesSolrezaDrive);
        final f_2 _existingSolrezaDrive = f_2.a(db, "solrezaDrive");
        if (!_infoSolrezaDrive.equals(_existingSolrezaDrive)) {
          return new y_2.c_2(false, "solrezaDrive(com.rennedex.works.drive.database.model.SolrezaDriveEntity).\n"
                  + " Expected:\n" + _infoSolrezaDrive + "\n"
                  + " Found:\n" + _existingSolrezaDrive);
        }
        // Reached only when all five tables match their expected layout.
        return new y_2.c_2(true, null);
      }
    }, "91ff16ef24c862837ce558c0b17c1c84", "07ff21eafb27d818c2f607c6de5ebd3c");
    // The helper is built with the name, context and open callback taken from config.
    final i3.h_2.b_2 _sqliteConfig = i3.h_2.b_2.a(config.context).d(config.name).c(_openCallback).b();
    final i3.h_2 _helper = config.sqliteOpenHelperFactory.a(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected q_2 g() {
    // No shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must stay the same as the five tables created in a().
    return new q_2(this, _shadowTablesMap, _viewTables, "EditedMemberEntity","EditingMemberEntity","files","remote_cursor","solrezaDrive");
  }

  @Override
  @NonNull
  public List j(@NonNull final Map autoMigrationSpecs) {
    // No automatic migrations are supplied. Any version steps must come from elsewhere.
    return new ArrayList<d3.b_2>();
  }

  @Override
  @NonNull
  public Set p() {
    // Always a new empty set.
    return new HashSet();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> q() {
    // Keyed by DAO interface. Each value is whatever list the matching implementation class
    // returns from its static method.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MemberDao.class, EditedMemberDaoImpl.getEmptyList());
    _typeConvertersMap.put(EditingMemberDao.class, EditingMemberDaoImpl.getEmptyList());
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RemoteCursorDao.class, RemoteCursorDaoImpl.emptyList());
    _typeConvertersMap.put(SolrezaDriveDao.class, SolrezaDriveDaoImpl2.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public SolrezaDriveDao solrezaDriveDao() {
    // Double-checked locking: the unlocked read is the fast path, and the check inside the lock
    // stops two threads both creating an instance. Each getter creates at most one DAO per
    // database object.
    if (solrezaDriveDao != null) {
      return solrezaDriveDao;
    } else {
      synchronized(this) {
        if(solrezaDriveDao == null) {
          solrezaDriveDao = new SolrezaDriveDaoImpl2(this);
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
   * Same lazy pattern. The MemberDao field is filled with EditedMemberDaoImpl.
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
   * Same lazy pattern, backed by EditingMemberDaoImpl.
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
