package errors

/** Stand-in for the log SDK's InvalidDataException: stored log data that cannot be sent as it is. */
class InvalidDataException(cause: Throwable) : Exception(cause)
