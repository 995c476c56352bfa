/*
 * Declares the main Room database: the entity classes it maps to tables, its schema version, the
 * converters it applies, and abstract getters for each DAO. Room generates the subclass that
 * implements these getters, so a DAO is only available from a database instance built at runtime.
 * Entities and DAOs do not pair one to one by name; each DAO's queries decide which tables it
 * touches.
 */
package com.rennedex.works.drive.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.rennedex.works.drive.database.model.ExifEntity
import com.rennedex.works.drive.database.model.FavoriteEntity
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.LinkHistoryEntity
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.ProtectedEntity
import com.rennedex.works.drive.database.model.RecentActionEntity
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.SearchContentEntity
import com.rennedex.works.drive.database.model.SearchFolderEntity
import com.rennedex.works.drive.database.model.SearchFolderRecentEntity
import com.rennedex.works.drive.database.model.SearchNameEntity
import com.rennedex.works.drive.database.model.SearchRecentEntity
import com.rennedex.works.drive.database.model.ShareLinkByMeEntity
import com.rennedex.works.drive.database.model.ShareLinkEntity
import com.rennedex.works.drive.database.model.SharedFolderEntity
import com.rennedex.works.drive.database.model.SolrezaDriveEntity
import com.rennedex.works.drive.database.model.SyvaToEntity
import com.rennedex.works.drive.database.model.TransferFileEntity
import converters.JsonConverter
import converters.StatusSetConverter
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
 * Schema version 15 (DriveDatabase_Impl; 12 to 15 are its auto migrations). A schema change needs a version bump and a matching Migration in
 * DatabaseMigrations, which must chain from 1 up to this number. Adding or removing an entity here
 * changes the schema too.
 */
@Database(
    entities =
        [
            FileEntity::class, SearchFolderEntity::class, SearchRecentEntity::class, SearchNameEntity::class, SearchContentEntity::class, SearchFolderRecentEntity::class, FavoriteEntity::class,
            TransferFileEntity::class, SyvaToEntity::class, SolrezaDriveEntity::class, SharedFolderEntity::class, ExifEntity::class, RemoteCursorEntity::class, RecentActionEntity::class,
            MemberEntity::class, ProtectedEntity::class, ShareLinkByMeEntity::class, ShareLinkEntity::class, LinkHistoryEntity::class,
        ],
    version = 15,
)
/**
 * Database-level converters apply to every entity and DAO here. Field types SQLite cannot store
 * directly go through StatusSetConverter or JsonConverter.
 */
@TypeConverters(StatusSetConverter::class, JsonConverter::class)
abstract class DriveDatabase : RoomDatabase() {

    // cursor
    abstract fun remoteCursorDao(): RemoteCursorDao
    /**
     * InMemoryMemberDatabase exposes this DAO type too; each instance works only on the tables of
     * the database it came from.
     */
    abstract fun solrezaDriveDao(): SolrezaDriveDao // 공동편집
    abstract fun favoriteDao(): FavoriteDao

    // file
    abstract fun fileDao(): FileDao
    /**
     * Each getter hands back a DAO tied to this database, so its queries and transactions run on
     * this database's connection.
     */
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
    /**
     * Returns the SearchFolderRecentDao2 type; SearchFolderRecentEntity is among this database's
     * entities.
     */
    abstract fun searchFolderRecentDao(): SearchFolderRecentDao2
}
