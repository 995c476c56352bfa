package trash

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.trash.SortSelector
import app.trash.TrashOrderBy
import app.trash.TrashTab

/**
 * The controls over a trash list.
 */
object TrashMenu {
    object Sort
}

/**
 * The sort control over a drive's trash: the trash sort fields and the direction; while editing it
 * cannot be changed.
 */
@Composable
fun TrashMenu.Sort.SortButton(
    sort: TrashOrderBy,
    modifier: Modifier,
    isEditMode: Boolean,
    onSort: (TrashOrderBy) -> Unit,
) {
    SortSelector(TrashTab.Folders, sort, modifier, isEditMode, onSort)
}
