package app.trash

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.ui.trash.TrashOrderByType

/**
 * The sort row over a trash list ([tab] names the list): the sort field, which opens the list of
 * trash sort fields, and the direction, which a tap flips. [onSort] gets the new sort; while
 * editing neither can be changed.
 */
@Composable
fun SortSelector(
    tab: TrashTab,
    sort: TrashOrderBy,
    modifier: Modifier = Modifier,
    isEditMode: Boolean,
    onSort: (TrashOrderBy) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { expanded = true }, enabled = !isEditMode) {
            Text(stringResource(sort.orderByType.resNameId))
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            TrashOrderByType.entries.forEach { type ->
                DropdownMenuItem(
                    text = { Text(stringResource(type.resNameId)) },
                    onClick = {
                        expanded = false
                        onSort(sort.copy(orderByType = type))
                    },
                )
            }
        }
        TextButton(
            onClick = { onSort(sort.copy(ascDesc = if (sort.ascDesc == AscDesc.ASC) AscDesc.DESC else AscDesc.ASC)) },
            enabled = !isEditMode,
        ) {
            Text(stringResource(if (sort.ascDesc == AscDesc.ASC) R.string.trash_sort_asc else R.string.trash_sort_desc))
        }
    }
}
