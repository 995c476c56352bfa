/*
 * Ties each file list to the DataStore keys under which its sort column, direction and filter are
 * stored, and to the sort menu entries offered for it. Lists with null keys, such as RECENT or the
 * two searches, store no sort choice.
 */
package com.rennedex.works.drive.data.model.list

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType

/**
 * The kinds of file lists. Each list keeps its own order (and, where it has one, filter) in the
 * sort-order DataStore under its keys; a null key means the list stores no such choice.
 */
enum class ListType(
    val orderByKey: Preferences.Key<String>?,
    val ascDescKey: Preferences.Key<String>?,
    val filterKey: Preferences.Key<String>? = null,
    val orderTypeList: List<BottomSheetMenuType> = COMMON_ORDERS,
) {
    /**
     * COMMON alone has a filter key; every other entry leaves it null.
     */
    COMMON(stringPreferencesKey("common_order_by"), stringPreferencesKey("common_asc_desc"), stringPreferencesKey("common_filter")),
    RECENT(null, null),
    RECENT_ALL(null, null),
    OFFLINE(stringPreferencesKey("offline_order_by"), stringPreferencesKey("offline_asc_desc")),
    PROTECTED(stringPreferencesKey("protected_order_by"), stringPreferencesKey("protected_asc_desc")),
    SEARCH_BY_NAME(null, null),
    SEARCH_BY_CONTENT(null, null),
    /**
     * Share-link lists offer SHARE_LINK_ORDERS: link creation time first, then the five common
     * orders, six entries in all.
     */
    SHARE_LINK_BY_ME(stringPreferencesKey("share_link_by_me_order_by"), stringPreferencesKey("share_link_by_me_asc_desc"), orderTypeList = SHARE_LINK_ORDERS),
    SHARE_LINK_MY_DRIVE(stringPreferencesKey("share_link_my_drive_order_by"), stringPreferencesKey("share_link_my_drive_asc_desc"), orderTypeList = SHARE_LINK_ORDERS),
    SHARE_LINK_OTHER_DRIVE(stringPreferencesKey("share_link_other_drive_order_by"), stringPreferencesKey("share_link_other_drive_asc_desc"), orderTypeList = SHARE_LINK_ORDERS),
    /**
     * Trash lists drop the common orders entirely and offer only the four trash orders.
     */
    TRASH_FOLDERS(stringPreferencesKey("trash_folders_order_by"), stringPreferencesKey("trash_folders_asc_desc"), orderTypeList = TRASH_ORDERS),
    TRASH_MY(stringPreferencesKey("trash_my_order_by"), stringPreferencesKey("trash_my_asc_desc"), orderTypeList = TRASH_ORDERS),
}

/**
 * A getter with no backing field, so each read builds a new list and no two entries share one list
 * instance.
 */
private val COMMON_ORDERS
    get() = listOf(
        BottomSheetMenuType.UPDATED_USER,
        BottomSheetMenuType.CREATED_TIME,
        BottomSheetMenuType.MODIFIED_TIME,
        BottomSheetMenuType.FILE_NAME,
        BottomSheetMenuType.FILE_SIZE,
    )

private val SHARE_LINK_ORDERS
    get() = listOf(BottomSheetMenuType.SHARE_LINK_CREATED_TIME) + COMMON_ORDERS

private val TRASH_ORDERS
    get() = listOf(
        BottomSheetMenuType.TRASH_NAME,
        BottomSheetMenuType.TRASH_SIZE,
        BottomSheetMenuType.TRASH_PATH,
        BottomSheetMenuType.TRASH_DELETED_TIME,
    )
