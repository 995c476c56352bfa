/*
 * Defines the app's fixed palette as private Color constants and exposes most of them through
 * top-level read-only properties, which callers such as the dialog code use (for example swatch3
 * and swatch11). Only constants that have a public getter can be reached from other files.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is ARGB, with alpha in the top byte, so the leading FF makes every colour here
 * fully opaque.
 */
private val Swatch1 = Color(0xFF1573E6)
private val Swatch2 = Color(0xFF0087EE)
private val Swatch3 = Color(0xFF3591FF)
private val Swatch4 = Color(0xFFEAF4FF)
private val Swatch5 = Color(0xFFFF4A55)
private val Swatch6 = Color(0xFFFFC52F)
private val Swatch7 = Color(0xFF000000)

// grey
private val Swatch8 = Color(0xFF202124)
private val Swatch9 = Color(0xFF3F4247)
private val Swatch10 = Color(0xFF71767A)
private val Swatch11 = Color(0xFF95999C)
private val Swatch12 = Color(0xFFC0C4C8)
private val Swatch13 = Color(0xFFC6CBCE)
private val Swatch14 = Color(0xFFD4D8DC)
private val Swatch15 = Color(0xFFDBDEE1)
private val Swatch16 = Color(0xFFE6E8EB)
private val Swatch17 = Color(0xFFF1F3F9)
private val Swatch18 = Color(0xFFF9FAFC)

private val Swatch19 = Color(0xFFFFFFFF)

/**
 * A custom getter with no backing field returns the same stored Color on every read.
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
