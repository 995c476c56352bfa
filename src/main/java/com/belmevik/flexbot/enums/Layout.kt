package com.belmevik.flexbot.enums

import p6.c_2

enum class Layout(val type: Int) {
    /**
     * NONE has no attached string. Only VERTICAL has type 1; the others share 0.
     */
    NONE(0),
    @c_2("vertical")
    VERTICAL(1),
    @c_2("horizontal")
    HORIZONTAL(0),
    @c_2("baseline")
    BASELINE(0)
}
