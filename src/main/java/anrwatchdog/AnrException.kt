/*
 * Exception whose stack trace is copied from a given thread's current stack.
 */
package anrwatchdog

import java.util.Objects

class AnrException(message: String?, thread: Thread) :
    RuntimeException(message) {

    private val thread: Thread = Objects.requireNonNull(thread, "Thread must be provided.")

    init {
        stackTrace = thread.stackTrace
    }

    companion object
}
