/*
 * Folder view kinds, each with an optional sub top bar title and flags for actions and showing
 * that bar. fromId turns an id string into a kind.
 */
package com.rennedex.works.drive.data.model.list

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

/**
 * [title] sub top bar title
 */
enum class FolderType(@StringRes val title: Int?, val isActionable: Boolean, val showSubTopBar: Boolean) {
    /**
     * The only kind with neither actions nor a sub top bar.
     */
    TOP_ROOT(R.string.title_home, false, false),
    MY_ROOT(R.string.title_my_drive, true, true),
    SHARE_ROOT(R.string.title_shared_tome, false, false),
    SOLREZA_ROOT(R.string.title_solrezaDrive, false, true),
    FOLDER(null, true, true);

    companion object {
        /**
         * Only the four fixed root ids map to root kinds; every other string yields FOLDER, with a
         * null title. Matching is exact and case-sensitive, so "Root" gives FOLDER.
         */
        fun fromId(id: String): FolderType {
            return when (id) {
                "top_root" -> {
                    TOP_ROOT
                }

                "root" -> {
                    MY_ROOT
                }

                "share_root" -> {
                    SHARE_ROOT
                }

                "solreza_root" -> {
                    SOLREZA_ROOT
                }

                else -> {
                    FOLDER
                }
            }
        }
    }
}
