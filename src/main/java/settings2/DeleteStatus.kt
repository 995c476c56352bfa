/*
 * Marks the two phases of a cache deletion.
 */
package settings2

sealed class DeleteStatus {
	data object Deleting : DeleteStatus()

	data object Deleted : DeleteStatus()
}
