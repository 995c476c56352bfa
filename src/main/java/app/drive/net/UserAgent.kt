/*
 * Builds User-Agent strings from the app name, a fixed version, the Android release, and the
 * device manufacturer and model. buildUserAgent returns a complete value, while appendToUserAgent
 * adds the app part after a given agent.
 */
package app.drive.net

import android.os.Build

object UserAgent {

    private const val GROUP_NAME = "GSaaSMobileApp"
    const val APP_NAME = "ExampleApp"

    fun buildUserAgent(): String {
        return String.format(
            "%s/%s (Android OS %s; %s %s; (%s)) %s",
            APP_NAME,
            "1.2.1.0",
            Build.VERSION.RELEASE,
            Build.MANUFACTURER,
            Build.MODEL,
            "ExampleCorp",
            GROUP_NAME,
        )
    }

    fun appendToUserAgent(defaultUserAgent: String): String {
        return String.format(
            "%s %s/%s (%s) %s",
            defaultUserAgent,
            APP_NAME,
            "1.2.1.0",
            "ExampleCorp",
            GROUP_NAME,
        )
    }
}
