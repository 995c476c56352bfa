package app.utils

/** Stand-in for the log SDK's reserved attribute keys: the keys the SDK itself writes into every record. */
object ReservedKeywords {
    val RESERVED_KEYWORD = arrayOf("body", "logLevel", "logType", "projectName", "projectVersion", "txtToken", "host", "logSource", "sendTime", "NeloEvent", "SessionSaved")
    val NOT_OVERRIDE = arrayOf("UserId", "Exception", "Cause", "Platform", "DeviceModel", "InstallId")
}
