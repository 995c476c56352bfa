/*
 * Builds the navigation path for the member view, filling the same five segments that route
 * declares as placeholders.
 */
package memberview

import android.net.Uri
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType

data object ViewMember {
    /**
     * The folder name is URL-encoded so a slash in it cannot split the path into extra segments;
     * folderIcon defaults to 0.
     */
    fun buildRoute(
        permissionType: ParentPermissionType,
        resourceLocation: Int,
        dependencyId: String,
        folderName: String,
        folderIcon: Int = 0
    ) = "ViewMember/${permissionType}/${resourceLocation}/${dependencyId}/${Uri.encode(folderName)}/${folderIcon}"

    /**
     * These placeholder names are the keys ViewMemberViewModel reads back from SavedStateHandle,
     * so a rename here must be made there too.
     */
    const val route: String = "ViewMember/{ppType}/{resourceLocation}/{dependencyId}/{name}/{folderIcon}"
}
