package app.util

/** A copy of this list with [element] put at [index]. */
fun <T> List<T>.insertAt(index: Int, element: T): List<T> = toMutableList().apply { add(index, element) }
