package com.belmevik.workslogin.config

/** The introduce link under the login form: its text (or text resource) and the page it opens. */
class IntroduceConfig(
    val text: String? = null,
    val textRes: Int? = null,
    val url: String? = null,
)
