/*
 * Holds the deployment phase, product and service code; unknown phase names resolve to REAL.
 */
package com.belmevik.worksshareaccount.config

data class ShareAccountConfiguration (
    val phase: Phase,
    val product: String,
    val serviceCode: String,
) {
    enum class Phase {
        ALPHA,
        STAGE,
        REAL;

        companion object {
            fun fromName(name: String): Phase {
                // The match is exact and case-sensitive, so "alpha" or "Real" also gives REAL.
                return Phase.entries.firstOrNull { it.name == name } ?: REAL
            }
        }
    }
}
