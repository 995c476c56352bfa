/*
 * Each call goes straight to Timber at the level its name gives; tag returns a new Tagged holder
 * whose methods apply that tag to one Timber call each. Logger and Logger2 inherit every method.
 * Logger2 adds static d and e for Java callers and an info-level event form.
 */
package logging

import timber.log.Timber

/** The app's logging facade over Timber, in the forms its callers use: levels by name, a tag, a Forest. */
open class LogFacade {
    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun log(message: String) = Timber.d(message)
    fun w(t: Throwable) = Timber.w(t)
    fun e(t: Throwable?, message: String) = Timber.e(t, message)
    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun debug(message: String) = Timber.tag(tag).d(message)
        fun warn(t: Throwable?, message: String) = Timber.tag(tag).w(t, message)
        fun error(t: Throwable?, message: String) = Timber.tag(tag).e(t, message)
    }
}

object Logger : LogFacade() {
    object Forest : LogFacade()
}

object Logger2 : LogFacade() {
    object Forest : LogFacade()
    object Mint : LogFacade()

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun e(t: Throwable) = Timber.e(t)

    /**
     * Writes at info level under the category as tag, with the message "action label"; a null
     * label prints as "null".
     */
    fun logEvent(category: String, action: String, label: Any?) = Timber.tag(category).i("%s %s", action, label)
}
