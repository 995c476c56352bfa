/*
 * Renders a vertical list of account cards, one for each ShareAccountInfo in list order.
 * ShareAccountListView lays out a padded column and hands each entry to ShareAccountItem, passing
 * the same two callbacks down. Tapping a card reports that account through onSelectAccount, and
 * tapping its trailing image reports it through onRemoveAccount. Neither composable keeps state,
 * so the caller must update accountList for a selection or removal to show.
 */
package com.belmevik.worksshareaccount.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belmevik.worksloginresource.R
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.support.noneRippleClickable

@Composable
fun ShareAccountListView(
    modifier: Modifier = Modifier,
    accountList: List<ShareAccountInfo>,
    onSelectAccount: (ShareAccountInfo) -> Unit,
    onRemoveAccount: (ShareAccountInfo) -> Unit
) {
    // Spacing of 10dp goes only between cards, so one account gets no extra gap and an empty list
    // draws an empty padded column.
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Duplicate entries each get their own card, and both callbacks pass back that entry's
        // object.
        accountList.forEach {
            ShareAccountItem(info = it, onSelectAccount = onSelectAccount, onRemoveAccount = onRemoveAccount)
        }
    }
}

@Composable
private fun ShareAccountItem(
    modifier: Modifier = Modifier,
    info: ShareAccountInfo,
    onSelectAccount: (ShareAccountInfo) -> Unit,
    onRemoveAccount: (ShareAccountInfo) -> Unit,
) {
    // The selected flag is read from the item itself, so several cards can show as selected at
    // once if the list marks them so.
    val selected = info.selected
    // The card is fixed at 52dp high, and only the border width (2dp or 0.5dp) and color change
    // with selection, so the layout does not shift.
    Card(
        modifier = modifier
            .height(52.dp)
            .fillMaxWidth().noneRippleClickable { onSelectAccount(info) },
        shape = RoundedCornerShape(8.dp),
        backgroundColor = colorResource(id = R.color.h),
        border = BorderStroke(
            if (selected) 2.dp else 0.5.dp,
            colorResource(id = if (selected) R.color.b else R.color.c)
        ),
        elevation = 0.dp
    ) {
        // SpaceBetween keeps the remove image at the trailing edge, however short the name.
        Row(
            modifier = modifier.wrapContentHeight(Alignment.CenterVertically).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight with fill false lets the name group shrink when space runs out but not grow,
            // so a long username ellipsizes before the remove image is pushed off.
            Row(modifier = modifier.weight(1f, false)) {
                Text(
                    modifier = modifier.weight(1f, false), text = info.username,
                    color = colorResource(id = R.color.f), fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The extra image appears only on the selected card and takes space from the name.
                if (selected) {
                    Image(
                        painter = painterResource(id = R.drawable.c), contentDescription = null,
                        modifier = modifier.padding(start = 4.dp).size(16.dp)
                            .align(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(colorResource(R.color.b))
                    )
                }
            }
            // This image has its own click handler, separate from the card's selection click.
            Image(
                painter = painterResource(id = R.drawable.d), contentDescription = null,
                modifier = modifier.padding(start = 16.dp)
                    .align(Alignment.CenterVertically)
                    .noneRippleClickable { onRemoveAccount(info) }
            )
        }
    }
}
