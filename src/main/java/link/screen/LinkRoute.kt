/*
 * Defines link-screen navigation routes, each with a route string. The info route adds its link
 * type as a path segment. Equality follows the data: the creation object matches only itself, and
 * info routes match by link type alone.
 */
package link.screen

sealed class LinkRoute(val route: String) {

    object CreationRoute : LinkRoute("creation") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CreationRoute
        }

        override fun hashCode(): Int {
            return -2084178065
        }

        override fun toString(): String {
            return "CREATION"
        }
    }

    /**
     * For example, a linkType of "public" gives the route "info/public".
     */
    class InfoRoute(private val linkType: String) : LinkRoute("info/$linkType") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InfoRoute) return false
            return linkType == other.linkType
        }

        /**
         * Hashes only linkType, the same field that equals compares, so equal routes share a hash.
         */
        override fun hashCode(): Int {
            return linkType.hashCode()
        }

        override fun toString(): String {
            return "INFO(linkType=$linkType)"
        }
    }

}
