/*
 * Splits a batch of files into entities already stored and files still to fetch, keeping each
 * input position so fetched results can be merged back into the same slots.
 */
package app.base

import app.drive.list.BasicFileData
import com.rennedex.works.drive.database.model.FileEntity

internal suspend fun FileRepository.getFilesOrRequestBatchCoroutine(
    fileIds: List<BasicFileData>,
    fileEntities: Array<FileEntity?>,
    fileIdsRequested: MutableList<Pair<Int, BasicFileData>>
) {
    // fileEntities must be at least as long as fileIds; a miss leaves its slot unchanged.
    fileIds.forEachIndexed { index, file ->
        val entity = db.fileDao().getFile(file.fileId)
        if (entity != null) {
            fileEntities[index] = entity
        } else {
            fileIdsRequested.add(index to file)
        }
    }
}
