/*
 * Describes one tab's horizontal placement in Dp, with equality, hashing and toString written by
 * hand over the left edge, the width and the private content width.
 */
package com.rennedex.works.drive.ui.common

import androidx.compose.ui.unit.Dp

class TabPosition internal constructor(
    val left: Dp,
    val width: Dp,
    private val contentWidth: Dp,
) {
    /**
     * Computed on each read rather than stored; for example, left 16.dp and width 80.dp give right
     * 96.dp, which toString prints even though equality ignores it.
     */
    val right: Dp
        get() = left + width

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabPosition) return false

        if (left != other.left) return false
        if (width != other.width) return false
        if (contentWidth != other.contentWidth) return false

        return true
    }

    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + contentWidth.hashCode()
        return result
    }

    override fun toString(): String {
        return "TabPosition(left=$left, right=$right, width=$width, contentWidth=$contentWidth)"
    }

}
