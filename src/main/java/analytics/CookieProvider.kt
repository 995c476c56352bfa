package analytics

/**
 * Supplies the Cookie header of the tracking SDK's requests (PelraLinFacade.setCookieProvider); a
 * null cookie sends no header.
 */
interface CookieProvider {
    fun getCookie(): String?
}
