/*
 * Holds server, product and edition names as constants, with predicates that tell which one the
 * build uses. Each predicate compares a fixed literal with a constant, so its result never changes
 * at run time.
 */
package app.common

import org.apache.commons.lang3.StringUtils

// The build's server is "real" and its product is "lineworks".
object ServerConfig {
    const val SERVER_REAL = "real"
    const val SERVER_DEV = "dev"
    const val SERVER_ALPHA = "alpha"
    const val SERVER_STAGE = "stage"
    const val SERVER_CB = "cb"

    const val PRODUCT_LW = "lineworks"
    const val PRODUCT_NCS = "ncs"
    const val PRODUCT_NW = "naverworks"

    // The build's edition: the standard service, neither a dedicated nor a partner installation.
    const val EDITION = "standard"

    @JvmStatic
    fun isRealServer(): Boolean {
        // Both sides are "real", so only this server check returns true; the dev, alpha, stage and
        // cb checks compare "real" with a different constant and return false.
        return StringUtils.equals("real", SERVER_REAL)
    }

    @JvmStatic
    fun isDevServer(): Boolean {
        return StringUtils.equals("real", SERVER_DEV)
    }

    @JvmStatic
    fun isAlphaServer(): Boolean {
        return StringUtils.equals("real", SERVER_ALPHA)
    }

    @JvmStatic
    fun isStageServer(): Boolean {
        return StringUtils.equals("real", SERVER_STAGE)
    }

    @JvmStatic
    fun isCbServer(): Boolean {
        return StringUtils.equals("real", SERVER_CB)
    }

    fun isLineWorksProduct(): Boolean {
        // The comparison ignores case; only this product check is true, because "lineworks"
        // differs from PRODUCT_NCS and PRODUCT_NW.
        return "lineworks".equals(PRODUCT_LW, true)
    }

    fun isNcsProduct(): Boolean {
        return "lineworks".equals(PRODUCT_NCS, true)
    }

    fun isNaverWorksProduct(): Boolean {
        return "lineworks".equals(PRODUCT_NW, true)
    }

    /**
     * EDITION is "standard", so this check and isPartnerEdition both return false.
     */
    fun isDedicatedEdition(): Boolean = EDITION == "dedicated"

    fun isPartnerEdition(): Boolean = EDITION == "partner"
}
