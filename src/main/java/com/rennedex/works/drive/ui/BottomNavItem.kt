/*
 * Defines the bottom navigation tabs. Each tab pairs a title string, an unselected and a selected
 * icon, and a screen object whose pinLabel MainTabActivity uses as the tab's navigation route.
 * Declaration order does not set display order, because MainTabActivity builds its own list and
 * leaves out My and Solreza when their settings are off.
 */
package com.rennedex.works.drive.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.maintab.PinChangeListener
import solreza.SolrezaRoute
import com.rennedex.works.drive.R
import drive.ui.more.MoreDestination
import myscreen.MyScreenEntry
import share.screen.ShareScreenEntry
import ui.favorite.FavoriteScreen

enum class BottomNavItem(
    @StringRes val title: Int,
    @DrawableRes val nonSelectedIconResId: Int,
    @DrawableRes val selectedIconResId: Int,
    val screen: PinChangeListener,
) {
    Favorite(R.string.maintab_toptab_favorite, R.drawable.ic_nav_star, R.drawable.ic_nav_star_filled, FavoriteScreen),
    My(R.string.maintab_toptab_my, R.drawable.ic_nav_my, R.drawable.ic_nav_my_filled, MyScreenEntry),
    Share(R.string.maintab_tabtab_shared, R.drawable.ic_nav_sharingshare, R.drawable.ic_nav_sharingshare_filled, ShareScreenEntry),
    Solreza(R.string.maintab_toptab_solreza, R.drawable.ic_nav_solreza, R.drawable.ic_nav_solreza_filled, SolrezaRoute),
    More(R.string.maintab_toptab_more, R.drawable.ic_nav_more, R.drawable.ic_nav_more_filled, MoreDestination),
}
