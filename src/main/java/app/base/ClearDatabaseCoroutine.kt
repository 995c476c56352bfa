/*
 * Empties both the file table and the remote cursor table of the database.
 */
package app.base

internal suspend fun FileRepository.clearDatabaseCoroutine() {
    db.fileDao().deleteAll()
    db.remoteCursorDao().deleteAll()
}
