/*
 * Exception that keeps another throwable as its cause when rethrown.
 */
package errors

class WrappedException(throwable: Throwable) : Exception(throwable) {}
