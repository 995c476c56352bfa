/*
 * Two data-free signals marking that a login operation started or stopped.
 */
package com.belmevik.workslogin.ui.event

internal enum class LoginProgressEvent {
    START,
    STOP
}
