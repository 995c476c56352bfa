/*
 * Pairs a file id with an Int resource location, Java-serializable.
 */
package app.drive.list

import java.io.Serializable

data class BasicFileData(
    val resourceLocation: Int,
    val fileId: String
) : Serializable
