/*
 * Renders ExpendButton for one file entity, giving it the shared flag's current value and a
 * dismiss callback that sets the flag to false.
 */
package viewer.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.database.model.FileEntity

internal class ViewerControllerSlot(
    private val entity: FileEntity,
) {
    private fun resetExpanded(expend: MutableState<Boolean>) {
        expend.value = false
    }

    @Composable
    fun renderExpendButton(expend: MutableState<Boolean>) {
        ExpendButton(
            onDismiss = { resetExpanded(expend = expend) },
            isExpanded = expend.value,
            entity = entity,
        )
    }
}
