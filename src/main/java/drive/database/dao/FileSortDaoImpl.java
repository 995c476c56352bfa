/*
 * Maps the files table to FileEntity and ListData for the drive's local file cache. The
 * constructor builds the statement objects once: insertAdapter and the insert-then-update pair in
 * upsertAdapter bind an entity the same way, and the shared delete statements are acquired and
 * released on each call. Suspending methods hand a Callable to CoroutinesRoom.execute with the
 * caller's continuation. The writes pass true and open their own transaction, while the reads pass
 * false and a cancellation signal. The two paging methods return a LimitOffsetPagingSource over a
 * twelve-argument sorted query, and enum text and statuses are turned back through the *FromString
 * helpers and statusConverter.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.drive.list.ListData;

import kotlin.coroutines.Continuation;

import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Status;
import com.rennedex.works.drive.database.model.FileEntity;

import converters.StatusSetConverter;

import kotlin.Unit;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for the files table. Every entity write binds the 33 columns in one fixed order, and
 * every enum column is stored as its constant's name. The readers reverse both mappings, so the
 * write side and the read side must change together.
 */
public final class FileSortDaoImpl implements FileSortDao {
    /**
     * The database that every adapter, statement, query and transaction of this DAO is built
     * against.
     */
    private final RoomDatabase database;
    /**
     * Serves insertFiles and binds entities with the first of the three binders below.
     */
    private final EntityInsertionAdapter<FileEntity> insertAdapter;
    /**
     * Acquired and released by deleteFileById, which binds its single fileId placeholder.
     */
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    private final EntityUpsertionAdapter<FileEntity> upsertAdapter;
    private final StatusSetConverter statusConverter;
    
    /**
     * Only builds statement objects. No SQL runs until a method acquires or uses them.
     */
    public FileSortDaoImpl(@NonNull final RoomDatabase database) {
        // One converter instance serves every adapter and every reader in this DAO.
        this.statusConverter = new StatusSetConverter();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<FileEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR ABORT makes a conflicting row fail the statement instead of replacing the
                // stored row. Existing rows are overwritten only through upsertAdapter.
                return "INSERT OR ABORT INTO `files` (`fileId`,`parentFileId`,`fileName`,`parentFileName`,`fileSize`,`fileType`,`childFolderCount`,`hasComments`,`hasExif`,`hasThumbnail`,`hasPermission`,`permissionFileId`,`permissionType`,`resourceLocation`,`statuses`,`createdTime`,`modifiedTime`,`updateUser`,`downloadUrl`,`driveType`,`isRoot`,`syvaToId`,`solrezaDriveId`,`solrezaDriveType`,`shared`,`shareMetaDataRootFileId`,`sharedFolderMetaDataSharedFolderId`,`hasLink`,`linkMetaDataCreatedTime`,`linkMetaDataExpireTime`,`content`,`lastAccessedTime`,`localCreatedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            // Placeholder n takes the nth column of the INSERT list above. Nullable columns go
            // through bindNull when they are null. Booleans are stored as 1 or 0.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final FileEntity entity) {
                // fileId, fileName, parentFileName, createdTime and modifiedTime are bound without
                // a null check. bindString does not accept null, so these getters must return
                // non-null.
                statement.bindString(1, entity.getFileId());
                // parentFileId is optional. Null is written as SQL NULL, and the entity readers
                // turn that NULL back into null.
                if (entity.getParentFileId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getParentFileId());
                }
                statement.bindString(3, entity.getFileName());
                statement.bindString(4, entity.getParentFileName());
                // fileSize is a primitive long and is always bound as an integer. The readers get
                // it back with getLong.
                statement.bindLong(5, entity.getFileSize());
                // The enum converters switch on the value, so a null fileType, permissionType or
                // driveType throws before anything is bound.
                final String _tmp = fileTypeToString(entity.getFileType());
                statement.bindString(6, _tmp);
                // childFolderCount is widened from int to long for binding and read back with
                // getInt, so it stays within int range.
                statement.bindLong(7, (long)entity.getChildFolderCount());
                final int _tmp_1 = entity.hasComments() ? 1 : 0;
                statement.bindLong(8, (long)_tmp_1);
                final int _tmp_2 = entity.hasExif() ? 1 : 0;
                statement.bindLong(9, (long)_tmp_2);
                final int _tmp_3 = entity.hasThumbnail() ? 1 : 0;
                statement.bindLong(10, (long)_tmp_3);
                final int _tmp_4 = entity.hasPermission() ? 1 : 0;
                statement.bindLong(11, (long)_tmp_4);
                if (entity.getPermissionFileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getPermissionFileId());
                }
                final String _tmp_5 = permissionTypeToString(entity.getPermissionType());
                statement.bindString(13, _tmp_5);
                // resourceLocation is an int, widened for binding. Every reader, including the
                // ListData projection, narrows it back with getInt.
                statement.bindLong(14, (long)entity.getResourceLocation());
                // A null result from the converter is stored as NULL. On read, that NULL is handed
                // to parseStatuses, and the entity readers throw if the parse result is null.
                final String _tmp_6 = statusConverter.serializeStatuses(entity.getStatuses());
                if (_tmp_6 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_6);
                }
                statement.bindString(16, entity.getCreatedTime());
                statement.bindString(17, entity.getModifiedTime());
                if (entity.getUpdateUser() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getUpdateUser());
                }
                if (entity.getDownloadUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getDownloadUrl());
                }
                // The stored text must be one of the four names that driveTypeFromString accepts,
                // or reading the row later throws.
                final String _tmp_7 = driveTypeToString(entity.getDriveType());
                statement.bindString(20, _tmp_7);
                // isRoot is stored as 1 or 0 here, but getPagingSorted selects a literal 0 instead
                // of this column.
                final int _tmp_8 = entity.isRoot() ? 1 : 0;
                statement.bindLong(21, (long)_tmp_8);
                if (entity.getSyvaToId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getSyvaToId());
                }
                if (entity.getSolrezaDriveId() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getSolrezaDriveId());
                }
                if (entity.getSolrezaDriveType() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getSolrezaDriveType());
                }
                // The nullable Boolean keeps three states: null becomes NULL, true becomes 1, and
                // false becomes 0. A reader must check isNull before getInt to get the null back.
                final Boolean _tmp_9 = entity.getShared();
                final Integer _tmp_10;
                if (_tmp_9 == null) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = (entity.getShared()) ? 1 : 0;
                }
                if (_tmp_10 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, (long)_tmp_10);
                }
                if (entity.getShareMetaDataRootFileId() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getShareMetaDataRootFileId());
                }
                if (entity.getSharedFolderMetaDataSharedFolderId() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSharedFolderMetaDataSharedFolderId());
                }
                // hasLink uses the same three-state mapping as shared. Only the entity readers
                // keep the null; getPagingSorted reads a NULL as false.
                final Boolean _tmp_11 = entity.getHasLink();
                final Integer _tmp_12;
                if (_tmp_11 == null) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = (entity.getHasLink()) ? 1 : 0;
                }
                if (_tmp_12 == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, (long)_tmp_12);
                }
                if (entity.getLinkMetaDataCreatedTime() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getLinkMetaDataCreatedTime());
                }
                if (entity.getLinkMetaDataExpireTime() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getLinkMetaDataExpireTime());
                }
                // content is stored as given. No reader in this DAO parses it; they only copy it
                // into the entity.
                if (entity.getContent() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getContent());
                }
                if (entity.getLastAccessedTime() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getLastAccessedTime());
                }
                // localCreatedTime is an optional Long, stored as an integer or as NULL.
                if (entity.getLocalCreatedTime() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, entity.getLocalCreatedTime());
                }
            }
        };
        // A shared statement is compiled once and reused across calls. Each use acquires it and
        // then releases it.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM files WHERE fileId = ?";
                return _query;
            }
        };
        // Removes every row of files, since there is no WHERE clause.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM files";
                return _query;
            }
        };
        // Upsert pairs a plain INSERT with an UPDATE keyed on fileId. Room's upsertion adapter
        // tries the insert first. When the insert fails on a unique-key conflict, it runs the
        // update for that entity instead.
        this.upsertAdapter = new EntityUpsertionAdapter<FileEntity>(new EntityInsertionAdapter<FileEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // This INSERT has no conflict clause, so a duplicate key surfaces as a constraint
                // error. That error is the signal the upsertion adapter needs to switch to the
                // UPDATE.
                return "INSERT INTO `files` (`fileId`,`parentFileId`,`fileName`,`parentFileName`,`fileSize`,`fileType`,`childFolderCount`,`hasComments`,`hasExif`,`hasThumbnail`,`hasPermission`,`permissionFileId`,`permissionType`,`resourceLocation`,`statuses`,`createdTime`,`modifiedTime`,`updateUser`,`downloadUrl`,`driveType`,`isRoot`,`syvaToId`,`solrezaDriveId`,`solrezaDriveType`,`shared`,`shareMetaDataRootFileId`,`sharedFolderMetaDataSharedFolderId`,`hasLink`,`linkMetaDataCreatedTime`,`linkMetaDataExpireTime`,`content`,`lastAccessedTime`,`localCreatedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            // This binder repeats insertAdapter's binder field for field. A column added to or
            // moved in FileEntity must be changed in all three binders of this constructor and in
            // the entity readers.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final FileEntity entity) {
                statement.bindString(1, entity.getFileId());
                if (entity.getParentFileId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getParentFileId());
                }
                statement.bindString(3, entity.getFileName());
                statement.bindString(4, entity.getParentFileName());
                statement.bindLong(5, entity.getFileSize());
                final String _tmp = fileTypeToString(entity.getFileType());
                statement.bindString(6, _tmp);
                statement.bindLong(7, (long)entity.getChildFolderCount());
                final int _tmp_1 = entity.hasComments() ? 1 : 0;
                statement.bindLong(8, (long)_tmp_1);
                final int _tmp_2 = entity.hasExif() ? 1 : 0;
                statement.bindLong(9, (long)_tmp_2);
                final int _tmp_3 = entity.hasThumbnail() ? 1 : 0;
                statement.bindLong(10, (long)_tmp_3);
                final int _tmp_4 = entity.hasPermission() ? 1 : 0;
                statement.bindLong(11, (long)_tmp_4);
                if (entity.getPermissionFileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getPermissionFileId());
                }
                final String _tmp_5 = permissionTypeToString(entity.getPermissionType());
                statement.bindString(13, _tmp_5);
                statement.bindLong(14, (long)entity.getResourceLocation());
                // This is the same converter instance as in insertAdapter, so inserted and
                // upserted rows store statuses in the same text form.
                final String _tmp_6 = statusConverter.serializeStatuses(entity.getStatuses());
                if (_tmp_6 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_6);
                }
                statement.bindString(16, entity.getCreatedTime());
                statement.bindString(17, entity.getModifiedTime());
                if (entity.getUpdateUser() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getUpdateUser());
                }
                if (entity.getDownloadUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getDownloadUrl());
                }
                final String _tmp_7 = driveTypeToString(entity.getDriveType());
                statement.bindString(20, _tmp_7);
                final int _tmp_8 = entity.isRoot() ? 1 : 0;
                statement.bindLong(21, (long)_tmp_8);
                if (entity.getSyvaToId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getSyvaToId());
                }
                if (entity.getSolrezaDriveId() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getSolrezaDriveId());
                }
                if (entity.getSolrezaDriveType() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getSolrezaDriveType());
                }
                final Boolean _tmp_9 = entity.getShared();
                final Integer _tmp_10;
                if (_tmp_9 == null) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = (entity.getShared()) ? 1 : 0;
                }
                if (_tmp_10 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, (long)_tmp_10);
                }
                if (entity.getShareMetaDataRootFileId() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getShareMetaDataRootFileId());
                }
                if (entity.getSharedFolderMetaDataSharedFolderId() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSharedFolderMetaDataSharedFolderId());
                }
                final Boolean _tmp_11 = entity.getHasLink();
                final Integer _tmp_12;
                if (_tmp_11 == null) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = (entity.getHasLink()) ? 1 : 0;
                }
                if (_tmp_12 == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, (long)_tmp_12);
                }
                if (entity.getLinkMetaDataCreatedTime() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getLinkMetaDataCreatedTime());
                }
                if (entity.getLinkMetaDataExpireTime() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getLinkMetaDataExpireTime());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getContent());
                }
                if (entity.getLastAccessedTime() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getLastAccessedTime());
                }
                if (entity.getLocalCreatedTime() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, entity.getLocalCreatedTime());
                }
            }
        }, new EntityDeletionOrUpdateAdapter<FileEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // The SET list repeats the INSERT column order, so bind indexes 1 to 33 match the
                // insert binder. Index 34 is the WHERE key.
                return "UPDATE `files` SET `fileId` = ?,`parentFileId` = ?,`fileName` = ?,`parentFileName` = ?,`fileSize` = ?,`fileType` = ?,`childFolderCount` = ?,`hasComments` = ?,`hasExif` = ?,`hasThumbnail` = ?,`hasPermission` = ?,`permissionFileId` = ?,`permissionType` = ?,`resourceLocation` = ?,`statuses` = ?,`createdTime` = ?,`modifiedTime` = ?,`updateUser` = ?,`downloadUrl` = ?,`driveType` = ?,`isRoot` = ?,`syvaToId` = ?,`solrezaDriveId` = ?,`solrezaDriveType` = ?,`shared` = ?,`shareMetaDataRootFileId` = ?,`sharedFolderMetaDataSharedFolderId` = ?,`hasLink` = ?,`linkMetaDataCreatedTime` = ?,`linkMetaDataExpireTime` = ?,`content` = ?,`lastAccessedTime` = ?,`localCreatedTime` = ? WHERE `fileId` = ?";
            }
            
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, final FileEntity entity) {
                statement.bindString(1, entity.getFileId());
                if (entity.getParentFileId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getParentFileId());
                }
                statement.bindString(3, entity.getFileName());
                statement.bindString(4, entity.getParentFileName());
                statement.bindLong(5, entity.getFileSize());
                final String _tmp = fileTypeToString(entity.getFileType());
                statement.bindString(6, _tmp);
                statement.bindLong(7, (long)entity.getChildFolderCount());
                final int _tmp_1 = entity.hasComments() ? 1 : 0;
                statement.bindLong(8, (long)_tmp_1);
                final int _tmp_2 = entity.hasExif() ? 1 : 0;
                statement.bindLong(9, (long)_tmp_2);
                final int _tmp_3 = entity.hasThumbnail() ? 1 : 0;
                statement.bindLong(10, (long)_tmp_3);
                final int _tmp_4 = entity.hasPermission() ? 1 : 0;
                statement.bindLong(11, (long)_tmp_4);
                if (entity.getPermissionFileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getPermissionFileId());
                }
                final String _tmp_5 = permissionTypeToString(entity.getPermissionType());
                statement.bindString(13, _tmp_5);
                statement.bindLong(14, (long)entity.getResourceLocation());
                final String _tmp_6 = statusConverter.serializeStatuses(entity.getStatuses());
                if (_tmp_6 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_6);
                }
                statement.bindString(16, entity.getCreatedTime());
                statement.bindString(17, entity.getModifiedTime());
                if (entity.getUpdateUser() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getUpdateUser());
                }
                if (entity.getDownloadUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getDownloadUrl());
                }
                final String _tmp_7 = driveTypeToString(entity.getDriveType());
                statement.bindString(20, _tmp_7);
                final int _tmp_8 = entity.isRoot() ? 1 : 0;
                statement.bindLong(21, (long)_tmp_8);
                if (entity.getSyvaToId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getSyvaToId());
                }
                if (entity.getSolrezaDriveId() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getSolrezaDriveId());
                }
                if (entity.getSolrezaDriveType() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getSolrezaDriveType());
                }
                final Boolean _tmp_9 = entity.getShared();
                final Integer _tmp_10;
                if (_tmp_9 == null) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = (entity.getShared()) ? 1 : 0;
                }
                if (_tmp_10 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, (long)_tmp_10);
                }
                if (entity.getShareMetaDataRootFileId() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getShareMetaDataRootFileId());
                }
                if (entity.getSharedFolderMetaDataSharedFolderId() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSharedFolderMetaDataSharedFolderId());
                }
                final Boolean _tmp_11 = entity.getHasLink();
                final Integer _tmp_12;
                if (_tmp_11 == null) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = (entity.getHasLink()) ? 1 : 0;
                }
                if (_tmp_12 == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, (long)_tmp_12);
                }
                if (entity.getLinkMetaDataCreatedTime() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getLinkMetaDataCreatedTime());
                }
                if (entity.getLinkMetaDataExpireTime() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getLinkMetaDataExpireTime());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getContent());
                }
                if (entity.getLastAccessedTime() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getLastAccessedTime());
                }
                if (entity.getLocalCreatedTime() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, entity.getLocalCreatedTime());
                }
                // fileId is bound again for the WHERE clause. Column 1 also sets fileId to this
                // same value, so the key is rewritten to itself and the row keeps its identity.
                statement.bindString(34, entity.getFileId());
            }
        });
    }
    
    /**
     * Stores a DriveType as its constant name. These names are the actual column contents.
     * Renaming a constant without migrating stored rows makes driveTypeFromString throw on those
     * rows.
     */
    private String driveTypeToString(@NonNull final DriveType _enumValue) {
        String _result;
        // For example, DriveType.MY_DRIVE writes 'MY_DRIVE', which driveTypeFromString maps back
        // to the same constant.
        switch(_enumValue) {
            case SOLREZA_DRIVE:
                _result = "SOLREZA_DRIVE";
                break;
            case SHARE_DRIVE:
                _result = "SHARE_DRIVE";
                break;
            case SHARED_FOLDER:
                _result = "SHARED_FOLDER";
                break;
            case MY_DRIVE:
                _result = "MY_DRIVE";
                break;
            default:
                // Reached only if DriveType gains a constant that this switch does not list.
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                        + _enumValue);
        }
        return _result;
    }
    
    /**
     * Inverse of driveTypeToString. Matching is exact and case-sensitive. Any other text throws
     * IllegalArgumentException, and null text throws NullPointerException from the String switch.
     */
    @NonNull
    private DriveType driveTypeFromString(@NonNull final String _value) {
        DriveType _result;
        switch(_value) {
            case "SOLREZA_DRIVE": {
                _result = DriveType.SOLREZA_DRIVE;
                break;
            }
            case "SHARE_DRIVE": {
                _result = DriveType.SHARE_DRIVE;
                break;
            }
            case "SHARED_FOLDER": {
                _result = DriveType.SHARED_FOLDER;
                break;
            }
            case "MY_DRIVE": {
                _result = DriveType.MY_DRIVE;
                break;
            }
            // The exception leaves call or convertRows, so one bad row fails the whole query
            // result or page, not just that row.
            default: {
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
            }
        }
        return _result;
    }
    
    /**
     * Stores a FileType as its constant name. getSortedFiles filters on the literal 'FOLDER' that
     * is written here, so the two must stay in step.
     */
    private String fileTypeToString(@NonNull final FileType _enumValue) {
        String _result;
        // A new FileType constant falls to default and throws on write. It would also need a case
        // in fileTypeFromString before rows holding it could be read.
        switch(_enumValue) {
            case FOLDER:
                _result = "FOLDER";
                break;
            case AUDIO:
                _result = "AUDIO";
                break;
            case DOC:
                _result = "DOC";
                break;
            case ETC:
                _result = "ETC";
                break;
            case EXE:
                _result = "EXE";
                break;
            case IMAGE:
                _result = "IMAGE";
                break;
            case VIDEO:
                _result = "VIDEO";
                break;
            case ZIP:
                _result = "ZIP";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                        + _enumValue);
        }
        return _result;
    }
    
    /**
     * Inverse of fileTypeToString. Unknown text throws IllegalArgumentException, which fails the
     * whole query that is reading the row.
     */
    @NonNull
    private FileType fileTypeFromString(@NonNull final String _value) {
        FileType _result;
        // Matching is exact and case-sensitive, so 'Folder' or 'folder' falls to default and
        // throws.
        switch(_value) {
            case "FOLDER": {
                _result = FileType.FOLDER;
                break;
            }
            case "AUDIO": {
                _result = FileType.AUDIO;
                break;
            }
            case "DOC": {
                _result = FileType.DOC;
                break;
            }
            case "ETC": {
                _result = FileType.ETC;
                break;
            }
            case "EXE": {
                _result = FileType.EXE;
                break;
            }
            case "IMAGE": {
                _result = FileType.IMAGE;
                break;
            }
            case "VIDEO": {
                _result = FileType.VIDEO;
                break;
            }
            case "ZIP": {
                _result = FileType.ZIP;
                break;
            }
            default: {
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
            }
        }
        return _result;
    }
    
    /**
     * Stores a PermissionType as its constant name. Renaming a constant leaves already stored rows
     * unreadable by permissionTypeFromString.
     */
    private String permissionTypeToString(@NonNull final PermissionType _enumValue) {
        String _result;
        // A new PermissionType constant needs a case here and in permissionTypeFromString, or
        // writing or reading it throws.
        switch(_enumValue) {
            case WRITE:
                _result = "WRITE";
                break;
            case READ:
                _result = "READ";
                break;
            case NONE:
                _result = "NONE";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: "
                        + _enumValue);
        }
        return _result;
    }
    
    /**
     * Inverse of permissionTypeToString. Matching is exact. Unknown text throws
     * IllegalArgumentException, and null text throws NullPointerException.
     */
    @NonNull
    private PermissionType permissionTypeFromString(@NonNull final String _value) {
        PermissionType _result;
        // The cases are in a different order from permissionTypeToString. Each string matches
        // exactly one case, so the order has no effect.
        switch(_value) {
            case "NONE": {
                _result = PermissionType.NONE;
                break;
            }
            case "READ": {
                _result = PermissionType.READ;
                break;
            }
            case "WRITE": {
                _result = PermissionType.WRITE;
                break;
            }
            default: {
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
            }
        }
        return _result;
    }
    
    /**
     * Empty because statusConverter is created in the constructor rather than supplied to the
     * database.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    /**
     * Returns the row count of the whole table. COUNT(*) always yields one row, so the 0 fallback
     * only applies if the cursor has none.
     */
    @Override
    public Object countFiles(final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT COUNT(*) FROM files";
        // The second argument is the number of placeholders. It is 0 here because the SQL has
        // none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means a plain read outside a transaction. The cancellation signal lets
        // cancelling the coroutine interrupt the query.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                // The SQL executes here, inside call, when CoroutinesRoom.execute runs the
                // callable. countFiles itself only prepares the statement.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _result;
                    if (_cursor.moveToFirst()) {
                        // Column 0 is the single COUNT(*) value. An empty table gives 0 from the
                        // count itself, not from the else branch.
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query is released after its single run, so this callable must not
                    // be run a second time.
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    /**
     * Deletes the row with this fileId if there is one. An id with no stored row changes nothing
     * and completes normally.
     */
    @Override
    public Object deleteFileById(final String fileId, final Continuation<? super Unit> continuation) {
        // The true flag makes this a transactional call, so Room runs it as a write.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The shared statement is acquired once and handed back in the outer finally. It
                // is therefore released even when the delete or the transaction throws.
                final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
                int _argIndex = 1;
                // fileId goes to the only placeholder. bindString does not accept null, so fileId
                // must be non-null.
                _stmt.bindString(_argIndex, fileId);
                try {
                    // The delete commits only if executeUpdateDelete returns. If it throws,
                    // setTransactionSuccessful is never called and endTransaction rolls back.
                    database.beginTransaction();
                    try {
                        // The affected-row count is ignored, so the caller cannot tell whether a
                        // row was removed.
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteByIdStatement.release(_stmt);
                }
            }
        }, continuation);
    }
    
    /**
     * Returns the row with this fileId as a full entity, or null when there is none. Only the
     * first row of the result is read.
     */
    @Override
    public Object getFileById(final String fileId,
            final Continuation<? super FileEntity> continuation) {
        final String _sql = "SELECT * FROM files WHERE fileId = ?";
        // There is one placeholder, the fileId bound below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The bind happens now, before the callable runs, so the pooled statement carries fileId
        // into the deferred query.
        _statement.bindString(_argIndex, fileId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FileEntity>() {
            @Override
            @Nullable
            public FileEntity call() throws Exception {
                // The cursor is closed and the pooled statement released in finally, after the
                // single row is mapped or the mapping throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name, so the positions that SELECT *
                    // produces are not relied on.
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
                    final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
                    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                    final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childFolderCount");
                    final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComments");
                    final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExif");
                    final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasThumbnail");
                    final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPermission");
                    final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionFileId");
                    final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
                    final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
                    final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(_cursor, "statuses");
                    final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
                    final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
                    final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
                    final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
                    final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoot");
                    final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
                    final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveId");
                    final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
                    final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
                    final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareMetaDataRootFileId");
                    final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderMetaDataSharedFolderId");
                    final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLink");
                    final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataCreatedTime");
                    final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataExpireTime");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedTime");
                    final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedTime");
                    // Stays null when no row matches, and the @Nullable callable passes that null
                    // on to the caller.
                    final FileEntity _result;
                    // When moveToFirst returns false there is no matching row, and the result is
                    // null rather than an exception.
                    if (_cursor.moveToFirst()) {
                        final String _tmpFileId;
                        // fileId, fileName, parentFileName, createdTime and modifiedTime are read
                        // without an isNull check. This matches the binders, which never write
                        // NULL to them.
                        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                        final String _tmpParentFileId;
                        if (_cursor.isNull(_cursorIndexOfParentFileId)) {
                            _tmpParentFileId = null;
                        } else {
                            _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
                        }
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpParentFileName;
                        _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
                        final long _tmpFileSize;
                        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                        final FileType _tmpFileType;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFileType);
                        // Text that is not a known FileType name throws IllegalArgumentException
                        // and fails the whole lookup.
                        _tmpFileType = fileTypeFromString(_tmp);
                        final int _tmpChildFolderCount;
                        // childFolderCount comes back through getInt, the reverse of the widening
                        // bind.
                        _tmpChildFolderCount = _cursor.getInt(_cursorIndexOfChildFolderCount);
                        final boolean _tmpHasComments;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasComments);
                        // Any non-zero stored value reads as true, not only 1.
                        _tmpHasComments = _tmp_1 != 0;
                        final boolean _tmpHasExif;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasExif);
                        _tmpHasExif = _tmp_2 != 0;
                        final boolean _tmpHasThumbnail;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfHasThumbnail);
                        _tmpHasThumbnail = _tmp_3 != 0;
                        final boolean _tmpHasPermission;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfHasPermission);
                        _tmpHasPermission = _tmp_4 != 0;
                        final String _tmpPermissionFileId;
                        if (_cursor.isNull(_cursorIndexOfPermissionFileId)) {
                            _tmpPermissionFileId = null;
                        } else {
                            _tmpPermissionFileId = _cursor.getString(_cursorIndexOfPermissionFileId);
                        }
                        final PermissionType _tmpPermissionType;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfPermissionType);
                        // permissionType and driveType are read without isNull. A NULL column
                        // reaches the converter as null and throws NullPointerException from the
                        // String switch.
                        _tmpPermissionType = permissionTypeFromString(_tmp_5);
                        final int _tmpResourceLocation;
                        _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
                        final Set<Status> _tmpStatuses;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfStatuses)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfStatuses);
                        }
                        // NULL column text is still handed to the parser. Only a null parse result
                        // is treated as an error.
                        final Set<Status> _tmp_7 = statusConverter.parseStatuses(_tmp_6);
                        if (_tmp_7 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
                        } else {
                            _tmpStatuses = _tmp_7;
                        }
                        final String _tmpCreatedTime;
                        _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
                        final String _tmpModifiedTime;
                        _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
                        final String _tmpUpdateUser;
                        if (_cursor.isNull(_cursorIndexOfUpdateUser)) {
                            _tmpUpdateUser = null;
                        } else {
                            _tmpUpdateUser = _cursor.getString(_cursorIndexOfUpdateUser);
                        }
                        final String _tmpDownloadUrl;
                        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
                            _tmpDownloadUrl = null;
                        } else {
                            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
                        }
                        final DriveType _tmpDriveType;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfDriveType);
                        _tmpDriveType = driveTypeFromString(_tmp_8);
                        final boolean _tmpIsRoot;
                        final int _tmp_9;
                        _tmp_9 = _cursor.getInt(_cursorIndexOfIsRoot);
                        // isRoot is the stored flag here, unlike the ListData projection of
                        // getPagingSorted, which selects 0.
                        _tmpIsRoot = _tmp_9 != 0;
                        final String _tmpSyvaToId;
                        if (_cursor.isNull(_cursorIndexOfSyvaToId)) {
                            _tmpSyvaToId = null;
                        } else {
                            _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
                        }
                        final String _tmpSolrezaDriveId;
                        if (_cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
                            _tmpSolrezaDriveId = null;
                        } else {
                            _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
                        }
                        final String _tmpSolrezaDriveType;
                        if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
                            _tmpSolrezaDriveType = null;
                        } else {
                            _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
                        }
                        final Boolean _tmpShared;
                        final Integer _tmp_10;
                        // isNull is checked before getInt so that a NULL shared column stays null
                        // instead of becoming false.
                        if (_cursor.isNull(_cursorIndexOfShared)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getInt(_cursorIndexOfShared);
                        }
                        if (_tmp_10 == null) {
                            _tmpShared = null;
                        } else {
                            _tmpShared = _tmp_10 != 0;
                        }
                        final String _tmpShareMetaDataRootFileId;
                        if (_cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
                            _tmpShareMetaDataRootFileId = null;
                        } else {
                            _tmpShareMetaDataRootFileId = _cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
                        }
                        final String _tmpSharedFolderMetaDataSharedFolderId;
                        if (_cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
                            _tmpSharedFolderMetaDataSharedFolderId = null;
                        } else {
                            _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
                        }
                        final Boolean _tmpHasLink;
                        final Integer _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfHasLink)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getInt(_cursorIndexOfHasLink);
                        }
                        if (_tmp_11 == null) {
                            _tmpHasLink = null;
                        } else {
                            _tmpHasLink = _tmp_11 != 0;
                        }
                        final String _tmpLinkMetaDataCreatedTime;
                        if (_cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
                            _tmpLinkMetaDataCreatedTime = null;
                        } else {
                            _tmpLinkMetaDataCreatedTime = _cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
                        }
                        final String _tmpLinkMetaDataExpireTime;
                        if (_cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
                            _tmpLinkMetaDataExpireTime = null;
                        } else {
                            _tmpLinkMetaDataExpireTime = _cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
                        }
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final String _tmpLastAccessedTime;
                        if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
                            _tmpLastAccessedTime = null;
                        } else {
                            _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
                        }
                        final Long _tmpLocalCreatedTime;
                        if (_cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
                            _tmpLocalCreatedTime = null;
                        } else {
                            // The value is boxed from getLong only when the column is not NULL, so
                            // a missing value stays null instead of becoming 0.
                            _tmpLocalCreatedTime = _cursor.getLong(_cursorIndexOfLocalCreatedTime);
                        }
                        // The arguments follow FileEntity's constructor order, which matches the
                        // column order the adapters bind.
                        _result = new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    /**
     * Returns the ids of all rows whose fileType is not 'FOLDER'. That literal must match the text
     * fileTypeToString writes for FOLDER. A sortBy other than fileName, fileSize or modifiedTime
     * leaves every CASE NULL, so the order is undefined. Rows equal on the chosen column also have
     * no defined order between them. modifiedTime is bound and read as text and sorts as text, so
     * it follows time order only if the stored format sorts that way.
     */
    @Override
    public Object getSortedFiles(final String sortBy, final boolean isAscending,
            final Continuation<? super List<String>> continuation) {
        // Only the CASE pair whose column matches sortBy is active; the flag picks DESC (0) or ASC (1).
        final String _sql = "SELECT fileId FROM files WHERE fileType != 'FOLDER' ORDER BY CASE WHEN ? = 'fileName' AND ? = 0 THEN fileName END DESC,CASE WHEN ? = 'fileName' AND ? = 1 THEN fileName END ASC,CASE WHEN ? = 'fileSize' AND ? = 0 THEN fileSize END DESC,CASE WHEN ? = 'fileSize' AND ? = 1 THEN fileSize END ASC,CASE WHEN ? = 'modifiedTime' AND ? = 0 THEN modifiedTime END DESC,CASE WHEN ? = 'modifiedTime' AND ? = 1 THEN modifiedTime END ASC";
        // There are twelve placeholders: six CASE terms, each taking sortBy and then the direction
        // flag. For example, sortBy 'fileSize' with isAscending true binds ('fileSize', 1) six
        // times. Only the fourth CASE then yields values, so rows come out by fileSize ascending.
        // Every other CASE is NULL for all rows and leaves the order unchanged.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
        // Binding must alternate string and flag from index 1 to 12. If a pair is swapped, the
        // integer is compared with a column name, every CASE is false, and the ordering is lost.
        int _argIndex = 1;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 2;
        // isAscending becomes 1 for ascending and 0 for descending. The same value is computed
        // again for each of the six flag slots.
        final int _tmp = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp);
        _argIndex = 3;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 4;
        final int _tmp_1 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_1);
        _argIndex = 5;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 6;
        final int _tmp_2 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_2);
        _argIndex = 7;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 8;
        final int _tmp_3 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_3);
        _argIndex = 9;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 10;
        final int _tmp_4 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_4);
        _argIndex = 11;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 12;
        final int _tmp_5 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_5);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs as a cancellable read outside a transaction, like the other suspending readers
        // here.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            @NonNull
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getCount is only a capacity hint for the list. Column 0 is the only selected
                    // column, the fileId.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Read without isNull, because fileId is never written as NULL.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    // When every row is a folder or the table is empty, the result is an empty
                    // list, not null.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    /**
     * Inserts all given entities in one transaction. The adapter uses INSERT OR ABORT, so a row
     * that breaks a constraint throws. The exception skips setTransactionSuccessful, and
     * endTransaction then rolls back every row of this call, not just the failing one.
     */
    @Override
    public Object insertFiles(final FileEntity[] files,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The adapter executes its INSERT once for each array element, in array order.
                    // An empty array inserts nothing, and the empty transaction commits.
                    insertAdapter.insert(files);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
    
    /**
     * Returns the number of rows whose fileId equals the argument, or 0 when none is stored.
     */
    @Override
    public Object countFilesById(final String fileId,
            final Continuation<? super Integer> continuation) {
        final String _sql = "SELECT COUNT(*) FROM files WHERE fileId = ?";
        // There is one placeholder, the fileId bound below. COUNT(*) always yields one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // fileId is bound before the callable runs, as in getFileById.
        _statement.bindString(_argIndex, fileId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _result;
                    if (_cursor.moveToFirst()) {
                        // This is the count of rows matching fileId, so 0 means the id is not
                        // stored.
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
    
    /**
     * Returns paged list items over the whole table, including folders, ordered by the same CASE
     * scheme as getSortedFiles. An unrecognised sortBy gives no defined order.
     */
    @Override
    public PagingSource getPagingSorted(final String sortBy, final boolean isAscending) {
        // The expression permissionFileId == files.fileId gives 1 when a row's permission id is
        // its own fileId and 0 when it is a different id. For example, fileId 'a' with
        // permissionFileId 'a' gives 1, and with 'b' gives 0. This query keeps folders; only
        // getSortedFiles filters them out.
        final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, 0 as isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly FROM files ORDER BY CASE WHEN ? = 'fileName' AND ? = 0 THEN fileName END DESC,CASE WHEN ? = 'fileName' AND ? = 1 THEN fileName END ASC,CASE WHEN ? = 'fileSize' AND ? = 0 THEN fileSize END DESC,CASE WHEN ? = 'fileSize' AND ? = 1 THEN fileSize END ASC,CASE WHEN ? = 'modifiedTime' AND ? = 0 THEN modifiedTime END DESC,CASE WHEN ? = 'modifiedTime' AND ? = 1 THEN modifiedTime END ASC";
        // Uses the same twelve-argument scheme as getSortedFiles: sortBy and the 0/1 flag are
        // bound alternately, six times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
        int _argIndex = 1;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 2;
        final int _tmp = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp);
        _argIndex = 3;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 4;
        final int _tmp_1 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_1);
        _argIndex = 5;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 6;
        final int _tmp_2 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_2);
        _argIndex = 7;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 8;
        final int _tmp_3 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_3);
        _argIndex = 9;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 10;
        final int _tmp_4 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_4);
        _argIndex = 11;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 12;
        final int _tmp_5 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_5);
        // The source pages the bound statement with LIMIT and OFFSET. Because it is tied to the
        // files table, any write to files invalidates it.
        return new LimitOffsetPagingSource<ListData>(_statement, database, "files") {
            @NonNull
            @Override
            protected List<ListData> convertRows(@NonNull final Cursor cursor) {
                // getCount is a capacity hint. The loop adds one item per row the cursor still
                // has.
                final List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final String _tmpId;
                    // The indexes are positional and must follow the SELECT list: 0 id, 1
                    // fileName, 2 fileSize, 3 fileType, 4 hasThumbnail, 5 downloadUrl, 6
                    // isPermissionFolder, 7 resourceLocation, 8 statuses, 9 createdTime, 10
                    // modifiedTime, 11 updateUser, 12 driveType, 13 isRoot, 14 isMyDriveShared, 15
                    // hasLink.
                    _tmpId = cursor.getString(0);
                    final String _tmpFileName;
                    // fileName is read without isNull, because the binders never store NULL there.
                    _tmpFileName = cursor.getString(1);
                    final long _tmpFileSize;
                    _tmpFileSize = cursor.getLong(2);
                    final FileType _tmpFileType;
                    final String _tmp;
                    _tmp = cursor.getString(3);
                    // Unknown fileType text throws here and fails the page load.
                    _tmpFileType = fileTypeFromString(_tmp);
                    final Boolean _tmpHasThumbnail;
                    final Integer _tmp_1;
                    // hasThumbnail is read here as a nullable Boolean: NULL stays null, 0 is
                    // false, and any other value is true.
                    if (cursor.isNull(4)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = cursor.getInt(4);
                    }
                    if (_tmp_1 == null) {
                        _tmpHasThumbnail = null;
                    } else {
                        _tmpHasThumbnail = _tmp_1 != 0;
                    }
                    final String _tmpItemCoverUrl;
                    if (cursor.isNull(5)) {
                        _tmpItemCoverUrl = null;
                    } else {
                        // downloadUrl is passed to ListData as the item's cover URL.
                        _tmpItemCoverUrl = cursor.getString(5);
                    }
                    final boolean _tmpIsPermissionFolder;
                    final int _tmp_2;
                    // When permissionFileId is NULL, the comparison yields NULL, getInt returns 0,
                    // and the row reads as false. A NULL permission id therefore reads the same as
                    // a different id.
                    _tmp_2 = cursor.getInt(6);
                    _tmpIsPermissionFolder = _tmp_2 != 0;
                    final int _tmpResourceLocation;
                    _tmpResourceLocation = cursor.getInt(7);
                    final Set<Status> _tmpStatuses;
                    final String _tmp_3;
                    if (cursor.isNull(8)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = cursor.getString(8);
                    }
                    // Here a null parse result is passed on to ListData as is, whereas the entity
                    // readers throw on it.
                    _tmpStatuses = statusConverter.parseStatuses(_tmp_3);
                    // createdTime, modifiedTime and updateUser are read as nullable here, although
                    // the entity binders never store NULL in the first two.
                    final String _tmpCreatedTime;
                    if (cursor.isNull(9)) {
                        _tmpCreatedTime = null;
                    } else {
                        _tmpCreatedTime = cursor.getString(9);
                    }
                    final String _tmpModifiedTime;
                    if (cursor.isNull(10)) {
                        _tmpModifiedTime = null;
                    } else {
                        _tmpModifiedTime = cursor.getString(10);
                    }
                    final String _tmpUpdateUser;
                    if (cursor.isNull(11)) {
                        _tmpUpdateUser = null;
                    } else {
                        _tmpUpdateUser = cursor.getString(11);
                    }
                    final DriveType _tmpDriveType;
                    final String _tmp_4;
                    // driveType is read without isNull and passed to driveTypeFromString, so NULL
                    // or unknown text throws and fails the page.
                    _tmp_4 = cursor.getString(12);
                    _tmpDriveType = driveTypeFromString(_tmp_4);
                    final boolean _tmpIsRoot;
                    final int _tmp_5;
                    // isRoot is the constant 0 in the SELECT, so every item from this source has
                    // isRoot false, whatever the stored column holds.
                    _tmp_5 = cursor.getInt(13);
                    _tmpIsRoot = _tmp_5 != 0;
                    final boolean _tmpIsMyDriveShared;
                    final int _tmp_6;
                    // Column 14 is the shared column renamed to isMyDriveShared. Only a non-zero
                    // stored value maps to true.
                    _tmp_6 = cursor.getInt(14);
                    _tmpIsMyDriveShared = _tmp_6 != 0;
                    final boolean _tmpHasLink;
                    final int _tmp_7;
                    // hasLink is read as a plain boolean here, like isMyDriveShared. A NULL gives
                    // getInt 0 and thus false, while the entity readers keep it null.
                    _tmp_7 = cursor.getInt(15);
                    _tmpHasLink = _tmp_7 != 0;
                    // The arguments follow ListData's constructor order. The literal nulls fill
                    // positions for which this query has no column.
                    _result.add(new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpItemCoverUrl,_tmpIsPermissionFolder,null,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,null));
                }
                // Holds one ListData per row of the current page, in the order the SQL returned
                // them.
                return _result;
            }
        };
    }
    
    /**
     * Returns paged full entities in the same sort scheme. Every column is mapped, so a row with
     * unknown enum text, or with statuses that parse to null, stops the page load with an
     * exception.
     */
    @Override
    public PagingSource getPagingSortedFiles(final String sortBy, final boolean isAscending) {
        // SELECT * keeps folders. Only getSortedFiles excludes them.
        final String _sql = "SELECT * FROM files ORDER BY CASE WHEN ? = 'fileName' AND ? = 0 THEN fileName END DESC,CASE WHEN ? = 'fileName' AND ? = 1 THEN fileName END ASC,CASE WHEN ? = 'fileSize' AND ? = 0 THEN fileSize END DESC,CASE WHEN ? = 'fileSize' AND ? = 1 THEN fileSize END ASC,CASE WHEN ? = 'modifiedTime' AND ? = 0 THEN modifiedTime END DESC,CASE WHEN ? = 'modifiedTime' AND ? = 1 THEN modifiedTime END ASC";
        // Uses the same twelve-argument scheme: sortBy and the 0/1 flag are bound alternately, six
        // times.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
        int _argIndex = 1;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 2;
        final int _tmp = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp);
        _argIndex = 3;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 4;
        final int _tmp_1 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_1);
        _argIndex = 5;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 6;
        final int _tmp_2 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_2);
        _argIndex = 7;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 8;
        final int _tmp_3 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_3);
        _argIndex = 9;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 10;
        final int _tmp_4 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_4);
        _argIndex = 11;
        _statement.bindString(_argIndex, sortBy);
        _argIndex = 12;
        final int _tmp_5 = isAscending ? 1 : 0;
        _statement.bindLong(_argIndex, (long)_tmp_5);
        // Tied to the files table like getPagingSorted, so writes to files invalidate it. This
        // source yields full FileEntity rows, not ListData.
        return new LimitOffsetPagingSource<FileEntity>(_statement, database, "files") {
            @NonNull
            @Override
            protected List<FileEntity> convertRows(@NonNull final Cursor cursor) {
                // Column indexes are resolved by name once per page, before the row loop, so the
                // SELECT * column order does not matter.
                final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
                final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileId");
                final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileName");
                final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
                final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
                final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(cursor, "childFolderCount");
                final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(cursor, "hasComments");
                final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(cursor, "hasExif");
                final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "hasThumbnail");
                final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(cursor, "hasPermission");
                final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(cursor, "permissionFileId");
                final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
                final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(cursor, "resourceLocation");
                final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(cursor, "statuses");
                final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
                final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedTime");
                final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(cursor, "updateUser");
                final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
                final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "driveType");
                final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(cursor, "isRoot");
                final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(cursor, "syvaToId");
                final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(cursor, "solrezaDriveId");
                final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "solrezaDriveType");
                final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(cursor, "shared");
                final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(cursor, "shareMetaDataRootFileId");
                final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "sharedFolderMetaDataSharedFolderId");
                final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(cursor, "hasLink");
                final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "linkMetaDataCreatedTime");
                final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(cursor, "linkMetaDataExpireTime");
                final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessedTime");
                final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "localCreatedTime");
                // getCount is a capacity hint. The loop adds one entity per row the cursor still
                // has.
                final List<FileEntity> _result = new ArrayList<FileEntity>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final String _tmpFileId;
                    _tmpFileId = cursor.getString(_cursorIndexOfFileId);
                    final String _tmpParentFileId;
                    if (cursor.isNull(_cursorIndexOfParentFileId)) {
                        _tmpParentFileId = null;
                    } else {
                        _tmpParentFileId = cursor.getString(_cursorIndexOfParentFileId);
                    }
                    final String _tmpFileName;
                    _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                    final String _tmpParentFileName;
                    _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
                    final long _tmpFileSize;
                    _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
                    final FileType _tmpFileType;
                    final String _tmp;
                    _tmp = cursor.getString(_cursorIndexOfFileType);
                    // Unknown fileType text throws and aborts the page, as it does in getFileById.
                    _tmpFileType = fileTypeFromString(_tmp);
                    final int _tmpChildFolderCount;
                    _tmpChildFolderCount = cursor.getInt(_cursorIndexOfChildFolderCount);
                    final boolean _tmpHasComments;
                    final int _tmp_1;
                    _tmp_1 = cursor.getInt(_cursorIndexOfHasComments);
                    _tmpHasComments = _tmp_1 != 0;
                    final boolean _tmpHasExif;
                    final int _tmp_2;
                    _tmp_2 = cursor.getInt(_cursorIndexOfHasExif);
                    _tmpHasExif = _tmp_2 != 0;
                    final boolean _tmpHasThumbnail;
                    final int _tmp_3;
                    _tmp_3 = cursor.getInt(_cursorIndexOfHasThumbnail);
                    // hasThumbnail is a plain boolean here, so NULL reads as false. The ListData
                    // projection of getPagingSorted keeps a NULL as null.
                    _tmpHasThumbnail = _tmp_3 != 0;
                    final boolean _tmpHasPermission;
                    final int _tmp_4;
                    _tmp_4 = cursor.getInt(_cursorIndexOfHasPermission);
                    _tmpHasPermission = _tmp_4 != 0;
                    final String _tmpPermissionFileId;
                    if (cursor.isNull(_cursorIndexOfPermissionFileId)) {
                        _tmpPermissionFileId = null;
                    } else {
                        _tmpPermissionFileId = cursor.getString(_cursorIndexOfPermissionFileId);
                    }
                    final PermissionType _tmpPermissionType;
                    final String _tmp_5;
                    _tmp_5 = cursor.getString(_cursorIndexOfPermissionType);
                    // permissionType is read without isNull. NULL text throws NullPointerException
                    // in permissionTypeFromString.
                    _tmpPermissionType = permissionTypeFromString(_tmp_5);
                    final int _tmpResourceLocation;
                    _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
                    final Set<Status> _tmpStatuses;
                    final String _tmp_6;
                    if (cursor.isNull(_cursorIndexOfStatuses)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = cursor.getString(_cursorIndexOfStatuses);
                    }
                    // A null parse result throws IllegalStateException and aborts the whole page,
                    // not just this row.
                    final Set<Status> _tmp_7 = statusConverter.parseStatuses(_tmp_6);
                    if (_tmp_7 == null) {
                        throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
                    } else {
                        _tmpStatuses = _tmp_7;
                    }
                    final String _tmpCreatedTime;
                    _tmpCreatedTime = cursor.getString(_cursorIndexOfCreatedTime);
                    final String _tmpModifiedTime;
                    _tmpModifiedTime = cursor.getString(_cursorIndexOfModifiedTime);
                    final String _tmpUpdateUser;
                    if (cursor.isNull(_cursorIndexOfUpdateUser)) {
                        _tmpUpdateUser = null;
                    } else {
                        _tmpUpdateUser = cursor.getString(_cursorIndexOfUpdateUser);
                    }
                    final String _tmpDownloadUrl;
                    if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
                        _tmpDownloadUrl = null;
                    } else {
                        _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
                    }
                    final DriveType _tmpDriveType;
                    final String _tmp_8;
                    _tmp_8 = cursor.getString(_cursorIndexOfDriveType);
                    _tmpDriveType = driveTypeFromString(_tmp_8);
                    final boolean _tmpIsRoot;
                    final int _tmp_9;
                    _tmp_9 = cursor.getInt(_cursorIndexOfIsRoot);
                    // isRoot comes from the stored column, so this source, unlike getPagingSorted,
                    // can yield rows with isRoot true.
                    _tmpIsRoot = _tmp_9 != 0;
                    final String _tmpSyvaToId;
                    if (cursor.isNull(_cursorIndexOfSyvaToId)) {
                        _tmpSyvaToId = null;
                    } else {
                        _tmpSyvaToId = cursor.getString(_cursorIndexOfSyvaToId);
                    }
                    final String _tmpSolrezaDriveId;
                    if (cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
                        _tmpSolrezaDriveId = null;
                    } else {
                        _tmpSolrezaDriveId = cursor.getString(_cursorIndexOfSolrezaDriveId);
                    }
                    final String _tmpSolrezaDriveType;
                    if (cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
                        _tmpSolrezaDriveType = null;
                    } else {
                        _tmpSolrezaDriveType = cursor.getString(_cursorIndexOfSolrezaDriveType);
                    }
                    final Boolean _tmpShared;
                    final Integer _tmp_10;
                    if (cursor.isNull(_cursorIndexOfShared)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = cursor.getInt(_cursorIndexOfShared);
                    }
                    if (_tmp_10 == null) {
                        _tmpShared = null;
                    } else {
                        _tmpShared = _tmp_10 != 0;
                    }
                    final String _tmpShareMetaDataRootFileId;
                    if (cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
                        _tmpShareMetaDataRootFileId = null;
                    } else {
                        _tmpShareMetaDataRootFileId = cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
                    }
                    final String _tmpSharedFolderMetaDataSharedFolderId;
                    if (cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
                        _tmpSharedFolderMetaDataSharedFolderId = null;
                    } else {
                        _tmpSharedFolderMetaDataSharedFolderId = cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
                    }
                    final Boolean _tmpHasLink;
                    final Integer _tmp_11;
                    if (cursor.isNull(_cursorIndexOfHasLink)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = cursor.getInt(_cursorIndexOfHasLink);
                    }
                    if (_tmp_11 == null) {
                        _tmpHasLink = null;
                    } else {
                        _tmpHasLink = _tmp_11 != 0;
                    }
                    final String _tmpLinkMetaDataCreatedTime;
                    if (cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
                        _tmpLinkMetaDataCreatedTime = null;
                    } else {
                        _tmpLinkMetaDataCreatedTime = cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
                    }
                    final String _tmpLinkMetaDataExpireTime;
                    if (cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
                        _tmpLinkMetaDataExpireTime = null;
                    } else {
                        _tmpLinkMetaDataExpireTime = cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
                    }
                    final String _tmpContent;
                    if (cursor.isNull(_cursorIndexOfContent)) {
                        _tmpContent = null;
                    } else {
                        _tmpContent = cursor.getString(_cursorIndexOfContent);
                    }
                    final String _tmpLastAccessedTime;
                    if (cursor.isNull(_cursorIndexOfLastAccessedTime)) {
                        _tmpLastAccessedTime = null;
                    } else {
                        _tmpLastAccessedTime = cursor.getString(_cursorIndexOfLastAccessedTime);
                    }
                    final Long _tmpLocalCreatedTime;
                    if (cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
                        _tmpLocalCreatedTime = null;
                    } else {
                        _tmpLocalCreatedTime = cursor.getLong(_cursorIndexOfLocalCreatedTime);
                    }
                    // The argument order must match FileEntity's constructor and the call in
                    // getFileById, since both readers build the same entity from a row.
                    _result.add(new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime));
                }
                // Holds one entity per row of the page, in SQL order. A throw anywhere above
                // discards the whole page.
                return _result;
            }
        };
    }
}
