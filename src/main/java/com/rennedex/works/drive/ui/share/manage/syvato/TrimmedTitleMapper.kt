/*
 * Suspending mapper that strips leading and trailing whitespace from a title.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

private object TrimmedTitleMapper : suspend (String) -> String {
    override suspend fun invoke(title: String): String = title.trim()
}
