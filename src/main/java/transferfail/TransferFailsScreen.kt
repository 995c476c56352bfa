/*
 * Renders the failed-transfers screen as a scaffold: a top bar with a back action that finishes
 * the hosting activity, and a body that hands the list to FailsListScreen. The title shows how
 * many failed items the paging flow holds, with that number drawn in red. The caller's transfer
 * type reaches both the bar and the body. In the title, UPLOAD picks upload failures and every
 * other type picks download failures.
 */
package transferfail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferType
import scheme.SchemeContextUtils
import theme.AppTheme
import toolbar.CommonToolbarNavigation
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import transfer.TransferViewModel

@Composable
fun TransferFailsContent(transferType: TransferType) {
    // The padding Scaffold supplies is applied to the Surface so the list is not drawn under the
    // top bar.
    Scaffold(
        topBar = {
            TransferTopBar(transferType)
        },
    ){ innerPadding ->
        Surface(
            modifier = Modifier.padding(innerPadding),
        ) {
            FailsListScreen(transferType)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TransferTopBar(transferType: TransferType, transferViewModel: TransferViewModel = hiltViewModel()) {
    // The activity may be null, so the back click uses a safe call and then does nothing.
    val activity = SchemeContextUtils.getActivity(LocalContext.current)
    CenterAlignedTopAppBar (
        navigationIcon = {
            CommonToolbarNavigation(
                onClick = {
                    activity?.finish()
                },
                ToolbarMenuType.BACK
            )
        },
        title = {
            val foldersState = when(transferType){
                // Any type other than UPLOAD falls back to the download failures flow.
                TransferType.UPLOAD -> transferViewModel.uploadFailsPage.collectAsLazyPagingItems()
                else-> transferViewModel.downloadFailsPage.collectAsLazyPagingItems()
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count comes from the items currently loaded. It can change as pages arrive,
                // and each change recomposes the title with the new number.
                val fullText = stringResource(if(transferType == TransferType.UPLOAD) R.string.com_worksmobile_works_drive_ua_upload_failed_item_desc else R.string.com_worksmobile_works_drive_ua_download_failed_item_desc, foldersState.itemCount)
                val textToFind = foldersState.itemCount.toString()

                // Highlight the item count within the description
                val startIndex = fullText.indexOf(textToFind)
                // For example, a count of 12 found at index 0 gives a span from 0 to 2.
                val endIndex = startIndex + textToFind.length

                val annotatedString = buildAnnotatedString {
                    append(fullText)

                    // Only the count's span is red; the rest of the description keeps the
                    // typography's default color.
                    addStyle(
                        style = SpanStyle(color = Color.Red),
                        start = startIndex,
                        end = endIndex
                    )
                }
                Text(
                    text = annotatedString,
                    modifier = Modifier
                        .padding(start = 8.dp),
                    style = AppTheme.typography.titleMedium,
                )
            }

        }
    )
}
