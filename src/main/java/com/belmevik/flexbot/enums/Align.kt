package com.belmevik.flexbot.enums

import p6.c_2

/**
 * Each constant carries the lowercase string of its own name.
 */
enum class Align {
    @c_2("start")
    START,
    @c_2("end")
    END,
    @c_2("center")
    CENTER
}
