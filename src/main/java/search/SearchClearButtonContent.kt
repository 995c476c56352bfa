/*
 * Shows a trailing clear icon for the search field only while it holds text; a tap logs
 * "keyword_delete" and then empties the shared TextFieldState.
 */
package search

import com.rennedex.works.drive.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
internal fun SearchClearButtonContent(
    searchKeywordState: TextFieldState,
    onSendNLog: (String) -> Unit
) {
    // Any non-empty text shows the icon, and clearing the text recomposes this to nothing, so the
    // icon disappears right after the tap.
    if (searchKeywordState.text.length > 0) {
        Icon(
            painter = painterResource(id = R.drawable.ic_keyword_delete24),
            contentDescription = "",
            modifier = Modifier.clickable(
                onClick = {
                    onSendNLog.invoke("keyword_delete")
                    searchKeywordState.clearText()
                }
            ),
            tint = Color.Unspecified
        )
    }
}
