package ui.link.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.userdata.LinkRepository

/**
 * The history of one file's link, paged from the server through LinkRepository. Reads its file and
 * resource location from the link screens' navigation arguments.
 */
class LinkHistoryViewModel(
    repository: LinkRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val fileId = savedStateHandle.get<String>("argumentFileId") ?: ""
    private val resourceLocation = savedStateHandle.get<Int>("argumentResourceLocation") ?: 0

    val pagingData = repository.pageLinks(resourceLocation, fileId).cachedIn(viewModelScope)
}
