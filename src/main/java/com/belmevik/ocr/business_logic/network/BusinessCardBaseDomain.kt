package com.belmevik.ocr.business_logic.network

/**
 * Every URL ends in "/", which Retrofit requires of a base URL.
 */
enum class BusinessCardBaseDomain(private val defaultUrl: String) {
    ALPHA("https://alpha.contacts-api.example/contact/"),
    STAGE("https://stage.contacts-api.example/contact/"),
    REAL("https://contacts-api.example/contact/");

    // The works.server setting points every server type at this machine; without it the URL above stays.
    val url: String
        get() = System.getProperty("works.server")?.let { "$it/contact/" } ?: defaultUrl
}
