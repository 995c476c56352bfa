/*
 * Draws the down-arrow image only when showIcon is false and nothing otherwise. It is the inverse
 * of PublicLinkIconShownLambda, which draws the same image when the flag is true.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.R
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

class PublicLinkIconHiddenLambda(
    private val showIcon: Boolean,
) {
    @Composable
    fun content() {
        if (!showIcon) {
            Image(
                painter = painterResource(id = R.drawable.icon_s_arrow_down),
                contentDescription = "",
            )
        }
    }
}
