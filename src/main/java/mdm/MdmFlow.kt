package mdm

import android.content.Context

/**
 * Defines the strategy for a specific MDM type.
 */
interface MdmFlow {
    /**
     * @return true if this MDM is enabled.
     */
    fun isEnabled(): Boolean

    /**
     * @return true if a check is required, false if it is skipped.
     */
    fun requiresCheck(): Boolean

    /**
     * Executes the actual MDM check.
     * Only called if isEnabled() && requiresCheck() and a network transport is available.
     */
    fun enforceMdm(context: Context)

    /**
     * Executes when checks are skipped.
     * Only called if isEnabled() && !requiresCheck()
     */
    fun skipMdm(context: Context)

    /**
     * Executes instead of [enforceMdm] when no network transport is available.
     */
    fun showWarning(context: Context)
}
