package com.belmevik.flexbot.enums

import p6.c_2

enum class Decoration {
    @c_2("none")
    NONE,
    @c_2("underline")
    UNDERLINE,
    /**
     * Its string uses a hyphen that the constant name drops.
     */
    @c_2("line-through")
    LINETHROUGH
}
