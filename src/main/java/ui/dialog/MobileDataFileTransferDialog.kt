/*
 * Shows a confirmation dialog built on CommonDialog, with a cancel button on the leading side and
 * an OK button on the trailing side. Its title and text come from string resources. The dialog
 * holds no state of its own, and the caller's three callbacks are passed through unchanged.
 */
package ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R
import theme.swatch11

/**
 * 모바일 데이터로 파일 전송시 사용자 경고 다이얼로그
 */
@Composable
fun MobileDataFileTransferDialog(
    onDismissRequest: () -> Unit,
    onNegativeClicked: () -> Unit,
    onPositiveClicked: () -> Unit,
) {
    // Strings are resolved during composition, so they follow the current configuration's locale.
    val title = stringResource(R.string.dialog_notice_data_title)
    val text = stringResource(R.string.dialog_notice_data_desc)
    
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        text = text,
        buttons = {
            CommonDialogButtonContent(
                leading = { 
                    CommonDialogButton(
                        onClick = onNegativeClicked,
                        textRes = R.string.cmmn_cancel,
                        color = swatch11
                    )
                },
                trailing = { 
                    CommonDialogButton(
                        onClick = onPositiveClicked,
                        textRes = R.string.cmmn_ok
                    )
                }
            )
        }
    )
}
