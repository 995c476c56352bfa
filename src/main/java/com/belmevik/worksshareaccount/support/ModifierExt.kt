/*
 * Makes a Modifier clickable with no ripple or other visual indication. composed lets the
 * MutableInteractionSource be remembered for each use site, so it survives recomposition.
 */
package com.belmevik.worksshareaccount.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

internal fun Modifier.noneRippleClickable(
    enabled: Boolean = true, onClick: () -> Unit,
): Modifier = composed {
    clickable(
        indication = null,
        interactionSource = remember { MutableInteractionSource() },
        enabled = enabled,
        onClick = onClick
    )
}
