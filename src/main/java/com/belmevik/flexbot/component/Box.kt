/*
 * Describes a flex container: its layout direction, spacing, margin, size, border and padding
 * values, plus a mutable list of child components. Extending Component gives it the shared
 * position, flex, action and offset fields. The colour getter computes its result from
 * backgroundColor until a non-zero value is assigned.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.BlockType
import com.belmevik.flexbot.enums.Layout
import com.belmevik.flexbot.enums.size.ComponentMarginSize
import com.belmevik.flexbot.utils.Utils

data class Box(
    val layout: Layout,
    val spacing: ComponentMarginSize?,
    val margin: ComponentMarginSize?,
    val width: String?,
    val height: String?,
    val backgroundColor: String?,
    val borderWidth: String?,
    val borderColor: String?,
    val cornerRadius: String?,
    val paddingAll: String?,
    val paddingTop: String?,
    val paddingBottom: String?,
    val paddingStart: String?,
    val paddingEnd: String?,
    var contents : List<Component>
) : Component(){
    // Falls back to the parsed background colour while no explicit value has been set
    var backgroundColorInt: Int = 0
        get() {
            // Zero marks the unset state, so assigning 0 also leads back to the parsed colour.
            if (field == 0) {
                return Utils.getColor(backgroundColor, "#00000000")
            }
            return field
        }

        var childPosition = false
        var blockType : BlockType? = null
}
