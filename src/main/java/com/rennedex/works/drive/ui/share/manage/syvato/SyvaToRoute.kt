package com.rennedex.works.drive.ui.share.manage.syvato

/**
 * Each route is a navigation pattern whose braced segments are arguments, filled in the same
 * order.
 */
sealed class SyvaToRoute(
    val route: String,
) {
    data object Main : SyvaToRoute(
        route = "MAIN/{type}/{resourceLocation}/{syvaToId}"
    )

    data object AccessDenies : SyvaToRoute(
        route = "ACCESS_DENIES/{syvaToId}/{changedAccessDenies}"
    ) {
        fun buildRoute(syvaToId: String, changedAccessDenyIds: String?): String {
            // Missing or empty ids are passed as the "NULL" placeholder
            val changedAccessDenies = if (changedAccessDenyIds.isNullOrEmpty()) "NULL" else changedAccessDenyIds
            // Segments are joined as given, so the result matches the pattern only if syvaToId
            // contains no slash.
            return "ACCESS_DENIES/" + syvaToId + "/" + changedAccessDenies
        }
    }
}
