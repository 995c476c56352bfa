/*
 * Exception type that carries only a caller-supplied message string.
 */
package exceptions

class MessageException(message: String) : Exception(message)
