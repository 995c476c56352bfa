/*
 * Supplies the concrete Room database for the drive data. It creates, drops, validates and clears
 * 19 SQLite tables, and it hands out one lazily built DAO from each of its 19 accessors. Opening
 * goes through createOpenHelper: a RoomOpenHelper delegate creates the schema on a fresh file,
 * checks an existing file against expected TableInfo descriptions, and turns on foreign keys
 * before any registered callback runs. The cached DAO fields are shared state, guarded by
 * double-checked locking on this instance. The table list is repeated in createAllTables,
 * dropAllTables, clearAllTables, createInvalidationTracker and onValidateSchema, and all five must
 * change together when a table is added or removed.
 */
package com.rennedex.works.drive.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import drive.database.dao.CachedFileDao;
import drive.database.dao.CachedFileDaoImpl;
import drive.database.dao.SolrezaDriveDao;
import drive.database.dao.SolrezaDriveDaoImpl;
import drive.database.dao.DownloadFileDao;
import drive.database.dao.DriveMemberDao;
import drive.database.dao.DriveTypeDao;
import drive.database.dao.FavoriteDao;
import drive.database.dao.FavoriteDaoImpl;
import drive.database.dao.FileDao;
import drive.database.dao.FileDaoImpl;
import drive.database.dao.FileSortDaoImpl;
import drive.database.dao.FileSortDao;
import drive.database.dao.LocalFileDao;
import drive.database.dao.MemberDaoImpl;
import drive.database.dao.OfflineFileDao;
import drive.database.dao.ProtectedFileDao;
import drive.database.dao.ProtectedFileDaoImpl;
import drive.database.dao.RecentActionDao;
import drive.database.dao.RecentActionDaoImpl;
import drive.database.dao.RemoteCursorDao;
import drive.database.dao.RemoteCursorDaoImpl;
import drive.database.dao.RoomTransferFileDao;
import drive.database.dao.SearchContentDaoImpl;
import drive.database.dao.SearchFolderDaoImpl;
import drive.database.dao.SearchFolderRecentDao;
import drive.database.dao.SearchFolderRecentDao2;
import drive.database.dao.SearchNameDao;
import drive.database.dao.SearchRecentDao;
import drive.database.dao.SearchRecentDaoImpl;
import drive.database.dao.SyvaToDao;
import drive.database.dao.SyvaToDaoImpl;
import drive.database.dao.ShareLinkByMeDaoImpl;
import drive.database.dao.ShareLinkDaoImpl;
import drive.database.dao.SharedFolderDao;
import drive.database.dao.SharedFolderDaoImpl;
import drive.database.dao.TrashDao;
import drive.database.dao.TransferDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends DriveDatabase by implementing its abstract DAO accessors and the open, clear and
 * tracking hooks that the Room base class calls. Its own mutable state is the 19 cached DAO
 * references. It also uses mDatabase and mCallbacks, which belong to the base class.
 */
public final class DriveDatabase_Impl extends DriveDatabase {
  /**
   * Each DAO reference starts null and is written at most once, by its accessor below, while the
   * lock is held. The volatile modifier matters for the unlocked first read in the accessor.
   * Without it, a thread could see a non-null reference before the DAO constructor's writes are
   * visible, and then use a half-built object. Nothing in this class ever clears these fields, so
   * one DAO instance serves the whole life of this database object.
   */
  private volatile FileDao fileDao;

  private volatile RemoteCursorDao remoteCursorDao;

  private volatile SearchRecentDao searchRecentDao;

  private volatile OfflineFileDao offlineFileDao;

  private volatile TrashDao trashDao;

  private volatile LocalFileDao localFileDao;

  /**
   * Declared as SearchFolderRecentDao2, the type that the searchFolderRecentDao accessor returns.
   * The object stored here is a SearchFolderRecentDao built with this database.
   */
  private volatile SearchFolderRecentDao2 searchFolderRecentDao;

  private volatile SyvaToDao syvaToDao;

  private volatile DriveMemberDao driveMemberDao;

  private volatile SharedFolderDao sharedFolderDao;

  private volatile SolrezaDriveDao solrezaDriveDao;

  private volatile RecentActionDao recentActionDao;

  private volatile FileSortDao fileSortDao;

  private volatile TransferDao transferDao;

  private volatile FavoriteDao favoriteDao;

  private volatile ProtectedFileDao protectedFileDao;

  private volatile DownloadFileDao downloadFileDao;

  private volatile DriveTypeDao driveTypeDao;

  /**
   * Last of the 19 cached DAO fields. Each one pairs with exactly one accessor below and one entry
   * in getRequiredTypeConverters, so adding a DAO means touching all three places.
   */
  private volatile CachedFileDao cachedFileDao;

  /**
   * Returns the single SolrezaDriveDao for this database and creates a SolrezaDriveDaoImpl on
   * first use. Every accessor below repeats this pattern: a lock-free read for the common case,
   * then a locked check-and-create, so two threads racing on the first call still share one
   * instance.
   */
  @Override
  public SolrezaDriveDao solrezaDriveDao() {
    // Fast path: after the first successful call this branch is taken every time, and no lock is
    // acquired.
    if (solrezaDriveDao != null) {
      return solrezaDriveDao;
    } else {
      // The monitor is this database object, shared by all 19 accessors, so first calls to
      // different DAOs briefly wait on each other. Any outside code that synchronizes on the
      // database instance also contends for this lock.
      synchronized(this) {
        // Second check inside the lock. Another thread may have created the DAO while this one
        // waited. Without this test that instance would be replaced, and two live DAOs would exist
        // for the same accessor.
        if(solrezaDriveDao == null) {
          // The DAO receives this database as its constructor argument. It is built while the lock
          // is held, so a slow constructor delays every other accessor that is still on its first
          // call.
          solrezaDriveDao = new SolrezaDriveDaoImpl(this);
        }
        // Returning from inside the synchronized block reads the field after the write above, so
        // the caller always gets the instance that is stored.
        return solrezaDriveDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as solrezaDriveDao, here producing a RemoteCursorDaoImpl bound to
   * this database. Later calls return that object without locking.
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
   * Builds FavoriteDaoImpl once and returns the same object afterwards. clearAllTables deletes
   * rows but never resets this or any other cached DAO field.
   */
  @Override
  public FavoriteDao favoriteDao() {
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteDaoImpl(this);
        }
        return favoriteDao;
      }
    }
  }

  /**
   * FileDao accessor using the same double-checked creation with FileDaoImpl. Every call after the
   * first returns the identical object.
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

  /**
   * Lazily creates CachedFileDaoImpl under the shared lock. getRequiredTypeConverters asks that
   * same class for its converter list.
   */
  @Override
  public CachedFileDao cachedFileDao() {
    if (cachedFileDao != null) {
      return cachedFileDao;
    } else {
      synchronized(this) {
        if(cachedFileDao == null) {
          cachedFileDao = new CachedFileDaoImpl(this);
        }
        return cachedFileDao;
      }
    }
  }

  /**
   * The field type is DriveMemberDao, while the object built is a MemberDaoImpl.
   * getRequiredTypeConverters asks MemberDaoImpl for its converter list under the DriveMemberDao
   * key.
   */
  @Override
  public DriveMemberDao driveMemberDao() {
    if (driveMemberDao != null) {
      return driveMemberDao;
    } else {
      synchronized(this) {
        if(driveMemberDao == null) {
          driveMemberDao = new MemberDaoImpl(this);
        }
        return driveMemberDao;
      }
    }
  }

  /**
   * Creates FileSortDaoImpl on first call. Concurrent first callers serialize on this instance and
   * all receive the one stored object.
   */
  @Override
  public FileSortDao fileSortDao() {
    if (fileSortDao != null) {
      return fileSortDao;
    } else {
      synchronized(this) {
        if(fileSortDao == null) {
          fileSortDao = new FileSortDaoImpl(this);
        }
        return fileSortDao;
      }
    }
  }

  /**
   * ProtectedFileDao accessor. The ProtectedFileDaoImpl is constructed once with this database and
   * reused on every later call.
   */
  @Override
  public ProtectedFileDao protectedFileDao() {
    if (protectedFileDao != null) {
      return protectedFileDao;
    } else {
      synchronized(this) {
        if(protectedFileDao == null) {
          protectedFileDao = new ProtectedFileDaoImpl(this);
        }
        return protectedFileDao;
      }
    }
  }

  /**
   * Lazily builds RecentActionDaoImpl. As with every accessor here, the instance is kept for the
   * life of this object.
   */
  @Override
  public RecentActionDao recentActionDao() {
    if (recentActionDao != null) {
      return recentActionDao;
    } else {
      synchronized(this) {
        if(recentActionDao == null) {
          recentActionDao = new RecentActionDaoImpl(this);
        }
        return recentActionDao;
      }
    }
  }

  /**
   * Returns the TrashDao, built as a SearchContentDaoImpl. getRequiredTypeConverters asks the same
   * class for converters under the TrashDao key, so the two places stay paired.
   */
  @Override
  public TrashDao trashDao() {
    if (trashDao != null) {
      return trashDao;
    } else {
      synchronized(this) {
        if(trashDao == null) {
          trashDao = new SearchContentDaoImpl(this);
        }
        return trashDao;
      }
    }
  }

  /**
   * Returns the LocalFileDao, built as a SearchFolderDaoImpl. The converter map uses that class
   * under the LocalFileDao key.
   */
  @Override
  public LocalFileDao localFileDao() {
    if (localFileDao != null) {
      return localFileDao;
    } else {
      synchronized(this) {
        if(localFileDao == null) {
          localFileDao = new SearchFolderDaoImpl(this);
        }
        return localFileDao;
      }
    }
  }

  /**
   * Stores a SearchFolderRecentDao under the SearchFolderRecentDao2 type. The converter map pairs
   * the same two types.
   */
  @Override
  public SearchFolderRecentDao2 searchFolderRecentDao() {
    if (searchFolderRecentDao != null) {
      return searchFolderRecentDao;
    } else {
      synchronized(this) {
        if(searchFolderRecentDao == null) {
          searchFolderRecentDao = new SearchFolderRecentDao(this);
        }
        return searchFolderRecentDao;
      }
    }
  }

  /**
   * Returns the OfflineFileDao, built as a SearchNameDao with this database. The converter list
   * for OfflineFileDao also comes from SearchNameDao.
   */
  @Override
  public OfflineFileDao offlineFileDao() {
    if (offlineFileDao != null) {
      return offlineFileDao;
    } else {
      synchronized(this) {
        if(offlineFileDao == null) {
          offlineFileDao = new SearchNameDao(this);
        }
        return offlineFileDao;
      }
    }
  }

  /**
   * Creates SearchRecentDaoImpl once and reuses it. Its converters are listed under
   * SearchRecentDao in getRequiredTypeConverters.
   */
  @Override
  public SearchRecentDao searchRecentDao() {
    if (searchRecentDao != null) {
      return searchRecentDao;
    } else {
      synchronized(this) {
        if(searchRecentDao == null) {
          searchRecentDao = new SearchRecentDaoImpl(this);
        }
        return searchRecentDao;
      }
    }
  }

  /**
   * Builds SyvaToDaoImpl on first use. Its converter list comes from a method on that class named
   * getRequiredTypeConverters.
   */
  @Override
  public SyvaToDao syvaToDao() {
    if (syvaToDao != null) {
      return syvaToDao;
    } else {
      synchronized(this) {
        if(syvaToDao == null) {
          syvaToDao = new SyvaToDaoImpl(this);
        }
        return syvaToDao;
      }
    }
  }

  /**
   * Returns the DownloadFileDao, built as a ShareLinkByMeDaoImpl. The converter map takes its list
   * from the same class.
   */
  @Override
  public DownloadFileDao downloadFileDao() {
    if (downloadFileDao != null) {
      return downloadFileDao;
    } else {
      synchronized(this) {
        if(downloadFileDao == null) {
          downloadFileDao = new ShareLinkByMeDaoImpl(this);
        }
        return downloadFileDao;
      }
    }
  }

  /**
   * Returns the DriveTypeDao, built as a ShareLinkDaoImpl. The converter map pairs the
   * DriveTypeDao key with that class's list.
   */
  @Override
  public DriveTypeDao driveTypeDao() {
    if (driveTypeDao != null) {
      return driveTypeDao;
    } else {
      synchronized(this) {
        if(driveTypeDao == null) {
          driveTypeDao = new ShareLinkDaoImpl(this);
        }
        return driveTypeDao;
      }
    }
  }

  /**
   * Creates SharedFolderDaoImpl once. Its converter list is read through getConverterClasses on
   * the same class.
   */
  @Override
  public SharedFolderDao sharedFolderDao() {
    if (sharedFolderDao != null) {
      return sharedFolderDao;
    } else {
      synchronized(this) {
        if(sharedFolderDao == null) {
          sharedFolderDao = new SharedFolderDaoImpl(this);
        }
        return sharedFolderDao;
      }
    }
  }

  /**
   * Last accessor, creating a RoomTransferFileDao. Unlike the other entries, its converter map
   * entry is an inline empty list rather than one asked from the class.
   */
  @Override
  public TransferDao transferDao() {
    if (transferDao != null) {
      return transferDao;
    } else {
      synchronized(this) {
        if(transferDao == null) {
          transferDao = new RoomTransferFileDao(this);
        }
        return transferDao;
      }
    }
  }

  /**
   * Empties every table in one transaction, then checkpoints the write-ahead log and compacts the
   * file. Tables keep their schema and the cached DAOs stay in place; only rows are removed. A
   * call on the main thread fails before any work is done. If any DELETE throws, all of them roll
   * back, the finally block still runs, and the exception reaches the caller.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, so
    // this blocking wipe must run on a background thread.
    super.assertNotMainThread();
    // The writable connection is fetched once, before the transaction, and reused for the deletes,
    // the checkpoint and the VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through the base class's transaction methods instead of calling _db directly keeps
      // the base class's bookkeeping in step. It also makes the 19 deletes commit or roll back as
      // one unit.
      super.beginTransaction();
      // Rows are deleted in the same order the tables are created. Foreign keys are switched on in
      // onOpen, so deleting from files also cascades to every exif row that points at a file. When
      // exif is reached below, only exif rows without a matching file, if any, remain.
      _db.execSQL("DELETE FROM `files`");
      _db.execSQL("DELETE FROM `search_folder`");
      _db.execSQL("DELETE FROM `search_recent`");
      _db.execSQL("DELETE FROM `searchName`");
      _db.execSQL("DELETE FROM `searchContent`");
      _db.execSQL("DELETE FROM `search_folder_recent`");
      _db.execSQL("DELETE FROM `favorite`");
      _db.execSQL("DELETE FROM `transferFile`");
      _db.execSQL("DELETE FROM `syvaTo`");
      _db.execSQL("DELETE FROM `solrezaDrive`");
      _db.execSQL("DELETE FROM `sharedFolder`");
      // Any exif rows left after the cascade from files are removed here, so exif ends empty
      // regardless of how its rows were written.
      _db.execSQL("DELETE FROM `exif`");
      _db.execSQL("DELETE FROM `remote_cursor`");
      _db.execSQL("DELETE FROM `recent_action`");
      _db.execSQL("DELETE FROM `MemberEntity`");
      _db.execSQL("DELETE FROM `protected`");
      _db.execSQL("DELETE FROM `shareLinkByMe`");
      _db.execSQL("DELETE FROM `shareLink`");
      _db.execSQL("DELETE FROM `linkHistory`");
      // Reached only if all 19 deletes succeeded. If any of them throws, the transaction is never
      // marked successful, and endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back depending on the flag set above. This happens before the checkpoint,
      // so the log holds the committed deletes when it is copied.
      super.endTransaction();
      // When the database runs in WAL mode, a FULL checkpoint copies committed pages from the
      // write-ahead log into the main file. The query returns a result row that nothing here
      // reads, so the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had already opened an outer
      // transaction, endTransaction above closed only the inner level; the connection is still
      // inside one, and the compaction is skipped.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so that pages freed by the deletes are given back and the file
        // shrinks on disk. On a large database this adds to the time this method blocks its
        // thread.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker that tells observers which tables changed after a write. It watches only
   * the tables named in the last argument, so a query on a table left out would not be re-run when
   * that table changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is backed by a full-text-search shadow table, so no name needs
    // mapping to another.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views, so no view needs expanding into the tables
    // beneath it.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These 19 names match, one for one, the tables created in createAllTables, dropped in
    // dropAllTables and emptied in clearAllTables. The tracker is attached to the open connection
    // later, from onOpen via internalInitInvalidationTracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "files","search_folder","search_recent","searchName","searchContent","search_folder_recent","favorite","transferFile","syvaTo","solrezaDrive","sharedFolder","exif","remote_cursor","recent_action","MemberEntity","protected","shareLinkByMe","shareLink","linkHistory");
  }

  /**
   * Builds the low-level SQLite helper and attaches a RoomOpenHelper callback whose delegate holds
   * all knowledge of the schema. On each open, RoomOpenHelper decides whether to create the
   * tables, run migrations, or only validate. The delegate methods below are the hooks it calls on
   * each of those paths.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate receives the schema version 15. After the delegate object, the call passes two
    // hash strings. The first must be identical to the one createAllTables writes into
    // room_master_table, because RoomOpenHelper compares the stored value with it when an existing
    // file is opened. Changing the schema text in only one of these places makes opening fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      // Runs when the file has no tables yet. Every statement uses IF NOT EXISTS, so running it
      // over a partly created schema skips tables already present instead of failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The files table is keyed on fileId. Its columns, types and NOT NULL flags are repeated
        // one for one in the _columnsFiles map in onValidateSchema. For example, hasExif is
        // INTEGER NOT NULL here and has type INTEGER with notNull true there, so any edit must be
        // made in both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`fileId` TEXT NOT NULL, `parentFileId` TEXT, `fileName` TEXT NOT NULL, `parentFileName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `childFolderCount` INTEGER NOT NULL, `hasComments` INTEGER NOT NULL, `hasExif` INTEGER NOT NULL, `hasThumbnail` INTEGER NOT NULL, `hasPermission` INTEGER NOT NULL, `permissionFileId` TEXT, `permissionType` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `statuses` TEXT NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT NOT NULL, `updateUser` TEXT, `downloadUrl` TEXT, `driveType` TEXT NOT NULL, `isRoot` INTEGER NOT NULL, `syvaToId` TEXT, `solrezaDriveId` TEXT, `solrezaDriveType` TEXT, `shared` INTEGER, `shareMetaDataRootFileId` TEXT, `sharedFolderMetaDataSharedFolderId` TEXT, `hasLink` INTEGER, `linkMetaDataCreatedTime` TEXT, `linkMetaDataExpireTime` TEXT, `content` TEXT, `lastAccessedTime` TEXT, `localCreatedTime` INTEGER, PRIMARY KEY(`fileId`))");
        // Non-unique indexes on the two drive id columns of files. Validation expects both under
        // exactly these names, each with one ascending column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_syvaToId` ON `files` (`syvaToId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_solrezaDriveId` ON `files` (`solrezaDriveId`)");
        // search_folder holds only a text key, so inserting a fileId that is already present
        // violates the primary key unless the insert names a conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_folder` (`fileId` TEXT NOT NULL, PRIMARY KEY(`fileId`))");
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after deletion, by
        // tracking the highest id in its sqlite_sequence table. clearAllTables deletes rows but
        // leaves those counters, so new ids continue past the old ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `searchedAt` INTEGER, `keyword` TEXT NOT NULL, `fileType` TEXT, `modifiedDate` TEXT, `searchFileId` TEXT, `searchFileResourceLocation` INTEGER, `searchFileName` TEXT)");
        // searchName has only a surrogate key, so nothing in the schema stops two rows from
        // holding the same fileId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchName` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchContent` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL, `content` TEXT)");
        // search_folder_recent holds a required keyword and a nullable searchedAt timestamp.
        // Validation expects notNull false for searchedAt.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_folder_recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchedAt` INTEGER, `keyword` TEXT NOT NULL)");
        // In favorite, quickAccessId and pinned are required, while lastAccessedTime and fileId
        // may be null. pinned is stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quickAccessId` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `lastAccessedTime` TEXT, `fileId` TEXT)");
        // isVirus defaults to 0 and solrezaDriveType to NULL, so an insert that leaves them out
        // still satisfies NOT NULL on isVirus. These defaults are checked again during validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transferFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workId` TEXT, `fileId` TEXT, `contentUrl` TEXT, `status` TEXT NOT NULL, `parentFileId` TEXT, `parentFileName` TEXT, `driveType` TEXT NOT NULL, `fileName` TEXT, `fileSize` INTEGER NOT NULL, `targetPath` TEXT, `targetFileName` TEXT, `updateUser` TEXT, `resourceLocation` TEXT, `modifiedTime` TEXT, `downloadUrl` TEXT, `transferType` TEXT NOT NULL, `errorCode` TEXT NOT NULL, `errorDescription` TEXT, `sessionId` TEXT, `createTransferWorkMills` INTEGER NOT NULL, `isOverwrite` INTEGER NOT NULL, `isVirus` INTEGER NOT NULL DEFAULT 0, `solrezaDriveType` TEXT DEFAULT NULL)");
        // In syvaTo, tenantId and domainId are required integers. The permission and role columns
        // at the end are nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `syvaTo` (`syvaToId` TEXT NOT NULL, `tenantId` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT NOT NULL, `deletionTime` TEXT, `rootFileId` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `syvaToName` TEXT NOT NULL, `description` TEXT, `accessibleRange` TEXT, `visible` INTEGER NOT NULL, `useLink` INTEGER NOT NULL, `status` TEXT NOT NULL, `accessDenies` TEXT, `quotaUsed` TEXT, `permissionType` TEXT, `myPermissionType` TEXT, `myRole` TEXT, PRIMARY KEY(`syvaToId`))");
        // solrezaDrive is keyed on solrezaDriveId, the same name as an indexed column in files. No
        // foreign key ties the two, so a files row may name a drive id that has no row here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `solrezaDrive` (`solrezaDriveId` TEXT NOT NULL, `solrezaSpaceId` TEXT NOT NULL, `type` TEXT NOT NULL, `tenantId` INTEGER NOT NULL, `domainId` INTEGER NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT, `hidden` INTEGER, `rootFileId` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `solrezaDriveName` TEXT NOT NULL, `sendUploadNotification` INTEGER NOT NULL, `useLink` INTEGER NOT NULL, `myRole` TEXT NOT NULL, `domainSetting` TEXT, PRIMARY KEY(`solrezaDriveId`))");
        // In sharedFolder, ownerName, useRevision and domainSetting are the only nullable columns.
        // Every other column must be supplied on each insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sharedFolder` (`sharedFolderId` TEXT NOT NULL, `sharedFolderName` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `ownerName` TEXT, `rootFileId` TEXT NOT NULL, `createdTime` TEXT NOT NULL, `modifiedTime` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `permissionType` TEXT NOT NULL, `useRevision` INTEGER, `domainSetting` TEXT, PRIMARY KEY(`sharedFolderId`))");
        // exif is the only table with a foreign key: each fileId must exist in files, and deleting
        // a files row deletes its exif row. This is enforced only on connections where
        // foreign_keys is ON, which onOpen sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exif` (`fileId` TEXT NOT NULL, `createdTime` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `rotation` TEXT, `playTime` TEXT, `cameraMaker` TEXT, `cameraModel` TEXT, `exposureMode` TEXT, `exposureDuration` TEXT, `programMode` TEXT, `meteringMode` TEXT, `iso` TEXT, `lens` TEXT, `aperture` TEXT, `focusLength` TEXT, PRIMARY KEY(`fileId`), FOREIGN KEY(`fileId`) REFERENCES `files`(`fileId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // remote_cursor is keyed on fileId, so it holds at most one nextPageCursor per file. The
        // cursor value itself may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remote_cursor` (`fileId` TEXT NOT NULL, `nextPageCursor` TEXT, PRIMARY KEY(`fileId`))");
        // recent_action is keyed on fileId, so a file has at most one row here. Its usedAt and
        // resourceLocation values are both required integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_action` (`fileId` TEXT NOT NULL, `resourceLocation` INTEGER NOT NULL, `usedAt` INTEGER NOT NULL, PRIMARY KEY(`fileId`))");
        // The key spans three columns in this order. The same memberId may appear several times
        // under one dependencyId as long as role differs. Validation records this order as primary
        // key positions 1, 2 and 3.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MemberEntity` (`dependencyId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `type` TEXT NOT NULL, `permissionType` TEXT, `role` TEXT NOT NULL, `name` TEXT, `email` TEXT, `department` TEXT, `position` TEXT, `company` TEXT, `tenantId` INTEGER, `domainId` INTEGER, `profileImage` TEXT, `level` TEXT, `i18nName` TEXT, `nickName` TEXT, `executive` INTEGER, `serverIndex` INTEGER, PRIMARY KEY(`dependencyId`, `memberId`, `role`))");
        // protected has the same two-column shape as searchName: a surrogate integer key and a
        // required fileId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `protected` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL)");
        // shareLinkByMe and shareLink below share one column layout but are separate tables, each
        // with its own id sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shareLinkByMe` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL, `linkCreatedTime` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shareLink` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT NOT NULL, `linkCreatedTime` TEXT)");
        // linkHistory is keyed on a text historyId. Every other column in it is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `linkHistory` (`historyId` TEXT NOT NULL, `actorId` TEXT, `actorName` TEXT, `actorEmail` TEXT, `actorIp` TEXT, `action` TEXT, `actionTime` TEXT, `fileName` TEXT, `changedFileName` TEXT, PRIMARY KEY(`historyId`))");
        // Room's bookkeeping table. It is absent from the drop, delete and tracker lists, so
        // clearAllTables and dropAllTables leave it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under its fixed id and overwrites any earlier hash.
        // This text must equal the first hash passed to RoomOpenHelper in createOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18ebc8c26ff7556c89cc58f21f79752b')");
      }

      // Used when the schema is replaced instead of migrated. It drops each of the 19 tables, then
      // notifies the registered callbacks. RoomOpenHelper then rebuilds the tables through
      // createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `files`");
        _db.execSQL("DROP TABLE IF EXISTS `search_folder`");
        _db.execSQL("DROP TABLE IF EXISTS `search_recent`");
        _db.execSQL("DROP TABLE IF EXISTS `searchName`");
        _db.execSQL("DROP TABLE IF EXISTS `searchContent`");
        _db.execSQL("DROP TABLE IF EXISTS `search_folder_recent`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `transferFile`");
        _db.execSQL("DROP TABLE IF EXISTS `syvaTo`");
        _db.execSQL("DROP TABLE IF EXISTS `solrezaDrive`");
        _db.execSQL("DROP TABLE IF EXISTS `sharedFolder`");
        _db.execSQL("DROP TABLE IF EXISTS `exif`");
        _db.execSQL("DROP TABLE IF EXISTS `remote_cursor`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_action`");
        _db.execSQL("DROP TABLE IF EXISTS `MemberEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `protected`");
        _db.execSQL("DROP TABLE IF EXISTS `shareLinkByMe`");
        _db.execSQL("DROP TABLE IF EXISTS `shareLink`");
        _db.execSQL("DROP TABLE IF EXISTS `linkHistory`");
        // mCallbacks is null when no callback was registered. Otherwise each callback's
        // onDestructiveMigration runs, in list order, after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a fresh file. It only forwards to the registered callbacks
      // in list order, so anything a callback inserts lands in the newly made tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open once creation or migration and validation have finished. The order of
      // its steps matters for what the callbacks see.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores this connection as the base class's mDatabase before anything else, so the
        // callbacks below can reach it through the database object.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection, after mDatabase is set and before
        // any callback runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs to happen before migrations run, so this hook is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // After migrations finish, leftover full-text-search sync triggers are dropped. This schema
      // declares no such tables, so normally nothing matches.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs when an existing file is opened, after any migration. For each of the 19 tables it
      // builds the expected description, reads the real one from the file, and returns failure for
      // the first table that differs, with both descriptions in the message; RoomOpenHelper treats
      // that as a failed open. Tables are checked in creation order, so a difference in exif is
      // reported only if the eleven tables before it match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity, 33, equals the number of columns in files. It is only a sizing
        // hint, so a wrong number would not affect validation.
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(33);
        // The Column arguments are: name, declared type, NOT NULL flag, position in the primary
        // key (0 for none), default value as text, and origin. Here fileId is TEXT, required, the
        // first and only key column, and has no default, matching PRIMARY KEY(fileId) in the DDL.
        _columnsFiles.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // parentFileId passes false for NOT NULL because the DDL leaves it nullable. A required
        // column passes true, as fileName does next.
        _columnsFiles.put("parentFileId", new TableInfo.Column("parentFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("parentFileName", new TableInfo.Column("parentFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("childFolderCount", new TableInfo.Column("childFolderCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("hasComments", new TableInfo.Column("hasComments", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("hasExif", new TableInfo.Column("hasExif", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("hasThumbnail", new TableInfo.Column("hasThumbnail", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("hasPermission", new TableInfo.Column("hasPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("permissionFileId", new TableInfo.Column("permissionFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("permissionType", new TableInfo.Column("permissionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("resourceLocation", new TableInfo.Column("resourceLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("statuses", new TableInfo.Column("statuses", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("createdTime", new TableInfo.Column("createdTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("updateUser", new TableInfo.Column("updateUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("driveType", new TableInfo.Column("driveType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("isRoot", new TableInfo.Column("isRoot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("syvaToId", new TableInfo.Column("syvaToId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("solrezaDriveId", new TableInfo.Column("solrezaDriveId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("solrezaDriveType", new TableInfo.Column("solrezaDriveType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("shared", new TableInfo.Column("shared", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("shareMetaDataRootFileId", new TableInfo.Column("shareMetaDataRootFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("sharedFolderMetaDataSharedFolderId", new TableInfo.Column("sharedFolderMetaDataSharedFolderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("hasLink", new TableInfo.Column("hasLink", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("linkMetaDataCreatedTime", new TableInfo.Column("linkMetaDataCreatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("linkMetaDataExpireTime", new TableInfo.Column("linkMetaDataExpireTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("lastAccessedTime", new TableInfo.Column("lastAccessedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("localCreatedTime", new TableInfo.Column("localCreatedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // files declares no foreign keys. Adding one to the DDL without adding it to this set
        // would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
        // The index set lists both indexes with unique false and ASC order, matching the two
        // CREATE INDEX statements. An index renamed in only one place counts as a mismatch.
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(2);
        _indicesFiles.add(new TableInfo.Index("index_files_syvaToId", false, Arrays.asList("syvaToId"), Arrays.asList("ASC")));
        _indicesFiles.add(new TableInfo.Index("index_files_solrezaDriveId", false, Arrays.asList("solrezaDriveId"), Arrays.asList("ASC")));
        // The expected description for files, built from its column map, foreign keys and indexes.
        final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        // Reads the live description of files from the open file, so the comparison reflects what
        // earlier versions and migrations actually left on disk.
        final TableInfo _existingFiles = TableInfo.read(_db, "files");
        // Any difference in columns, foreign keys or indexes ends validation here with failure,
        // and the later tables are not checked.
        if (! _infoFiles.equals(_existingFiles)) {
          // The message names the table and its entity class, then prints both descriptions so the
          // differing column can be found by comparing them.
          return new RoomOpenHelper.ValidationResult(false, "files(com.rennedex.works.drive.database.model.FileEntity).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        // search_folder expects a single column, its key, and the capacity of 1 matches.
        final HashMap<String, TableInfo.Column> _columnsSearchFolder = new HashMap<String, TableInfo.Column>(1);
        _columnsSearchFolder.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchFolder = new TableInfo("search_folder", _columnsSearchFolder, _foreignKeysSearchFolder, _indicesSearchFolder);
        final TableInfo _existingSearchFolder = TableInfo.read(_db, "search_folder");
        if (! _infoSearchFolder.equals(_existingSearchFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "search_folder(com.rennedex.works.drive.database.model.SearchFolderEntity).\n"
                  + " Expected:\n" + _infoSearchFolder + "\n"
                  + " Found:\n" + _existingSearchFolder);
        }
        // Nine columns. userId and keyword are the only required ones besides the integer key id.
        final HashMap<String, TableInfo.Column> _columnsSearchRecent = new HashMap<String, TableInfo.Column>(9);
        _columnsSearchRecent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("searchedAt", new TableInfo.Column("searchedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("searchFileId", new TableInfo.Column("searchFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("searchFileResourceLocation", new TableInfo.Column("searchFileResourceLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchRecent.put("searchFileName", new TableInfo.Column("searchFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchRecent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchRecent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchRecent = new TableInfo("search_recent", _columnsSearchRecent, _foreignKeysSearchRecent, _indicesSearchRecent);
        final TableInfo _existingSearchRecent = TableInfo.read(_db, "search_recent");
        if (! _infoSearchRecent.equals(_existingSearchRecent)) {
          return new RoomOpenHelper.ValidationResult(false, "search_recent(com.rennedex.works.drive.database.model.SearchRecentEntity).\n"
                  + " Expected:\n" + _infoSearchRecent + "\n"
                  + " Found:\n" + _existingSearchRecent);
        }
        // searchName expects the surrogate key at position 1 and a required fileId.
        final HashMap<String, TableInfo.Column> _columnsSearchName = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchName.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchName.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchName = new TableInfo("searchName", _columnsSearchName, _foreignKeysSearchName, _indicesSearchName);
        final TableInfo _existingSearchName = TableInfo.read(_db, "searchName");
        if (! _infoSearchName.equals(_existingSearchName)) {
          return new RoomOpenHelper.ValidationResult(false, "searchName(com.rennedex.works.drive.database.model.SearchNameEntity).\n"
                  + " Expected:\n" + _infoSearchName + "\n"
                  + " Found:\n" + _existingSearchName);
        }
        // searchContent adds a nullable content column to the same key and fileId pair.
        final HashMap<String, TableInfo.Column> _columnsSearchContent = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchContent.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchContent.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchContent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchContent = new TableInfo("searchContent", _columnsSearchContent, _foreignKeysSearchContent, _indicesSearchContent);
        final TableInfo _existingSearchContent = TableInfo.read(_db, "searchContent");
        if (! _infoSearchContent.equals(_existingSearchContent)) {
          return new RoomOpenHelper.ValidationResult(false, "searchContent(com.rennedex.works.drive.database.model.SearchContentEntity).\n"
                  + " Expected:\n" + _infoSearchContent + "\n"
                  + " Found:\n" + _existingSearchContent);
        }
        // search_folder_recent expects three columns: a key, a nullable searchedAt and a required
        // keyword.
        final HashMap<String, TableInfo.Column> _columnsSearchFolderRecent = new HashMap<String, TableInfo.Column>(3);
        _columnsSearchFolderRecent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchFolderRecent.put("searchedAt", new TableInfo.Column("searchedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchFolderRecent.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchFolderRecent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchFolderRecent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchFolderRecent = new TableInfo("search_folder_recent", _columnsSearchFolderRecent, _foreignKeysSearchFolderRecent, _indicesSearchFolderRecent);
        final TableInfo _existingSearchFolderRecent = TableInfo.read(_db, "search_folder_recent");
        if (! _infoSearchFolderRecent.equals(_existingSearchFolderRecent)) {
          return new RoomOpenHelper.ValidationResult(false, "search_folder_recent(com.rennedex.works.drive.database.model.SearchFolderRecentEntity).\n"
                  + " Expected:\n" + _infoSearchFolderRecent + "\n"
                  + " Found:\n" + _existingSearchFolderRecent);
        }
        // favorite expects five columns: pinned is required, while fileId and lastAccessedTime may
        // be null.
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(5);
        _columnsFavorite.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("quickAccessId", new TableInfo.Column("quickAccessId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("lastAccessedTime", new TableInfo.Column("lastAccessedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(_db, "favorite");
        if (! _infoFavorite.equals(_existingFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite(com.rennedex.works.drive.database.model.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        // The capacity of 24 matches transferFile's columns. The required ones are id, status,
        // driveType, fileSize, transferType, errorCode, createTransferWorkMills, isOverwrite and
        // isVirus; the other fifteen are nullable.
        final HashMap<String, TableInfo.Column> _columnsTransferFile = new HashMap<String, TableInfo.Column>(24);
        _columnsTransferFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("workId", new TableInfo.Column("workId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("contentUrl", new TableInfo.Column("contentUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("parentFileId", new TableInfo.Column("parentFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("parentFileName", new TableInfo.Column("parentFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("driveType", new TableInfo.Column("driveType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("targetPath", new TableInfo.Column("targetPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("targetFileName", new TableInfo.Column("targetFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("updateUser", new TableInfo.Column("updateUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Here resourceLocation is TEXT and nullable. In files, syvaTo, solrezaDrive,
        // sharedFolder and recent_action the column of the same name is INTEGER NOT NULL, and each
        // table is checked against its own type.
        _columnsTransferFile.put("resourceLocation", new TableInfo.Column("resourceLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("transferType", new TableInfo.Column("transferType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("errorCode", new TableInfo.Column("errorCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("errorDescription", new TableInfo.Column("errorDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("createTransferWorkMills", new TableInfo.Column("createTransferWorkMills", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransferFile.put("isOverwrite", new TableInfo.Column("isOverwrite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The fifth argument carries the default as text, here 0, matching DEFAULT 0 in the DDL.
        // transferFile is the only table whose columns declare defaults.
        _columnsTransferFile.put("isVirus", new TableInfo.Column("isVirus", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The default here is the word NULL as text, matching DEFAULT NULL in the DDL. The other
        // columns instead pass a Java null.
        _columnsTransferFile.put("solrezaDriveType", new TableInfo.Column("solrezaDriveType", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransferFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransferFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransferFile = new TableInfo("transferFile", _columnsTransferFile, _foreignKeysTransferFile, _indicesTransferFile);
        final TableInfo _existingTransferFile = TableInfo.read(_db, "transferFile");
        if (! _infoTransferFile.equals(_existingTransferFile)) {
          return new RoomOpenHelper.ValidationResult(false, "transferFile(com.rennedex.works.drive.database.model.TransferFileEntity).\n"
                  + " Expected:\n" + _infoTransferFile + "\n"
                  + " Found:\n" + _existingTransferFile);
        }
        // syvaTo expects 19 columns. syvaToId is key position 1, and resourceLocation is INTEGER
        // and required.
        final HashMap<String, TableInfo.Column> _columnsSyvaTo = new HashMap<String, TableInfo.Column>(19);
        _columnsSyvaTo.put("syvaToId", new TableInfo.Column("syvaToId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("tenantId", new TableInfo.Column("tenantId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("createdTime", new TableInfo.Column("createdTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("deletionTime", new TableInfo.Column("deletionTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("rootFileId", new TableInfo.Column("rootFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("resourceLocation", new TableInfo.Column("resourceLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("syvaToName", new TableInfo.Column("syvaToName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("accessibleRange", new TableInfo.Column("accessibleRange", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("useLink", new TableInfo.Column("useLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("accessDenies", new TableInfo.Column("accessDenies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("quotaUsed", new TableInfo.Column("quotaUsed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("permissionType", new TableInfo.Column("permissionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("myPermissionType", new TableInfo.Column("myPermissionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyvaTo.put("myRole", new TableInfo.Column("myRole", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyvaTo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyvaTo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyvaTo = new TableInfo("syvaTo", _columnsSyvaTo, _foreignKeysSyvaTo, _indicesSyvaTo);
        final TableInfo _existingSyvaTo = TableInfo.read(_db, "syvaTo");
        if (! _infoSyvaTo.equals(_existingSyvaTo)) {
          return new RoomOpenHelper.ValidationResult(false, "syvaTo(com.rennedex.works.drive.database.model.SyvaToEntity).\n"
                  + " Expected:\n" + _infoSyvaTo + "\n"
                  + " Found:\n" + _existingSyvaTo);
        }
        // solrezaDrive expects 15 columns. modifiedTime, hidden and domainSetting are its only
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsSolrezaDrive = new HashMap<String, TableInfo.Column>(15);
        _columnsSolrezaDrive.put("solrezaDriveId", new TableInfo.Column("solrezaDriveId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("solrezaSpaceId", new TableInfo.Column("solrezaSpaceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("tenantId", new TableInfo.Column("tenantId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("domainId", new TableInfo.Column("domainId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("createdTime", new TableInfo.Column("createdTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("hidden", new TableInfo.Column("hidden", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("rootFileId", new TableInfo.Column("rootFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("resourceLocation", new TableInfo.Column("resourceLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("solrezaDriveName", new TableInfo.Column("solrezaDriveName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("sendUploadNotification", new TableInfo.Column("sendUploadNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("useLink", new TableInfo.Column("useLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("myRole", new TableInfo.Column("myRole", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolrezaDrive.put("domainSetting", new TableInfo.Column("domainSetting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSolrezaDrive = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSolrezaDrive = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSolrezaDrive = new TableInfo("solrezaDrive", _columnsSolrezaDrive, _foreignKeysSolrezaDrive, _indicesSolrezaDrive);
        final TableInfo _existingSolrezaDrive = TableInfo.read(_db, "solrezaDrive");
        if (! _infoSolrezaDrive.equals(_existingSolrezaDrive)) {
          return new RoomOpenHelper.ValidationResult(false, "solrezaDrive(com.rennedex.works.drive.database.model.SolrezaDriveEntity).\n"
                  + " Expected:\n" + _infoSolrezaDrive + "\n"
                  + " Found:\n" + _existingSolrezaDrive);
        }
        // sharedFolder expects 11 columns, keyed on sharedFolderId at position 1.
        final HashMap<String, TableInfo.Column> _columnsSharedFolder = new HashMap<String, TableInfo.Column>(11);
        _columnsSharedFolder.put("sharedFolderId", new TableInfo.Column("sharedFolderId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("sharedFolderName", new TableInfo.Column("sharedFolderName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("ownerName", new TableInfo.Column("ownerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("rootFileId", new TableInfo.Column("rootFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("createdTime", new TableInfo.Column("createdTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("modifiedTime", new TableInfo.Column("modifiedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("resourceLocation", new TableInfo.Column("resourceLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("permissionType", new TableInfo.Column("permissionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("useRevision", new TableInfo.Column("useRevision", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSharedFolder.put("domainSetting", new TableInfo.Column("domainSetting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedFolder = new TableInfo("sharedFolder", _columnsSharedFolder, _foreignKeysSharedFolder, _indicesSharedFolder);
        final TableInfo _existingSharedFolder = TableInfo.read(_db, "sharedFolder");
        if (! _infoSharedFolder.equals(_existingSharedFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "sharedFolder(com.rennedex.works.drive.database.model.SharedFolderEntity).\n"
                  + " Expected:\n" + _infoSharedFolder + "\n"
                  + " Found:\n" + _existingSharedFolder);
        }
        // exif expects 16 columns. width and height are required integers, and the camera fields
        // are nullable text.
        final HashMap<String, TableInfo.Column> _columnsExif = new HashMap<String, TableInfo.Column>(16);
        _columnsExif.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("createdTime", new TableInfo.Column("createdTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("rotation", new TableInfo.Column("rotation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("playTime", new TableInfo.Column("playTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("cameraMaker", new TableInfo.Column("cameraMaker", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("cameraModel", new TableInfo.Column("cameraModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("exposureMode", new TableInfo.Column("exposureMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("exposureDuration", new TableInfo.Column("exposureDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("programMode", new TableInfo.Column("programMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("meteringMode", new TableInfo.Column("meteringMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("iso", new TableInfo.Column("iso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("lens", new TableInfo.Column("lens", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("aperture", new TableInfo.Column("aperture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExif.put("focusLength", new TableInfo.Column("focusLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The capacity of 1 reflects that exif is the one table validated with a foreign key.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExif = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are: referenced table, ON DELETE action, ON UPDATE action,
        // local columns, referenced columns. So CASCADE and NO ACTION line up with ON DELETE
        // CASCADE and ON UPDATE NO ACTION in the DDL. Swapping the two action strings would
        // describe a different key and fail validation.
        _foreignKeysExif.add(new TableInfo.ForeignKey("files", "CASCADE", "NO ACTION", Arrays.asList("fileId"), Arrays.asList("fileId")));
        final HashSet<TableInfo.Index> _indicesExif = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExif = new TableInfo("exif", _columnsExif, _foreignKeysExif, _indicesExif);
        final TableInfo _existingExif = TableInfo.read(_db, "exif");
        if (! _infoExif.equals(_existingExif)) {
          return new RoomOpenHelper.ValidationResult(false, "exif(com.rennedex.works.drive.database.model.ExifEntity).\n"
                  + " Expected:\n" + _infoExif + "\n"
                  + " Found:\n" + _existingExif);
        }
        // remote_cursor expects its key plus a nullable nextPageCursor.
        final HashMap<String, TableInfo.Column> _columnsRemoteCursor = new HashMap<String, TableInfo.Column>(2);
        _columnsRemoteCursor.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRemoteCursor.put("nextPageCursor", new TableInfo.Column("nextPageCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemoteCursor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRemoteCursor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemoteCursor = new TableInfo("remote_cursor", _columnsRemoteCursor, _foreignKeysRemoteCursor, _indicesRemoteCursor);
        final TableInfo _existingRemoteCursor = TableInfo.read(_db, "remote_cursor");
        if (! _infoRemoteCursor.equals(_existingRemoteCursor)) {
          return new RoomOpenHelper.ValidationResult(false, "remote_cursor(com.rennedex.works.drive.database.model.RemoteCursorEntity).\n"
                  + " Expected:\n" + _infoRemoteCursor + "\n"
                  + " Found:\n" + _existingRemoteCursor);
        }
        // recent_action expects three required columns, with fileId as key position 1.
        final HashMap<String, TableInfo.Column> _columnsRecentAction = new HashMap<String, TableInfo.Column>(3);
        _columnsRecentAction.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentAction.put("resourceLocation", new TableInfo.Column("resourceLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentAction.put("usedAt", new TableInfo.Column("usedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentAction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentAction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentAction = new TableInfo("recent_action", _columnsRecentAction, _foreignKeysRecentAction, _indicesRecentAction);
        final TableInfo _existingRecentAction = TableInfo.read(_db, "recent_action");
        if (! _infoRecentAction.equals(_existingRecentAction)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_action(com.rennedex.works.drive.database.model.RecentActionEntity).\n"
                  + " Expected:\n" + _infoRecentAction + "\n"
                  + " Found:\n" + _existingRecentAction);
        }
        // MemberEntity expects 18 columns. Only dependencyId, memberId, type and role are
        // required.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(18);
        _columnsMember.put("dependencyId", new TableInfo.Column("dependencyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // memberId is key position 2 and role is position 3, after dependencyId at 1. role is
        // fifth in the column list but third in the key, so the position follows the PRIMARY KEY
        // clause, not the column order.
        _columnsMember.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("permissionType", new TableInfo.Column("permissionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("role", new TableInfo.Column("role", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("department", new TableInfo.Column("department", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("tenantId", new TableInfo.Column("tenantId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("domainId", new TableInfo.Column("domainId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("i18nName", new TableInfo.Column("i18nName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("executive", new TableInfo.Column("executive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMember.put("serverIndex", new TableInfo.Column("serverIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(0);
        // The table name is MemberEntity in exactly this spelling, and the read below must use the
        // same spelling.
        final TableInfo _infoMember = new TableInfo("MemberEntity", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "MemberEntity");
        if (! _infoMember.equals(_existingMember)) {
          return new RoomOpenHelper.ValidationResult(false, "MemberEntity(com.rennedex.works.drive.database.model.MemberEntity).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // protected expects the surrogate key at position 1 and a required fileId.
        final HashMap<String, TableInfo.Column> _columnsProtected = new HashMap<String, TableInfo.Column>(2);
        _columnsProtected.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProtected.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProtected = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProtected = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProtected = new TableInfo("protected", _columnsProtected, _foreignKeysProtected, _indicesProtected);
        final TableInfo _existingProtected = TableInfo.read(_db, "protected");
        if (! _infoProtected.equals(_existingProtected)) {
          return new RoomOpenHelper.ValidationResult(false, "protected(com.rennedex.works.drive.database.model.ProtectedEntity).\n"
                  + " Expected:\n" + _infoProtected + "\n"
                  + " Found:\n" + _existingProtected);
        }
        // shareLinkByMe expects three columns, with linkCreatedTime nullable.
        final HashMap<String, TableInfo.Column> _columnsShareLinkByMe = new HashMap<String, TableInfo.Column>(3);
        _columnsShareLinkByMe.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareLinkByMe.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareLinkByMe.put("linkCreatedTime", new TableInfo.Column("linkCreatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShareLinkByMe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShareLinkByMe = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShareLinkByMe = new TableInfo("shareLinkByMe", _columnsShareLinkByMe, _foreignKeysShareLinkByMe, _indicesShareLinkByMe);
        final TableInfo _existingShareLinkByMe = TableInfo.read(_db, "shareLinkByMe");
        if (! _infoShareLinkByMe.equals(_existingShareLinkByMe)) {
          return new RoomOpenHelper.ValidationResult(false, "shareLinkByMe(com.rennedex.works.drive.database.model.ShareLinkByMeEntity).\n"
                  + " Expected:\n" + _infoShareLinkByMe + "\n"
                  + " Found:\n" + _existingShareLinkByMe);
        }
        // shareLink has the same three columns as shareLinkByMe and is checked on its own.
        final HashMap<String, TableInfo.Column> _columnsShareLink = new HashMap<String, TableInfo.Column>(3);
        _columnsShareLink.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareLink.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareLink.put("linkCreatedTime", new TableInfo.Column("linkCreatedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShareLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShareLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShareLink = new TableInfo("shareLink", _columnsShareLink, _foreignKeysShareLink, _indicesShareLink);
        final TableInfo _existingShareLink = TableInfo.read(_db, "shareLink");
        if (! _infoShareLink.equals(_existingShareLink)) {
          return new RoomOpenHelper.ValidationResult(false, "shareLink(com.rennedex.works.drive.database.model.ShareLinkEntity).\n"
                  + " Expected:\n" + _infoShareLink + "\n"
                  + " Found:\n" + _existingShareLink);
        }
        // linkHistory expects nine columns. Only historyId, at key position 1, is required.
        final HashMap<String, TableInfo.Column> _columnsLinkHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsLinkHistory.put("historyId", new TableInfo.Column("historyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("actorId", new TableInfo.Column("actorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("actorName", new TableInfo.Column("actorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("actorEmail", new TableInfo.Column("actorEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("actorIp", new TableInfo.Column("actorIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("actionTime", new TableInfo.Column("actionTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLinkHistory.put("changedFileName", new TableInfo.Column("changedFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinkHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLinkHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLinkHistory = new TableInfo("linkHistory", _columnsLinkHistory, _foreignKeysLinkHistory, _indicesLinkHistory);
        final TableInfo _existingLinkHistory = TableInfo.read(_db, "linkHistory");
        if (! _infoLinkHistory.equals(_existingLinkHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "linkHistory(com.rennedex.works.drive.database.model.LinkHistoryEntity).\n"
                  + " Expected:\n" + _infoLinkHistory + "\n"
                  + " Found:\n" + _existingLinkHistory);
        }
        // Reached only when all 19 tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "18ebc8c26ff7556c89cc58f21f79752b", "0bc505b3f5982e85a31b41d35997f479");
    // The SQLite configuration takes its context and file name from the Room configuration. A null
    // name gives an in-memory database with the standard framework-backed factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration; the callback built above is what ties
    // the helper to this schema.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns the migrations that Room adds alongside any supplied to the builder. Each object
   * carries its own start and end versions, which RoomOpenHelper chains to reach the version given
   * in createOpenHelper.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new Migration11To12());
    _autoMigrations.add(new Migration12To13());
    _autoMigrations.add(new Migration13To14());
    // SyvaToAccessibleRangeMigration is added after the three numbered ones. Its version range is
    // set inside that class.
    _autoMigrations.add(new SyvaToAccessibleRangeMigration());
    return _autoMigrations;
  }

  /**
   * Returns an empty set, so no auto-migration spec instance has to be registered on the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares. The base class
   * uses this map when the database is built, to check converter instances supplied through the
   * builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are the interface types the accessors return, and values come from the concrete classes
    // those accessors build. Each pair must stay in step with the accessor of the same name.
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getRequiredConverters());
    // RemoteCursorDaoImpl supplies its list through a method named emptyList.
    _typeConvertersMap.put(RemoteCursorDao.class, RemoteCursorDaoImpl.emptyList());
    _typeConvertersMap.put(SearchRecentDao.class, SearchRecentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(OfflineFileDao.class, SearchNameDao.getRequiredConverters());
    _typeConvertersMap.put(TrashDao.class, SearchContentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LocalFileDao.class, SearchFolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchFolderRecentDao2.class, SearchFolderRecentDao.getRequiredConverters());
    _typeConvertersMap.put(SyvaToDao.class, SyvaToDaoImpl.getRequiredTypeConverters());
    _typeConvertersMap.put(DriveMemberDao.class, MemberDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SharedFolderDao.class, SharedFolderDaoImpl.getConverterClasses());
    _typeConvertersMap.put(SolrezaDriveDao.class, SolrezaDriveDaoImpl.getDependencies());
    _typeConvertersMap.put(RecentActionDao.class, RecentActionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FileSortDao.class, FileSortDaoImpl.getRequiredConverters());
    // TransferDao gets an inline empty list rather than one obtained from RoomTransferFileDao.
    _typeConvertersMap.put(TransferDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProtectedFileDao.class, ProtectedFileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DownloadFileDao.class, ShareLinkByMeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DriveTypeDao.class, ShareLinkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CachedFileDao.class, CachedFileDaoImpl.getRequiredConverters());
    // The map holds 19 entries, one per DAO accessor.
    return _typeConvertersMap;
  }
}
