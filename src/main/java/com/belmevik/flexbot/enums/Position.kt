package com.belmevik.flexbot.enums

import p6.c_2

/**
 * Each constant pairs with the lowercase string of its name.
 */
enum class Position {
    @c_2("relative")
    RELATIVE,
    @c_2("absolute")
    ABSOLUTE
}
