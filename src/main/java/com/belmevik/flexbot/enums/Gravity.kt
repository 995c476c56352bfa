package com.belmevik.flexbot.enums

import p6.c_2

enum class Gravity {
    @c_2("top")
    TOP,
    @c_2("bottom")
    BOTTOM,
    /**
     * This is separate from Align.CENTER, even though the names match.
     */
    @c_2("center")
    CENTER
}
