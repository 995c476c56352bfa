package com.belmevik.ocr.business_logic.network

/**
 * Every URL ends in "/", which Retrofit requires of a base URL.
 */
enum class BusinessCardBaseDomain(val url: String) {
    ALPHA("https://alpha.contacts-api.example/contact/"),
    STAGE("https://stage.contacts-api.example/contact/"),
    REAL("https://contacts-api.example/contact/")
}
