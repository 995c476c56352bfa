package com.rennedex.works.drive.ui.file.picker

import com.rennedex.works.drive.data.model.list.FolderType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import app.drive.list.BasicFileData

internal class FolderTypeFlatMap(
    private val viewModel: FilePickerViewModel,
) {
    // The solreza root always yields 1; folders without the sub top bar yield 0
    fun transform(file: BasicFileData): Flow<Int> =
        when (val type = FolderType.fromId(file.fileId)) {
            // SOLREZA_ROOT matches before showSubTopBar is read, so its flag is never checked.
            FolderType.SOLREZA_ROOT -> flowOf(1)
            else -> if (type.showSubTopBar) {
                // Only folders showing the sub top bar query the repository, with isDock set to
                // true.
                viewModel.countWithFileIdUseCase(file.fileId)
            } else {
                flowOf(0)
            }
        }
}
