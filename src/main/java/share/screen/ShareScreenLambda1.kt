/*
 * Draws one list item's label as small single-line text, and skips recomposition when fileData is
 * unchanged and the composer allows skipping.
 */
package share.screen

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.drive.list.ListData

internal object ShareScreenLambda1 : (ListData, Composer, Int) -> Unit {
    override fun invoke(fileData: ListData, composer: Composer, changed: Int) {
        var dirty = changed
        // When bits 1–2 of changed carry no state for fileData, the composer is asked: 4 means
        // changed and 2 means unchanged.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(fileData)) 4 else 2)
        }
        // Skips only when bit 1 and bit 4 are set and bit 0 is clear. For example, changed=18
        // keeps dirty=18, and 18 and 0x13 is 18, so the group is skipped if the composer is
        // skipping; changed=0 with unchanged data gives dirty=2, which never skips.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1591458798, dirty, -1, "com.rennedex.works.drive.ui.share.screen.share.ComposableSingletons\$ShareScreenKt.lambda-1.<anonymous> (ShareScreen.kt:456)")
            }
            // Passes only fileData's change bits (dirty and 14) to label; the text is 12sp, one
            // line, and ends in an ellipsis when it overflows.
            Text(
                text = fileData.label(composer, dirty and 14),
                color = MaterialTheme.colorScheme.G(),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
