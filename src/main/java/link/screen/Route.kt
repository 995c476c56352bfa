/*
 * Defines navigation destinations, each with a route string. The manage and invite routes append
 * their string argument as a path segment, while password and history are fixed singletons. The
 * hand-written equals and hashCode compare and hash parameterised routes by their argument alone.
 * Two instances built from the same string are therefore interchangeable as map keys or in set
 * lookups.
 */
package link.screen

sealed class Route(val route: String) {

    class ManageRoute(private val linkType: String) : Route("manage/$linkType") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ManageRoute) return false
            return linkType == other.linkType
        }

        override fun hashCode(): Int {
            return linkType.hashCode()
        }

        override fun toString(): String {
            return "MANAGE(linkType=$linkType)"
        }
    }

    /**
     * The flag is held as a string, so a value of "true" gives the route "invite/true".
     */
    class InviteRoute(private val needToCreateSecurityLink: String) :
        Route("invite/$needToCreateSecurityLink") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InviteRoute) return false
            return needToCreateSecurityLink == other.needToCreateSecurityLink
        }

        /**
         * Hashes only the argument that equals compares, which keeps hashing consistent with
         * equality.
         */
        override fun hashCode(): Int {
            return needToCreateSecurityLink.hashCode()
        }

        override fun toString(): String {
            return "INVITE(needToCreateSecurityLink=$needToCreateSecurityLink)"
        }
    }

    object PasswordRoute : Route("password") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is PasswordRoute
        }

        /**
         * A constant hash is enough because PasswordRoute equals only the single object instance.
         */
        override fun hashCode(): Int {
            return -98970631
        }

        override fun toString(): String {
            return "PASSWORD"
        }
    }

    object HistoryRoute : Route("history") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is HistoryRoute
        }

        override fun hashCode(): Int {
            return -223894698
        }

        /**
         * Returns a fixed label rather than the route string "history".
         */
        override fun toString(): String {
            return "HISTORY"
        }
    }


}
