/*
 * Base class for all component types, holding mutable shared settings such as position, flex,
 * action and offsets, plus flags about placement among siblings and the parent's layout.
 */
package com.belmevik.flexbot.component

import com.belmevik.flexbot.enums.Action
import com.belmevik.flexbot.enums.Layout
import com.belmevik.flexbot.enums.Position

open class Component(
) {
    var type : String = ""
    var position : Position? = null
    var flex : Int? = null
    var action : Action? = null
    var offsetTop : String? = ""
    var offsetBottom : String? = ""
    var offsetEnd : String? = ""
    var offsetStart : String? = ""
    var isFirst: Boolean = false
    var isLast: Boolean = false
    var hasFooter: Boolean = false
    var parentOrientation: Layout? = Layout.NONE
}
