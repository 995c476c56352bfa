/*
 * Sealed event type whose only case, NotifyDataSetChanged, carries no data.
 */
package ui.trash.folders

sealed class TrashFoldersEvent {
    data object NotifyDataSetChanged : TrashFoldersEvent()
}
