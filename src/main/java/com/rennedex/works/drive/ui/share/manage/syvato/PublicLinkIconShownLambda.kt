/*
 * Draws the down-arrow image only when showIcon is true and nothing otherwise. It mirrors
 * PublicLinkIconHiddenLambda, so for a given flag exactly one of the two shows the arrow.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.R
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

class PublicLinkIconShownLambda(
    private val showIcon: Boolean,
) {
    @Composable
    fun content() {
        if (showIcon) {
            Image(
                painter = painterResource(id = R.drawable.icon_s_arrow_down),
                contentDescription = "",
            )
        }
    }
}
