/*
 * Holds a file or folder's identity, display details and link status, and is Serializable so Java
 * serialization can write and restore it.
 */
package drive.linksettings

import java.io.Serializable

data class LinkFileData(
    val id: String,
    val name: String,
    val icon: Int,
    val thumbnailUrl: String,
    val hasLink: Boolean,
    val isFolder: Boolean,
    val resourceLocation: Int,
    val driveType: String,
) : Serializable
