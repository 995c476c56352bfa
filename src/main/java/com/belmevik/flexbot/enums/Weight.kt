package com.belmevik.flexbot.enums

import p6.c_2

enum class Weight(val type: Int) {
    @c_2("regular")
    REGULAR(0),
    /**
     * BOLD's 1 never overlaps TextStyle.ITALIC's 2 bit, so the two combine.
     */
    @c_2("bold")
    BOLD(1)
}
