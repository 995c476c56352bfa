/*
 * Pairs each web URL action with the keyword string that identifies it.
 */
package com.rennedex.works.drive.support

enum class WebUrlAction(val keyword: String) {
    CLOSE("http://close"),
    DELETE("/delete"),
    DOWNLOAD("#w_download"),
    IN_LINK("#w_inlink"),
    REDIRECT_V1("#w_redirect_doc_v1"),
}
