/*
 * Lists the lifecycle log kinds, each carrying its wire string in type.
 */
package com.navercorp.pelralin.ntrackersdk.log

enum class PelraLinLogType(val type: String) {
    APP_OPEN("app_open"), SESSION_START("session_start"), SESSION_END("session_end"), SCREEN_START("screen_start"), SCREEN_END("screen_end"), HEARTBEAT("heartbeat")
}
