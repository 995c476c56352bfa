package com.belmevik.workslogin.common.core

/**
 * Marks at the start of a login page link's fragment that tell where the link opens: the external
 * browser, an outside link (also the browser) or the in-app modal web view.
 */
enum class CustomUriIdentifier(val code: String) {
    EXT_BROWSER("extBrowser"),
    OUT_LINK("outLink"),
    IN_LINK("inLink");

    companion object {
        @JvmStatic
        fun from(fragment: String?): CustomUriIdentifier? =
            fragment?.let { f -> values().firstOrNull { f.startsWith(it.code) } }
    }
}
