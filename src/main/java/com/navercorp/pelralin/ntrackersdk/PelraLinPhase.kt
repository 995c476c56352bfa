package com.navercorp.pelralin.ntrackersdk

/**
 * Phase 구분. 디버그 시와 Release 시 다른 설정값을 가진다.
 */
enum class PelraLinPhase {
    DEBUG,
    RELEASE;

    /**
     * The when is exhaustive, so a new constant needs its own branch and name here.
     */
    fun getPhaseName(): String {
        return when (this) {
            DEBUG -> { "debug" }
            RELEASE -> { "release" }
        }
    }
}
