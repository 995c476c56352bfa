package com.belmevik.flexbot.enums

import p6.c_2

/**
 * Each constant pairs with the lowercase string of its name.
 */
enum class Direction {
    @c_2("rtl")
    RTL,
    @c_2("ltr")
    LTR
}
