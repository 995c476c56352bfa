package com.rennedex.works.drive.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import drive.database.dao.CachedFileDao
import drive.database.dao.SolrezaDriveDao
import drive.database.dao.DownloadFileDao
import drive.database.dao.DriveMemberDao
import drive.database.dao.DriveTypeDao
import drive.database.dao.FavoriteDao
import drive.database.dao.FileDao
import drive.database.dao.FileSortDao
import drive.database.dao.LocalFileDao
import drive.database.dao.OfflineFileDao
import drive.database.dao.ProtectedFileDao
import drive.database.dao.RecentActionDao
import drive.database.dao.RemoteCursorDao
import drive.database.dao.SearchFolderRecentDao2
import drive.database.dao.SearchRecentDao
import drive.database.dao.SyvaToDao
import drive.database.dao.SharedFolderDao
import drive.database.dao.TransferDao
import drive.database.dao.TrashDao

/**
 * Schema version 11. A schema change needs a version bump and a matching Migration in
 * DatabaseMigrations, which must chain from 1 up to this number. Adding or removing an entity here
 * changes the schema too.
 */
@Database(
    entities =
        [
            RemoteCursorEntity::class, SolrezaDriveEntity::class, FileEntity::class, FileSortEntity::class, FavoriteEntity::class, CachedFileEntity::class, DriveMemberEntity::class, ProtectedFileEntity::class,
            TrashEntity::class, LocalFileEntity::class, SearchEntity::class, DownloadFileEntity::class, TransferFile2::class, RecentActionEntity::class, TrashRestore::class, DriveTypeEntity::class,
            SyvaToEntity::class, SearchRecentEntity::class, OfflineFileEntity::class, SharedFolderEntity::class, SearchFolderRecentEntity::class, SearchFolderRecentEntity2::class,
        ],
    version = 11,
)
/**
 * Every entity column type must be handled by one of these converters. InMemoryMemberDatabase uses
 * the same set.
 */
@TypeConverters(Converter::class, SortTypeConverter::class, ModelConverter::class)
abstract class DriveDatabase : RoomDatabase() {

    // cursor
    abstract fun remoteCursorDao(): RemoteCursorDao
    abstract fun solrezaDriveDao(): SolrezaDriveDao // 공동편집
    abstract fun favoriteDao(): FavoriteDao

    // file
    abstract fun fileDao(): FileDao
    abstract fun cachedFileDao(): CachedFileDao
    abstract fun fileSortDao(): FileSortDao
    abstract fun localFileDao(): LocalFileDao
    abstract fun offlineFileDao(): OfflineFileDao

    abstract fun searchRecentDao(): SearchRecentDao
    abstract fun transferDao(): TransferDao
    abstract fun downloadFileDao(): DownloadFileDao
    abstract fun recentActionDao(): RecentActionDao

    abstract fun driveMemberDao(): DriveMemberDao
    abstract fun driveTypeDao(): DriveTypeDao
    abstract fun syvaToDao(): SyvaToDao
    abstract fun sharedFolderDao(): SharedFolderDao
    abstract fun protectedFileDao(): ProtectedFileDao
    abstract fun trashDao(): TrashDao
    abstract fun searchFolderRecentDao2(): SearchFolderRecentDao2
}
