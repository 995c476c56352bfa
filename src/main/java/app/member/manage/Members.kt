/*
 * Defines the members screen's nine-segment route pattern and builds concrete paths from a member
 * type, location, id and optional parent permission.
 */
package app.member.manage

import app.permission.FilePermission
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType

/*
* Members route
* */
data object Members {

    /**
     * The last placeholder is named saveToServer, while buildRoute fills that segment with
     * fromDetail.
     */
    const val route = "Members/{memberType}/{resourceLocation}/{dependencyId}/{ppType}/{ppDependencyId}/{ppFolderName}/{isNew}/{saveToServer}"

    fun buildRoute(type: MemberType, resourceLocation: Int, dependencyId: String, parentPermission: FilePermission? = null, isNew: Boolean = true, fromDetail: Boolean = false) : String {

        // With no parentPermission, ppType becomes NONE, and the two values below stay null and
        // render as the text null.
        val ppType = parentPermission?.parentPermissionType ?: ParentPermissionType.NONE
        val ppDependencyId = parentPermission?.parentId
        val ppFolderName = parentPermission?.itemRootFolderName

        // For example, location 3, id abc and defaults give
        // Members/<type>/3/abc/NONE/null/null/true/false.
        return "Members/$type/$resourceLocation/$dependencyId/$ppType/$ppDependencyId/$ppFolderName/$isNew/$fromDetail"
    }
}
