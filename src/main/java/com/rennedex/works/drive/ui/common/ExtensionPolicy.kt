package com.rennedex.works.drive.ui.common

/**
 * Whether the domain's RESTRICTED_EXTENSIONS hold this extension (compared in lower case, as the
 * user data stores them). A file with no extension is never blocked.
 */
fun isBlockedExtension(state: PolicyState, extension: String?): Boolean =
    extension != null && extension.lowercase() in state.restrictedExtensions
