/*
 * Stores size, modified time and image height together; a size string that doesn't parse as a
 * Long, such as "12 KB", becomes null.
 */
package detailinfo

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<DetailInfoViewScreenState, UiMessage>.UpdateMetaViewState(
    foldSize: String,
    modifiedTime: String,
    height: String
) {
    reduce {
        state.copy(
            fileSize = foldSize.toLongOrNull(),
            modifiedTime = modifiedTime,
            imageHeight = height
        )
    }
}
