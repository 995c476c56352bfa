package com.belmevik.workslogin.config

/** Services behind the gateway host, each reached under its own path code. */
enum class AliceAlias(val code: String) {
    AUTHAPI("authapi"),
    JOIN("join"),
}
