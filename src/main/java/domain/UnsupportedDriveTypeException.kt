package domain

/** Thrown when a list item of a drive type that an operation does not handle reaches it. */
class UnsupportedDriveTypeException(message: String) : IllegalStateException(message)
