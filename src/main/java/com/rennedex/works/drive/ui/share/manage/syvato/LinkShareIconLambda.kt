/*
 * Draws the link-share drawable only when flag is true; LinkShareNegatedIconLambda draws the same
 * drawable for false.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/** 링크로 공유 아이템 아이콘 람다 */
internal class LinkShareIconLambda(
    private val flag: Boolean,
) {
    @Composable
    operator fun invoke() {
        if (flag) Image(painterResource(2131230984), "")
    }
}
