/*
 * Wraps a LogHandler and exposes the client API: level methods (info, warn, error, debug) funnel
 * into handleLog, which cleans per-call attributes through filterLocalMap before forwarding them
 * to the handler. Persistent attributes go through putAttribute, which checks key length, a
 * 40-attribute cap, reserved and invalid keys, and value length before handing them to the
 * handler. Crash, ANR and session methods work only when the handler is a NeloLogger; otherwise
 * they log a warning and either do nothing or return null. Most public methods catch Exception and
 * report it through NeloSdkUtils.getLogger(); startSession does not, so its caller must handle
 * failures.
 */
package nelo.logger

import app.applogger.AppLogger
import nelo.log.LogRecord
import app.logger.LogHandler
import app.logger.NeloLogger
import app.utils.NeloSdkUtils
import app.utils.NeloStringUtils
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SessionMode
import java.util.HashMap
import logging.nelo.EventStore

/**
 * The Logger class wraps a LogHandler to provide client API for logging.
 */
open class Logger internal constructor(val handler: LogHandler) {

    /**
     * Open and protected so a subclass can replace the filtering and forwarding. The timestamp
     * default is evaluated at each call, so the level methods, which never pass one, stamp the log
     * with the time they were called.
     */
    protected open fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any?>,
        timestamp: Long? = System.currentTimeMillis()
    ) {
        // Catches Exception so that a failing filter or handler never reaches the caller's logging
        // call; Errors are not caught.
        try {
            if (localAttributes.isNotEmpty()) {
                NeloSdkUtils.getLogger().info("handleLog, localAttributes = $localAttributes")
            }
            // Builds a new filtered map; the caller's map is read but left unchanged.
            val handleLocalMap = filterLocalMap(localAttributes)
            handler.log(level, message, throwable, handleLocalMap, timestamp)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("handle log error" , e)
        }
    }

    fun info(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String, Any?> = emptyMap()
    ) {
        // message.toString() turns a null message into the text "null" rather than dropping the
        // log.
        handleLog(LogLevel.INFO, message.toString(), throwable, attributes)
    }

    /**
     * Shorthand for info with no throwable and no attributes.
     */
    fun logInfo(message: String?) {
        info(message)
    }

    fun warn(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String, Any?> = emptyMap(),
    ) {
        handleLog(LogLevel.WARN, message.toString(), throwable, attributes)
    }

    /**
     * Unlike warn, the throwable must be passed explicitly, though it may be null.
     */
    fun logWarn(message: String?, throwable: Throwable?) {
        warn(message, throwable)
    }

    fun error(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String, Any?> = emptyMap(),
    ) {
        handleLog(LogLevel.ERROR, message.toString(), throwable, attributes)
    }

    fun debug(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String, Any?> = emptyMap(),
    ) {
        handleLog(LogLevel.DEBUG, message.toString(), throwable, attributes)
    }

    /**
     * Set the User identifier.
     * @param userId The User identifier.
     */
    fun setUserId(userId: String?) {
        // Calls putAttribute with needCheckReserved false, so "UserId" skips the 40-attribute cap
        // and the reserved-key check but still has to pass the length and isValidKey checks.
        try {
            NeloSdkUtils.getLogger().info("Logger.setUserId userId = $userId")
            putAttribute("UserId", userId, false)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("Logger setUserId error", e)
        }
    }

    /**
     * Add a custom attribute.
     * @param key   The custom attribute key to add.
     * @param value The value is string type, max length is 30720.
     */
    fun addAttribute(key: String?, value: String?){
        putAttribute(key, value, true)
    }

    /**
     * Checks run in this order: null key, key length, handler type, attribute cap, reserved key,
     * key validity, then value truncation. The first check that fails logs an error and returns
     * without storing anything.
     */
    private fun putAttribute(key: String?, value: String?, needCheckReserved: Boolean) {
        try {
            NeloSdkUtils.getLogger().info("Logger.addAttribute, {$key, $value}, needCheckReserved = $needCheckReserved")

            if (key == null) {
                NeloSdkUtils.getLogger().error("addAttribute, key null will be ignored")
                return
            }

            // The limit is inclusive, so a 64-character key passes and a 65-character key is
            // rejected. The key is shortened with truncateName before it is written to the error
            // message.
            if (key.length > 64) {
                NeloSdkUtils.getLogger().error("The key [" + NeloSdkUtils.truncateName(key) + "] name is too long, maximum supported length 64")
                return
            }

            // This smart-casts the handler to NeloLogger. Any other handler, such as the
            // NoOpLogHandler that a failed build returns, means the attribute cannot be stored.
            val neloLogHandler = when {
                handler is NeloLogger -> handler
                else -> {
                    NeloSdkUtils.getLogger().error( "addAttribute, The Logger has no NeloLogHandler")

                    return
                }
            }

            //最多可以加入40个attr
            if (needCheckReserved
                && neloLogHandler.attributeCount >= 40
                && !neloLogHandler.hasAddedAttribute(key)
            ) {
                // Reached only when the check applies, the handler already holds 40 or more
                // attributes, and the key is new. Overwriting a key that already exists is still
                // allowed at the limit.
                NeloSdkUtils.getLogger().error("Logger can't contain more than 40 custom attrs, " + key + " ignored")
                return
            }

            // Reserved keys are refused only on the addAttribute path; setUserId passes false so
            // it can write its own key.
            if (needCheckReserved && NeloStringUtils.isReservedKey(key)) {
                NeloSdkUtils.getLogger().error("The key [$key] can not be override in logger!")
                return
            }

            if (!NeloStringUtils.isValidKey(key)) {
                NeloSdkUtils.getLogger().error("Logger key [$key] is invalid!")
                return
            }

            //如果value != null 且 长度超过一定数量，value截断最大长度为30720
            if (value != null && value.length > 30720) {
                // For example, a 30721-character value is stored as its first 30720 characters,
                // and the error then reports the original length. A null value skips this branch
                // and is passed on as null.
                neloLogHandler.addAttribute(key, value.substring(0, 30720), needCheckReserved)
                NeloSdkUtils.getLogger().error(
                    "The attr value is too long, maximum supported length 30720 " +
                            "attr: $key, value length: ${value.length}")
            } else {
                neloLogHandler.addAttribute(key, value, needCheckReserved)
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("addAttribute error", e)
        }
    }

    /**
     * Get the custom attribute value.
     * @param key The custom attribute key to get.
     */
    fun getAttribute(key: String?): String? {
        // Unlike putAttribute, this does not require a NeloLogger and asks whatever handler is
        // wrapped. A null key or any exception gives null.
        return try {
            if (key == null) {
                NeloSdkUtils.getLogger().error("getAttribute, the key is null")
                return null
            }
            handler.getAttribute(key)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("getAttribute error", e)
            return null
        }
    }


    /**
     * Handle crash Log
     *
     * @param message    The primary message of the log (e.g., "crash Log has occurred").
     * @param throwable The throwable containing crash info. This allows capturing
     * the stack trace and additional diagnostic information about the crash.
     */
    fun handleCrash(
        message: String,
        throwable: Throwable?,
    ) {
        try {
            // Without a NeloLogger the crash is not sent anywhere; only a warning is written.
            if(handler !is NeloLogger){
                NeloSdkUtils.getLogger().warn("handleCrash, The Logger has no NeloLogHandler")
                return
            }
            handler.sendCrashLog(message, throwable)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("handleCrash error", e)
        }
    }

    /**
     * Returns the record from createCrashLog instead of calling sendCrashLog. It returns null when
     * the handler is not a NeloLogger or when creating the record throws.
     */
    fun handleGenerateCrashLog(
        message: String,
        throwable: Throwable?,
    ): LogRecord?{
        return try {
            if(handler !is NeloLogger){
                NeloSdkUtils.getLogger().warn("handleGenerateCrashLog, The Logger has no NeloLogHandler")
                null
            } else {
                handler.createCrashLog(message, throwable)
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("handleGenerateCrashLog error", e)
            null
        }
    }

    /**
     * Handle ANr Log
     *
     * @param throwable The throwable containing ANr info. This allows capturing
     * the stack trace and additional diagnostic information about ANr.
     */
    fun handleAnr(
        throwable: Throwable? = null,
        timestamp: Long? = System.currentTimeMillis()
    ) {
        try {
            if(handler !is NeloLogger){
                NeloSdkUtils.getLogger().warn("handleAnr, The Logger has no NeloLogHandler")
                return
            }
            // These attributes go straight to handler.sendLog, so filterLocalMap and its reserved
            // and valid key checks are never applied to "logType".
            val anrAttributes = HashMap<String, Any?>().apply {
                put("logType", "nelo-anr-log")
            }
            handler.sendLog(LogLevel.ERROR, "ANR detected by NELO", throwable, anrAttributes, timestamp)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("handleAnr error", e)
        }
    }

    /**
     * Same level, message and attributes as handleAnr, but the record from createNormalLog is
     * returned to the caller instead.
     */
    fun handleGenerateAnrLog(
        throwable: Throwable? = null,
        timestamp: Long? = System.currentTimeMillis()
    ): LogRecord?{
        return try {
            if(handler !is NeloLogger){
                NeloSdkUtils.getLogger().warn("handleGenerateAnrLog, The Logger has no NeloLogHandler")
                null
            } else {
                val anrAttributes = HashMap<String, Any?>().apply {
                    put("logType", "nelo-anr-log")
                }
                handler.createNormalLog(LogLevel.ERROR, "ANR detected by NELO", throwable, anrAttributes, timestamp)
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("handleGenerateAnrLog error", e)
            null
        }
    }

    /**
     * Handle Session Log
     *
     * @param message    The primary message of the log (e.g., "SessionCreated").
     */
    fun handleSessionLog(
        neloEvent: String,
        message: String,
        sessionMode: SessionMode,
        timestamp: Long?
    ) {
        try {
            if(handler !is NeloLogger){
                NeloSdkUtils.getLogger().warn("handleSessionLog, The Logger has no NeloLogHandler")
                return
            }
            val sessionAttributes: MutableMap<String, Any?> = HashMap()
            sessionAttributes["logType"] = "NeloInit"
            sessionAttributes["NeloEvent"] = neloEvent

            // Only SEND_WITH_SAVE adds SessionSaved; every other mode sends the session log
            // without it.
            if (sessionMode == SessionMode.SEND_WITH_SAVE) {
                sessionAttributes["SessionSaved"] = "true"
            }

            handler.sendSessionLog(LogLevel.DEBUG, message, sessionAttributes, timestamp)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("handleSessionLog error", e)
        }
    }

    /**
     * Has no try block. Exceptions, including the NullPointerException from the !! below, reach
     * the caller; logInitEvent's runnable catches Throwable around this call.
     */
    fun startSession(
        isNewProcess: Boolean,
        timestamp: Long?
    ) {
        if (handler !is NeloLogger) {
            NeloSdkUtils.getLogger().error("Logger startSession, NoOpLogHandler startSession canceled")
            return
        }
        // With SessionMode.NONE no session event is produced, whether or not this is a new
        // process.
        if (handler.getSessionMode() == SessionMode.NONE) {
            NeloSdkUtils.getLogger().info("Logger startSession, sessionMode == SessionMode.NONE")
            return
        }
        var eventName: String
        var message: String
        when {
            isNewProcess -> {
                // Both attributes must be non-null here. The builder stores them as global
                // attributes before it creates the handler.
                val txt = getAttribute("txtToken")!!
                val newVersion = getAttribute("projectVersion")!!
                // The stored version is read per txtToken, so each project keeps track of its own
                // last version.
                val oldVersion = EventStore.getProjectVersion(txt)

                when {
                    // Tested before the version comparison, so when no version is stored yet
                    // ("NoSavedVersion") the event is AppInstalled and the current version is stored.
                    oldVersion == "NoSavedVersion" -> {
                        EventStore.commitProjectVersion(newVersion, txt)
                        eventName = "AppInstalled"
                        message = "SessionCreated > App Installed"
                    }

                    // Case-insensitive, so "1.2.0" vs "1.2.0" is a plain SessionCreated, while
                    // "1.2.0" vs "1.3.0" is AppUpdated. With no stored version, the branch above
                    // applies instead.
                    !newVersion.equals(oldVersion, ignoreCase = true) -> {
                        message = "SessionCreated > App Updated : " + oldVersion + " -> " + newVersion
                        EventStore.commitProjectVersion(newVersion, txt)
                        eventName = "AppUpdated"
                    }

                    else -> {
                        eventName = "SessionCreated"
                        message = "SessionCreated"
                    }
                }
            }
            else -> {
                // A session that is not a new process does no version comparison and always
                // reports a return to the foreground.
                eventName = "SessionCreated"
                message = "SessionCreated > Turning foreground"
            }
        }
        // The mode is read from the handler again so that the SessionSaved decision follows the
        // handler's current mode.
        handleSessionLog(eventName, message, handler.getSessionMode(), timestamp)
    }

    /**
     * Rejected keys are skipped with continue, but the 20-entry cap uses break. For example, with
     * 25 valid keys the first 20 visited in iteration order are kept and the loop stops. Keys
     * rejected for length, reserved name or validity do not count toward the 20.
     */
    private fun filterLocalMap(localAttributes: Map<String, Any?>): Map<String, Any?>{

        val res = HashMap<String, Any?>()
        for (key in localAttributes.keys) {
            if (key == null) {
                NeloSdkUtils.getLogger().error("filterLocalMap, key null will be ignored")
                continue
            }

            if (res.size >= 20 && !res.containsKey(key)) {
                NeloSdkUtils.getLogger().error("localAttributes can't contain more than 20 attrs, key [" + key + "] ignored")
                break
            }

            if (key.length > 64) {
                NeloSdkUtils.getLogger().error("The key [" + NeloSdkUtils.truncateName(key) + "] name is too long, maximum supported length 64")
                continue
            }

            if (NeloStringUtils.isReservedKey(key)) {
                NeloSdkUtils.getLogger().error("The key [$key] can not be override!")
                continue
            }

            if (!NeloStringUtils.isValidKey(key)) {
                NeloSdkUtils.getLogger().error("[handleLog] The key [$key] is invalid!")
                continue
            }

            // Any value is converted with toString before its length is measured. A
            // 40000-character value is stored as a String of its first 30720 characters, while
            // values within the limit keep their original type.
            if (localAttributes[key] != null && localAttributes[key].toString().length > 30720) {
                res[key] = localAttributes[key].toString().substring(0, 30720)
                NeloSdkUtils.getLogger().error(
                    "[handleLog] The attr value is too long, maximum supported length " +
                            "30720 " +
                            "attr: $key, value Length: ${localAttributes[key].toString().length}")
                continue
            }

            // Null values are replaced with the string "null" so the key still appears in the log.
            res[key] = localAttributes[key] ?: "null"
        }
        return res
    }

}
