package event

/** Sent by AccountReset.restart() from a process other than the main one, which relaunches the app. */
object RestartEvent
