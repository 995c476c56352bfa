/*
 * Events the screen sends its view model when a user type row is toggled.
 */
package app.syvato.accessdenies

sealed class UserTypeEvent {
    data class OnItemCheckStateChanged(
        val id: String,
        val type: String,
        val name : String,
        val toSelected: Boolean,
    ) : UserTypeEvent()
}
