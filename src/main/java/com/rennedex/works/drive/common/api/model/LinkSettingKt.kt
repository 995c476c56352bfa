/*
 * True when any link flag is exactly true; null flags count as disabled.
 */
package com.rennedex.works.drive.common.api.model

fun LinkSetting.hasAnyLinkEnabled(): Boolean {
    return useOfficeLink == true
            || useSecurityLink == true
            || usePublicLink == true
            || usePasswordLink == true
}
