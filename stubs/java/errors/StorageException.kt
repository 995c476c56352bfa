package errors

/** Stand-in for the log SDK's StorageException: a failure of the local log store. */
class StorageException(message: String) : Exception(message)
