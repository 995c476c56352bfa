package theme

import q0.G_2

/**
 * Each swatch is created once when the file initialises. The getters return that stored value,
 * never a new one.
 */
private val Swatch1 = G_2.d(0xFF1573E6)
private val Swatch2 = G_2.d(0xFF0087EE)
private val Swatch3 = G_2.d(0xFF3591FF)
private val Swatch4 = G_2.d(0xFFEAF4FF)
private val Swatch5 = G_2.d(0xFFFF4A55)
private val Swatch6 = G_2.d(0xFFFFC52F)
private val Swatch7 = G_2.d(0xFF000000)

// grey
private val Swatch8 = G_2.d(0xFF202124)
private val Swatch9 = G_2.d(0xFF3F4247)
private val Swatch10 = G_2.d(0xFF71767A)
private val Swatch11 = G_2.d(0xFF95999C)
private val Swatch12 = G_2.d(0xFFC0C4C8)
private val Swatch13 = G_2.d(0xFFC6CBCE)
private val Swatch14 = G_2.d(0xFFD4D8DC)
private val Swatch15 = G_2.d(0xFFDBDEE1)
private val Swatch16 = G_2.d(0xFFE6E8EB)
private val Swatch17 = G_2.d(0xFFF1F3F9)
private val Swatch18 = G_2.d(0xFFF9FAFC)

private val Swatch19 = G_2.d(0xFFFFFFFF)

/**
 * Only swatches exposed here can be used outside this file. The getters are not in numeric order.
 */
val swatch7 get() = Swatch7

val swatch4 get() = Swatch4

val swatch3 get() = Swatch3

val swatch2 get() = Swatch2

val swatch1 get() = Swatch1

val swatch18 get() = Swatch18

val swatch17 get() = Swatch17

val swatch16 get() = Swatch16

val swatch14 get() = Swatch14

val swatch13 get() = Swatch13

val swatch12 get() = Swatch12

val swatch11 get() = Swatch11

val swatch10 get() = Swatch10

val swatch9 get() = Swatch9

val swatch8 get() = Swatch8

val swatch5 get() = Swatch5

val swatch19 get() = Swatch19
