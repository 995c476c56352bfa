/*
 * Filter options, each pairing a drawable resource id, written as a raw integer, with an AppColors
 * swatch.
 */
package com.rennedex.works.drive.data.model.list

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import theme.AppColors

enum class Filter(@DrawableRes val id: Int, val color: Color) {
    SOLREZA_ALL(2131231243, AppColors.swatch3),
    SOLREZA_VISIBLE(2131231242,AppColors.swatch10)
}
