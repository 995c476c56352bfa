/*
 * Declares a second Room database whose DAOs reach only its own tables. Rows written through its
 * fileDao, solrezaDriveDao or remoteCursorDao never show up in DriveDatabase, though the DAO and
 * entity types are the same. Callers get DAOs through abstract getters that Room implements.
 */
package com.rennedex.works.drive.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.SolrezaDriveEntity
import com.rennedex.works.drive.database.model.inmemory.EditedMemberEntity
import com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity
import converters.JsonConverter
import converters.StatusSetConverter
import drive.database.dao.SolrezaDriveDao
import drive.database.dao.FileDao
import drive.database.dao.RemoteCursorDao
import drive.database.dao2.EditingMemberDao
import drive.database.dao2.MemberDao

/**
 * Separate schema at version 1. It holds the edited-member and editing-member tables, plus the cursor,
 * solreza drive and file entities that DriveDatabase also has.
 */
@Database(
    entities =
        [
            RemoteCursorEntity::class, SolrezaDriveEntity::class, FileEntity::class, EditedMemberEntity::class, EditingMemberEntity::class
        ],
    version = 1,
)
/**
 * Same converters as DriveDatabase, so shared entity types are stored the same way in both.
 */
@TypeConverters(StatusSetConverter::class, JsonConverter::class)
abstract class InMemoryMemberDatabase : RoomDatabase() {
    abstract fun remoteCursorDao(): RemoteCursorDao
    abstract fun solrezaDriveDao(): SolrezaDriveDao // 공동편집

    /**
     * MemberDao comes from the dao2 package, unlike DriveDatabase's DriveMemberDao.
     */
    abstract fun memberDao(): MemberDao
    abstract fun editingMemberDao(): EditingMemberDao
    abstract fun fileDao(): FileDao

}
