/*
 * Hands out DAOs from databases the caller has already built, so it opens nothing itself. Each
 * method just forwards to the database's own accessor. The two member DAOs come from the in-memory
 * database, and the other two come from the persistent DriveDatabase.
 */
package provider

import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import drive.database.dao.DriveMemberDao
import drive.database.dao.RecentActionDao
import drive.database.dao2.EditingMemberDao
import drive.database.dao2.MemberDao

object DaoProvider {
    fun provideMemberDao(inMemDatabase: InMemoryMemberDatabase): MemberDao {
        return inMemDatabase.memberDao()
    }

    fun provideMemberInfoDao(inMemDatabase: InMemoryMemberDatabase): EditingMemberDao {
        return inMemDatabase.editingMemberDao()
    }

    fun provideFileDao(database: DriveDatabase): DriveMemberDao {
        return database.driveMemberDao()
    }

    fun provideTempFileDao(database: DriveDatabase): RecentActionDao {
        return database.recentActionDao()
    }
}
