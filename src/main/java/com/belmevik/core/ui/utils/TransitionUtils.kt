/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.belmevik.core.ui.utils

object TransitionUtils
