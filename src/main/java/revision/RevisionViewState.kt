package revision

import com.rennedex.works.drive.common.api.model.ResourceRevision

/**
 * The revision screen's state: the keep period shown in the footer, the progress and menu sheet
 * flags, and the revision waiting for the restore or delete confirmation.
 */
data class RevisionViewState(
    val revisionKeepPeriod: Int? = null,
    val showProgress: Boolean = false,
    val showBottomSheet: Boolean = false,
    val restoreRevision: ResourceRevision? = null,
    val selectedRevision: ResourceRevision? = null,
)
