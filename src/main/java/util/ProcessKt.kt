package util

import android.content.Context
import app.utils.AppInfoUtils

/**
 * Whether this code runs in the app's main process (a push service may run in another).
 */
fun Context.isMainProcess(): Boolean = AppInfoUtils.isMainProcess(this)
