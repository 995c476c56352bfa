/*
 * Reports which method called getCallerMethodName, as its name plus "()".
 */
package app.common

object CallerInfo {
    fun getCallerMethodName(): String {
        val stackTrace = Throwable().fillInStackTrace().stackTrace
        // Frame 0 is this method, so frame 1 is its caller.
        return "${stackTrace[1].methodName}()"
    }
}
