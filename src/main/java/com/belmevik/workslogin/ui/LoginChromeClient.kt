/*
 * Declares a WebChromeClient holding a fragment, with no overrides of its own.
 */
package com.belmevik.workslogin.ui

import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment

internal class LoginChromeClient(private val fragment: Fragment) : WebChromeClient()
