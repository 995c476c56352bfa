/*
 * Supplies a reusable lazy-list item lambda that draws ParentFolderBox with an error drawable and
 * the "Download" label.
 */
package transferfail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.transfer.ParentFolderBox

object TransferFailsListSingletons {
    val errorParentFolderItem: @Composable LazyItemScope.() -> Unit = {
        ParentFolderBox(R.drawable.com_worksmobile_core_design_ic_error_min, "Download")
    }
}
