/*
 * Maps a server type string to its base domain: only exact REAL and STAGE match, and anything
 * else, including lowercase, selects ALPHA.
 */
package com.belmevik.ocr.business_logic.ext

import com.belmevik.ocr.business_logic.network.BusinessCardBaseDomain

internal fun String.toBaseDomain(): BusinessCardBaseDomain {
    return when (this) {
        "REAL" -> BusinessCardBaseDomain.REAL
        "STAGE" -> BusinessCardBaseDomain.STAGE
        else -> BusinessCardBaseDomain.ALPHA
    }
}
