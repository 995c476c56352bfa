/*
 * Looks up each id in the file table, appending found entities in input order and collecting
 * unfound ids for a later request.
 */
package app.base

import com.rennedex.works.drive.database.model.FileEntity

internal suspend fun FileRepository.getFilesOrRequestCoroutine(
    fileIds: List<String>,
    fileEntities: MutableList<FileEntity>,
    fileIdsRequested: MutableList<String>
) {
    fileIds.forEach {
        val entity = db.fileDao().getFile(it)
        // A duplicate id is looked up again and appears twice in its list.
        if (entity != null) {
            fileEntities.add(entity)
        } else {
            fileIdsRequested.add(it)
        }
    }
}
