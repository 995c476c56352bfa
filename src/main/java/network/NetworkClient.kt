package network

/**
 * Sends one collector request for the tracking SDK. PelraLinFacade.initialize takes a custom one;
 * DefaultNetworkClient is used otherwise.
 */
interface NetworkClient {
    /** Returns null only when nothing could be said about the send. */
    fun send(request: NetworkRequest): NetworkResponse?
}

/**
 * The outcome of a send: isSuccess for a 2xx answer, body its text (the heartbeat keeps it as
 * sampling info), errorMessage what went wrong otherwise.
 */
class NetworkResponse(
    val isSuccess: Boolean,
    val body: String?,
    val errorMessage: String?,
)
