/*
 * Three states, each holding a private one-letter string code.
 */
package com.navercorp.pelralin.ntrackersdk

internal enum class NLogParamLILSState(private val state: String) {
    HIT("h"),
    START("s"),
    END("e"),
}
