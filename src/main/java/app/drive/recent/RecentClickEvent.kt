package app.drive.recent

import com.rennedex.works.drive.database.model.FileEntity

/**
 * A sealed event type whose only case carries the clicked FileEntity.
 */
sealed class RecentClickEvent {
    data class OnClickRecentlyUsedItem(val fileEntity: FileEntity) : RecentClickEvent()
}
