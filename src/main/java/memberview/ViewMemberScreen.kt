/*
 * Draws the member-list screen from the state of an Orbit view model and forwards what the user
 * does back to it as ViewMemberEvent values through onAction. The view model answers either by
 * changing state, such as mode, dialogType or the access range, or by emitting ViewMemberEffect
 * values, which are handed to the caller's callbacks. EDIT mode changes the toolbar title and
 * navigation icon and adds the add-member action and the cancel-share button. A TENANT or DOMAIN
 * range replaces the header and the two paged lists with an empty page titled with the company.
 */
package memberview

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.R
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.text.style.TextOverflow
import com.rennedex.works.drive.common.R as CommonR
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.share.member.view.DialogType
import com.rennedex.works.drive.ui.share.member.view.Mode
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import dialog.DialogButtons as CommonDialogButtonRow
import emptypage.TitleEmptyPage
import member.MemberItem
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppTheme
import theme.dialogCancelTextColor
import theme.swatch1
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarMenuItem
import toolbar.CommonToolbarNavigation

/**
 * Screen that lists the members of a share.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewMemberScreen(
    onClickBack : (popBackToParent : Boolean) -> Unit,
    onStartAddMember : () -> Unit = { },
    viewModel : ViewMemberScreenViewModel = hiltViewModel()
) {
    /**
     * Observing State
     */
    val state by viewModel.collectAsState()
    /**
     * handling Side effect
     */
    viewModel.collectSideEffect { effect ->
        when(effect){
            is ViewMemberEffect.Close -> {
                // The popBackToParent flag is passed on unchanged, so the host decides how far to
                // go back and the screen does no navigation of its own.
                onClickBack(effect.popBackToParent)
            }
            // This effect is an object, so it is matched by equality instead of with is.
            // onStartAddMember defaults to a no-op, so it does nothing unless the host supplies
            // it.
            ViewMemberEffect.StartAddMemberActivity -> {
                onStartAddMember()
            }
        }
    }

    /**
     * Error Observing
     */
    state.error?.show()

    // The content lambda also draws the cancel-share dialog, after the Column, so the dialog sits
    // on top of the list.
    Scaffold(

        topBar = {
            CommonAppToolbar(
                title = if(state.mode == Mode.EDIT) stringResource(CommonR.string.r_include) else stringResource(
                    CommonR.string.r_view_members
                ),
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = {viewModel.onAction(ViewMemberEvent.OnClickClose)},
                        type = if(state.mode == Mode.EDIT) ToolbarMenuType.CLOSE else ToolbarMenuType.BACK
                    )
                },
                actions = {
                    if(state.mode == Mode.EDIT){
                        // This action appears only in EDIT mode. The click goes only to the view
                        // model, and the screen reacts to whatever effect the view model emits
                        // afterwards.
                        CommonToolbarMenuItem(
                            onClick = {
                                viewModel.onAction(ViewMemberEvent.AddMember)
                            },
                            type = ToolbarMenuType.ADD_MEMBER
                        )
                    }
                }
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
            ) {

                // Only TENANT and DOMAIN get an empty page; every other value falls through to the
                // header and lists below.
                when(state.syvaToAccessibleRange) {
                    AccessibleRange.TENANT -> {
                        TitleEmptyPage(
                            modifier = Modifier.fillMaxSize(),
                            type = EmptyPageType.EMPTY_TENANT_MEMBER,
                            title = state.company
                        )
                    }
                    AccessibleRange.DOMAIN -> {
                        TitleEmptyPage(
                            modifier = Modifier.fillMaxSize(),
                            type = EmptyPageType.EMPTY_DOMAIN_MEMBER,
                            title = state.company
                        )
                    }
                    else -> {
                        // Both paging flows are collected only inside this branch, so while the
                        // range is TENANT or DOMAIN this screen does not load either list.
                        val masterList = viewModel.masterList.collectAsLazyPagingItems()
                        val memberList = viewModel.memberList.collectAsLazyPagingItems()
                        Spacer(modifier = Modifier.height(10.dp))
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 18.dp, vertical = 9.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The badge's modifier puts the padding outside the size, so its box
                            // is 39dp wide (21 + 18) and 35dp tall (17 + 18). Aligned BottomEnd in
                            // a Box sized to its largest child (39 × 36), the badge ends 3dp past
                            // the right edge of the 36dp icon.
                            Box {
                                Image(
                                    painter = painterResource(state.fileIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(36.dp)
                                )
                                // Optional badge drawn over the thumbnail's bottom end
                                state.extraMetaphor?.let { iconRes ->
                                    Image(
                                        painter = painterResource(iconRes),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(start = 21.dp, top = 17.dp)
                                            .size(18.dp)
                                            .align(Alignment.BottomEnd)
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.width(9.dp))
                            // Weight 1f gives the title only the width the other items leave free,
                            // so a long title is cut to one ellipsized line and the cancel-share
                            // button stays visible.
                            Text(
                                text = state.title,
                                modifier = Modifier.weight(1f),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                style = AppTheme.typography.title
                            )

                            // The if has no braces and covers only the TextButton below it.
                            // Outside EDIT mode the row holds just the icon and the title.
                            if(state.mode == Mode.EDIT)
                                TextButton(
                                    onClick = {
                                        viewModel.onAction(ViewMemberEvent.OnClickCancelShare)
                                    },
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                                ) {
                                    Text(text = stringResource(R.string.cancel_share))
                                }
                        }

                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 10.dp),
                            color = swatch1
                        )

                        // The lazy list comes after the header and divider in the Column and
                        // scrolls the two sections as one list.
                        LazyColumn {
                            // All master entries come first and the member entries follow, each
                            // section indexed from zero on its own.
                            addMemberSections(
                                masterList = masterList,
                                memberList = memberList,
                            )

                        }
                    }
                }
            }


            when(state.dialogType) {

                // The dialog stays on screen for as long as dialogType is CANCEL_SHARE. Dismissing
                // it sends OnCancelDialog, the same event the negative button sends. The title
                // formats state.title into the string resource.
                DialogType.CANCEL_SHARE -> {
                    CommonDialog(
                        onDismissRequest = {
                            viewModel.onAction(ViewMemberEvent.OnCancelDialog)
                        },
                        title = stringResource(id = R.string.cancel_share_folder, state.title),
                        buttons = {
                            CommonDialogButtonRow(
                                negativeButton = {
                                    CancelShareTitle(viewModel)
                                },
                                positiveButton = {
                                    CancelShareConfirm(viewModel)
                                }
                            )
                        }
                    )
                }

                // null means no dialog is showing.
                null -> {}
            }
        }
    )

}


/**
 * Adds the master list followed by the member list.
 */
private fun LazyListScope.addMemberSections(
    masterList : LazyPagingItems<MemberEntity>,
    memberList : LazyPagingItems<MemberEntity>,
){
    // Reading masterList[idx] lets the paging library load pages around that index. A null entry,
    // such as a placeholder, takes an index but draws nothing.
    items(
        count = masterList.itemCount,
    ){ idx ->
        masterList[idx]?.run {
            MemberItem(
                member = this,
            )
        }
    }

    // The member section repeats the master section's null handling, and its count is added after
    // all master items.
    items(
        count = memberList.itemCount,
    ){ idx ->
       memberList[idx]?.run {
           MemberItem (
               member = this,
           )
       }
    }
}

/**
 * Draws the dialog's negative button, coloured with dialogCancelTextColor and labelled with
 * R.string.cancel. It sends OnCancelDialog, so it only closes the dialog and cancels no share.
 */
@Composable
private fun CancelShareTitle(
    viewModel: ViewMemberScreenViewModel
){
    CommonDialogButton(
        onClick = {
            viewModel.onAction(
                ViewMemberEvent.OnCancelDialog
            )
        },
        textRes = R.string.cancel,
        color = dialogCancelTextColor
    )
}

/**
 * Draws the positive button, which sends OnConfirmCancelShare. What confirming does is left to the
 * view model; this button only reports the click.
 */
@Composable
private fun CancelShareConfirm(
    viewModel: ViewMemberScreenViewModel
){
    CommonDialogButton(
        onClick = {
            viewModel.onAction(
                ViewMemberEvent.OnConfirmCancelShare
            )
        },
        textRes = R.string.ok
    )
}
