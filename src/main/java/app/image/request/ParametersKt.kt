/*
 * Reads the "coil#css" entry; a missing key gives null and a non-String value throws.
 */
package app.image.request

val Parameters.css: String? get() = this["coil#css"] as String?
