package com.belmevik.flexbot.enums

import p6.c_2

enum class TextStyle(val type: Int) {
    @c_2("normal")
    NORMAL(0),
    /**
     * ITALIC is 2, not 1. OR-ed with Weight.BOLD (1) it gives 3.
     */
    @c_2("italic")
    ITALIC(2)
}
