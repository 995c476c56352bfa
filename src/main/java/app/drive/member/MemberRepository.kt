/*
 * Builds the member data the share screens read. Role-filtered key sets and permission sets come
 * from DAO flows mapped to sets. Paged member lists come from a Pager whose PagingSource always
 * reads the local member DAO, while a RemoteMediator chosen by the parent permission type
 * refreshes the stored rows through one API client. The one-shot key lookup takes the first
 * emission of the key-set flow and makes no request of its own.
 */
package app.drive.member

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.drive.SolrezaMemberRemoteMediator
import app.syvato.SyvaToMemberRemoteMediator
import api.wrappers.SolrezaDriveApiClient
import api.wrappers.FolderShareApiService
import api.wrappers.MemberApiService
import api.wrappers.SyvaToApiService
import api.wrappers.SharedFolderApiService
import com.rennedex.works.drive.common.api.model.request.MemberPermission
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import drive.database.dao.DriveMemberDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import sharedfolder.SharedFolderMemberRemoteMediator

/**
 * Each API client is passed only to the mediator for its own permission type. Both databases are
 * handed to mediators, and memberDao backs every flow and PagingSource here.
 */
class MemberRepository(
    private val memberDao: DriveMemberDao,
    private val database: DriveDatabase,
    private val inMemoryMemberDatabase: InMemoryMemberDatabase,
    private val solrezaDriveApiClient: SolrezaDriveApiClient,
    private val syvaToApiClient: SyvaToApiService,
    private val permissionApiClient: MemberApiService,
    private val sharedFolderApiClient: SharedFolderApiService,
    private val shareApiClient: FolderShareApiService,
) {

    /**
     * Each emission from the DAO becomes a new set, so duplicate keys collapse and order is lost.
     * The flow emits again whenever the DAO flow does.
     */
    fun getMemberDomainKeySet(
        dependencyId: String,
        role: Role,
    ): Flow<Set<String>> {
        return memberDao.observeMembersByRole(
            dependencyId,
            role,
        ).map { list ->
            list.toSet()
        }
    }
    /**
     * This applies the same set mapping to observeMemberCount, so the result holds the distinct
     * strings that flow emits for dependencyId and role.
     */
    fun getMemberDomainPermissionKeySet(
        dependencyId: String,
        role: Role,
    ): Flow<Set<String>> {
        return memberDao.observeMemberCount(
            dependencyId,
            role,
        ).map { list ->
            list.toSet()
        }
    }

    /**
     * Every call builds a fresh Pager and mediator. Pages hold 20 rows, and PagingConfig defaults
     * apply, so the first load asks for 60. Callers should collect one returned flow rather than
     * call this again per screen update.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun getMemberPagingData(
        dependencyId: String,
        resourceLocation: Int,
        memberType: ParentPermissionType
    ): Flow<PagingData<MemberEntity>> {
        return Pager(
            config = PagingConfig(pageSize = 20, ),
            remoteMediator = when(memberType){
                ParentPermissionType.SOLREZA_DRIVE ->  SolrezaMemberRemoteMediator(resourceLocation, dependencyId, database, solrezaDriveApiClient)
                ParentPermissionType.SHARE_DRIVE -> SyvaToMemberRemoteMediator(resourceLocation, dependencyId, database, syvaToApiClient)
                // With no mediator nothing is fetched, and the list shows only rows already stored
                // for dependencyId.
                ParentPermissionType.NONE -> null
                // This mediator takes dependencyId before resourceLocation, the reverse of the
                // Solreza, share-drive and shared-folder mediators.
                ParentPermissionType.SUB_PERMISSION_FOLDER -> PermissionFolderMemberRemoteMediator(dependencyId, resourceLocation, database, permissionApiClient)
                ParentPermissionType.SHARED_FOLDER -> SharedFolderMemberRemoteMediator(resourceLocation, dependencyId, database, sharedFolderApiClient)
                // Passing true makes the mediator also rewrite both in-memory member DAOs on every
                // load.
                ParentPermissionType.MY_FOLDER_EDIT -> MyFolderMemberRemoteMediator(dependencyId , inMemoryMemberDatabase, database, shareApiClient, true)
                ParentPermissionType.MY_FOLDER_VIEW -> MyFolderMemberRemoteMediator(dependencyId , inMemoryMemberDatabase, database, shareApiClient, true)
            },
            pagingSourceFactory = { memberDao.getPagingMembers(dependencyId) }
        ).flow
    }

    /**
     * The mediator choice repeats getMemberPagingData exactly, and only the PagingSource differs
     * by filtering on role. A change to either when block needs the same change in the other.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun getMemberPagingDataByRole(
        dependencyId: String,
        resourceLocation: Int,
        memberType: ParentPermissionType,
        role: Role
    ): Flow<PagingData<MemberEntity>> {
        return Pager(
            config = PagingConfig(pageSize = 20, ),
            remoteMediator = when(memberType){
                ParentPermissionType.SOLREZA_DRIVE ->  SolrezaMemberRemoteMediator(resourceLocation, dependencyId, database, solrezaDriveApiClient)
                ParentPermissionType.SHARE_DRIVE -> SyvaToMemberRemoteMediator(resourceLocation, dependencyId, database, syvaToApiClient)
                ParentPermissionType.NONE -> null
                ParentPermissionType.SUB_PERMISSION_FOLDER -> PermissionFolderMemberRemoteMediator(dependencyId, resourceLocation, database, permissionApiClient)
                ParentPermissionType.SHARED_FOLDER -> SharedFolderMemberRemoteMediator(resourceLocation, dependencyId, database, sharedFolderApiClient)
                ParentPermissionType.MY_FOLDER_EDIT -> MyFolderMemberRemoteMediator(dependencyId , inMemoryMemberDatabase, database, shareApiClient, true)
                ParentPermissionType.MY_FOLDER_VIEW -> MyFolderMemberRemoteMediator(dependencyId , inMemoryMemberDatabase, database, shareApiClient, true)
            },
            pagingSourceFactory = { memberDao.getPagingMembersByRole(dependencyId, role) }
        ).flow
    }

    /**
     * Duplicate permissions in one emission collapse into a single set entry.
     */
    fun getMemberPermissionSet(
        dependencyId: String
    ): Flow<Set<MemberPermission>> {
        return memberDao.observeMembers(dependencyId).map {
            it.toSet()
        }
    }

    suspend fun getMember(
        dependencyId: String,
        memberId: String,
    ) = memberDao.deleteMember(dependencyId, memberId)

    /**
     * The member keys of [role] stored for [dependencyId]; the rows come from the member mediators and
     * the share-drive, shared-folder and permission requests that store their members.
     */
    suspend fun getAllMembersOrRequest(dependencyId: String, role: Role): Set<String> =
        getMemberDomainKeySet(dependencyId, role).first()


}
