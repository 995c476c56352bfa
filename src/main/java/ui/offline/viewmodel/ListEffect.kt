/*
 * Sealed set of effects: StartViewer carries a file id, while StartSetting and Finish carry no
 * data.
 */
package ui.offline.viewmodel

sealed class ListEffect {
    data class StartViewer(val fileId: String) : ListEffect()
    data object StartSetting : ListEffect()
    data object Finish : ListEffect()
}
