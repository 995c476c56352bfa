/*
 * Builds the notifications screen: a toolbar, a row of category tabs and a horizontal pager whose
 * pages list paged notification cards. The tab row and the pager share one PagerState, so a page
 * index equals a NotificationCategory ordinal, and a needRefresh flag set by tab taps makes the
 * visible list jump back to its top. Each card shows a prebuilt Flex view. Tapping a card logs an
 * event and then opens a detail dialog through the shared detailMessage string, hands supported
 * folder or file links to the hosting activity, or starts an ACTION_VIEW intent. Load errors show
 * as error items, and an "Unauthorized" error ends the session.
 */
package notifications

import app.inject.LogHolder
import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.core.net.toUri
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.belmevik.flexbot.FlexError
import com.belmevik.flexbot.FlexResult
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.notifications.NotificationMessage
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.BaseActivity
import androidx.compose.material3.ScrollableTabRow
import com.rennedex.works.drive.ui.scheme.SchemeHost
import com.rennedex.works.drive.ui.settings.SettingsNotificationsActivity
import ui.dialog.CommonDialog
import dialog.DialogButtons
import notifications.DetailMessageActionButton
import notifications.DetailMessageCloseButton
import emptypage.EmptyPage
import emptypage.EmptyPageButton
import kotlinx.coroutines.launch
import logging.Logger2
import util.conditional
import com.rennedex.works.drive.ui.notifications.NotificationCategory
import com.rennedex.works.drive.ui.notifications.NotificationsActivity
import org.orbitmvi.orbit.compose.collectAsState
import scheme.SchemeIntents
import theme.AppTheme
import theme.BodyTextColor
import theme.CardBackgroundColor
import theme.CardPressedColor
import theme.HeaderTextColor
import theme.LineColor
import theme.PointColor
import theme.SubTextColor
import app.ui.common.ToastHelper
import notifications.CloseToolbarButton
import toolbar.CommonAppToolbar
import notifications.NotificationSettingsButton
import update.AppUpdater
import app.util.formatRelativeTime
import app.util.noRippleClickable
import util.firstError
import kotlin.math.roundToInt

/**
 * Hosts the scaffold with a collapsing top bar and, under it, the category tabs stacked over the
 * pager. The tabs and the pager are laid out with offsets driven by the list's nested scroll, so
 * both move together as the list scrolls.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(
    viewModel: NotificationsViewModel = viewModel()
) {
    val context = LocalContext.current
    // Null when the context is not an Activity; the toolbar buttons receive it unchanged.
    val activity = context as? Activity
    // Shared by the tab row, which sets it, and every list page, which reads and clears it.
    val needRefresh = remember { mutableStateOf(false) }

    // Logs the screen view on every resume, not just the first composition; nothing is done on
    // pause.
    LifecycleResumeEffect(Unit) {
        LogHolder.logScreen("Feature_noti")
        onPauseOrDispose { }
    }

    // Wired into the Scaffold's nestedScroll, this hides the top bar when the content scrolls up
    // and brings it back on any downward scroll.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CommonAppToolbar(
                title = stringResource(id = R.string.label_notifications),
                navigationIcon = {
                    CloseToolbarButton(activity).renderCloseIcon()
                },
                actions = {
                    NotificationSettingsButton(activity).renderSettingsIcon()
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    scrolledContainerColor = MaterialTheme.colorScheme.background,
                ),
                scrollBehavior = scrollBehavior,
            )
        },
    ) { innerPadding ->
        val pagerState = rememberPagerState(
            pageCount = { NotificationCategory.entries.size }
        )

        // The pager has one page per NotificationCategory entry, so page indexes line up with
        // category ordinals, which the tab row and NotificationList both rely on.
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background)
        ) {
            // tabHeight is the measured tab row height in pixels. tabOffset stays between
            // -tabHeight (tabs fully hidden) and 0 (fully shown).
            var tabHeight by remember { mutableFloatStateOf(0f) }
            var tabOffset by remember { mutableFloatStateOf(0f) }
            // Moves the category tabs out of view while the list scrolls; the pager follows below them
            val tabScrollConnection = remember {
                object : NestedScrollConnection {
                    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                        // With tabHeight 120 and a scroll of 50 px upward (y = -50), tabOffset
                        // becomes -50. A further -100 clamps to -120. Before the first measure,
                        // tabHeight is 0, so the offset is pinned at 0.
                        tabOffset = (tabOffset + available.y).coerceIn(-tabHeight, 0f)
                        // Returning zero consumes nothing, so the list still receives the whole
                        // delta; moving the tabs is only a side effect.
                        return Offset.Zero
                    }
                }
            }

            // Both children sit in one Box and are placed by offsets instead of stacking, so the
            // pager can slide up exactly as far as the tabs slide away.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .nestedScroll(tabScrollConnection)
            ) {
                // Measuring here feeds tabHeight, which bounds the scroll clamp and also sets
                // where the pager starts below.
                Box(
                    modifier = Modifier
                        .onSizeChanged { tabHeight = it.height.toFloat() }
                        .offset { IntOffset(0, tabOffset.roundToInt()) }
                ) {
                    NotificationCategoriesTab(pagerState, needRefresh)
                }

                // The pager's top is tabHeight + tabOffset. With height 120 and offset -50 it
                // starts at 70 px, and it reaches 0 once the tabs are fully hidden.
                Box(
                    modifier = Modifier.offset { IntOffset(0, (tabHeight + tabOffset).roundToInt()) }
                ) {
                    // A new NotificationPagerPage is created on each composition of a page and
                    // rendered with the pager scope and the page index.
                    HorizontalPager(state = pagerState) { page ->
                        // Each page collects the flow of its own category.
                        NotificationPagerPage(viewModel, pagerState, needRefresh).renderPage(this, page)
                    }
                }
            }
        }
    }

}

/**
 * Builds a Flex view from the detail string each time this function composes and shows it in a
 * dialog. It is only composed while that string is not empty, and setting the string back to empty
 * is how every path closes it.
 */
@Composable
private fun ShowDetailFlexMessage(
    detailMessage: MutableState<String>,
    viewModel: NotificationsViewModel = viewModel(),
) {
    val context = LocalContext.current

    // The transparent background leaves the card look to the rounded background and shadows
    // applied around the view below.
    val flexResult = FlexCardBuilder(context)
        .setBackgroundColor("#00000000")
        .setMessage(detailMessage.value)
        .build()

    when (flexResult) {
        is FlexResult.Success -> {
            viewModel.handleFlexResult(flexResult)

            // Dismissing by back press or an outside tap clears the string, which removes this
            // function from composition and closes the dialog.
            Dialog(
                onDismissRequest = {
                    detailMessage.value = ""
                },
            ) {
                Box {
                    // The factory returns the view already built above, so the AndroidView only
                    // hosts it. The two shadows layer a wide faint one over a tight one.
                    AndroidView(
                        factory = {
                            flexResult.flexView
                        },
                        modifier = Modifier
                            .wrapContentSize(Alignment.Center)
                            .shadow(10.dp, RoundedCornerShape(8.dp), ambientColor = Color(0x1A3F4046))
                            .shadow(1.dp, RoundedCornerShape(8.dp), ambientColor = Color(0x0D3F4046))
                            .background(CardBackgroundColor, RoundedCornerShape(8.dp)),
                    )

                    // Drawn after the card in the same Box, this close button overlays the card's
                    // top-right corner and closes the dialog by clearing the string.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .noRippleClickable {
                                detailMessage.value = ""
                            },
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = stringResource(R.string.close),
                            modifier = Modifier.padding(
                                start = 11.dp,
                                top = 10.dp,
                                end = 11.dp,
                                bottom = 10.dp,
                            ),
                        )
                    }
                }
            }
        }

        is FlexResult.Failure -> {
            when (flexResult.flexError) {
                // Both errors clear the string first, so the next composition drops this function,
                // and a toast reports bad content.
                FlexError.InvalidJson,
                FlexError.CouldNotGenerateView,
                -> {
                    detailMessage.value = ""
                    ToastHelper.showMessage(stringResource(R.string.error_invalid_json))
                }

                // The string stays set while this dialog is up. Both buttons receive the same
                // state, which lets them clear it and close the dialog.
                FlexError.InvalidFlexVersion -> {
                    CommonDialog(
                        onDismissRequest = {
                            detailMessage.value = ""
                        },
                        title = stringResource(R.string.error_upgrade_version),
                        buttons = {
                            DialogButtons(
                                negativeButton = {
                                    DetailMessageCloseButton(detailMessage).renderClearButton()
                                },
                                positiveButton = {
                                    DetailMessageActionButton(detailMessage, context).renderActionButton()
                                },
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * A rounded, centered text block. Its background turns LineColor while pressed, read from the same
 * interaction source that the click modifier reports presses to. Callers pass an empty lambda
 * where a tap should do nothing.
 */
@Composable
fun ShowErrorItem(
    text: String,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    Box(
        modifier = Modifier
            .background(
                if (isPressed) LineColor else CardBackgroundColor,
                RoundedCornerShape(12.dp),
            )
            .noRippleClickable(interactionSource = interactionSource) {
                onClick()
            },
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            color = BodyTextColor,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
    }
}

/**
 * Renders one notification card from the message's parsed content and precomputed Flex result, and
 * decides what a tap does. The detailMessage state is owned by NotificationList and is only
 * written here.
 */
@Composable
internal fun ShowFlexMessage(
    message: NotificationMessage,
    detailMessage: MutableState<String>,
    category: NotificationCategory,
) {
    val context = LocalContext.current
    // Null outside NotificationsActivity. In that case folder and file links do nothing, because
    // the safe calls skip and the click still returns.
    val activity = context as? NotificationsActivity

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 18.dp,
                top = 5.dp,
                end = 18.dp,
                bottom = 5.dp,
            ),
    ) {
        val messageContent = message.contentObject
        val flexResult = message.flexResult

        // Both parsed content and a Flex result are required. If either is missing, only an inert
        // error item is shown.
        if (messageContent == null || flexResult == null) {
            // Box is an inline composable, so this return leaves ShowFlexMessage and nothing else
            // is drawn for the card.
            ShowErrorItem(stringResource(R.string.cannot_parse_json)) { }
            return
        }

        when (flexResult) {
            is FlexResult.Success -> {
                // One interaction source serves two places: the overlay below reports presses to
                // it, and the card's background reads it to switch to CardPressedColor.
                val interactionSource = remember { MutableInteractionSource() }
                val isPressed by interactionSource.collectIsPressedAsState()

                AndroidView(
                    factory = {
                        flexResult.flexView
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(10.dp, RoundedCornerShape(12.dp), spotColor = Color(0x0D000000))
                        .conditional(!isPressed) {
                            background(CardBackgroundColor, RoundedCornerShape(12.dp))
                        }
                        .conditional(isPressed) {
                            background(CardPressedColor, RoundedCornerShape(12.dp))
                        },
                )

                // Declared after the AndroidView in the same Box and sized to match the parent,
                // this transparent overlay sits on top of the Flex view and receives its taps. It
                // also holds the timestamp.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(Color.Transparent)
                        .noRippleClickable(interactionSource = interactionSource) {
                            // The screen label comes from the category of the current tab: Drive
                            // gives "drive", Admin gives "works" and All gives "all".
                            val screen = when (category) {
                                NotificationCategory.Drive -> "drive"
                                NotificationCategory.Admin -> "works"
                                else -> "all"
                            }
                            // A message with serviceType 7 is logged as "noti_drive"; any other
                            // value is logged as "noti_works".
                            val action =
                                if (message.serviceType == 7) "noti_drive" else "noti_works"
                            LogHolder.logEvent("Feature_noti", screen, action)

                            // A missing app URI becomes an empty string, which later selects the
                            // web-URI or unsupported branch.
                            val url = messageContent.getAppUri().orEmpty()

                            Logger2.Mint.d("FlexView.onClick() url=$url")

                            // A non-empty detail message takes priority over any URI. Setting the
                            // shared state makes NotificationList compose the detail dialog.
                            if (!messageContent.detailMessage.isNullOrEmpty()) {
                                detailMessage.value = messageContent.detailMessage
                                return@noRippleClickable
                            }

                            if (url.isNotEmpty()) {
                                val uri = url.toUri()
                                // Only a supported scheme with the FOLDER or FILE_DETAIL authority
                                // is handled inside the app. A supported scheme with any other
                                // authority falls through to the generic intent below.
                                if (SchemeIntents.isSupportedScheme(uri.scheme ?: "")) {
                                    if (uri.authority == SchemeHost.FOLDER.host) {
                                        activity?.openSubFolder(uri)
                                        return@noRippleClickable
                                    } else if (uri.authority == SchemeHost.FILE_DETAIL.host) {
                                        activity?.openFileDetail(uri)
                                        return@noRippleClickable
                                    }
                                }

                                // Opens the URL in any app that handles it, in a new task.
                                // Failures such as having no matching activity are logged and
                                // reported with a toast instead of crashing.
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW).apply {
                                        data = url.toUri()
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    }
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    Logger2.Mint.e(e, "FlexMessage onClick() url=$url")
                                    ToastHelper.showMessage(context.getString(R.string.error_cannot_connect_url))
                                }
                            } else if (messageContent.getWebUri().orEmpty().isNotEmpty()) {
                                // A card that has only a web URI is not opened; it just shows a
                                // work-in-progress toast.
                                ToastHelper.showMessage(context.getString(R.string.label_work_in_progress))
                            } else {
                                // With neither URI set, the tap only reports that the link is
                                // unsupported.
                                ToastHelper.showMessage(context.getString(R.string.error_not_support_url))
                            }
                        },
                ) {
                    // An updateTime of zero or less hides the relative timestamp.
                    if (message.updateTime > 0) {
                        Text(
                            text = message.updateTime.formatRelativeTime(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp, end = 16.dp),
                            color = SubTextColor,
                            textAlign = TextAlign.End,
                            style = AppTheme.typography.caption,
                        )
                    }
                }
            }

            is FlexResult.Failure -> {
                // Unreadable or unbuildable content shows an inert error item. A version mismatch
                // shows an item whose tap starts the app updater.
                when (flexResult.flexError) {
                    FlexError.InvalidJson,
                    FlexError.CouldNotGenerateView,
                    -> {
                        ShowErrorItem(stringResource(R.string.cannot_parse_json)) { }
                    }

                    FlexError.InvalidFlexVersion -> {
                        ShowErrorItem(stringResource(R.string.app_version_not_supported)) {
                            AppUpdater.start(context)
                        }
                    }
                }
            }
        }
    }
}

/**
 * A section title. With topPadding left null, the top padding falls back to 20 dp; the other sides
 * are fixed.
 */
@Composable
internal fun ShowSectionHeader(
    text: String,
    topPadding: Dp? = null,
) {
    Text(
        text = text,
        modifier = Modifier.padding(
            start = 18.dp,
            top = topPadding ?: 20.dp,
            end = 18.dp,
            bottom = 5.dp,
        ),
        color = HeaderTextColor,
        style = AppTheme.typography.title,
    )
}

/**
 * Draws one pill-shaped tab per category. The tab whose ordinal equals the pager's current page is
 * highlighted, and a tap scrolls the pager to that page.
 */
@Composable
fun NotificationCategoriesTab(
    pagerState: PagerState,
    needRefresh: MutableState<Boolean>,
    viewModel: NotificationsViewModel = viewModel(),
) {
    val scope = rememberCoroutineScope()
    // Reads the view model's state for the filter data that supplies each tab's display name.
    val state by viewModel.collectAsState()

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .padding(top = 14.dp, bottom = 14.dp)
            .zIndex(1f),
    ) {
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            containerColor = MaterialTheme.colorScheme.background,
            edgePadding = 18.dp,
            indicator = {},
            divider = {},
        ) {
            for (category in NotificationCategory.entries) {
                val interactionSource = remember { MutableInteractionSource() }
                val isPressed by interactionSource.collectIsPressedAsState()
                // The tab's ordinal equals its pager page index, which holds because the pager's
                // page count is the number of entries.
                val isSelected = category.ordinal == pagerState.currentPage

                Row {
                    Box(
                        modifier = Modifier
                            .background(
                                if (isPressed || isSelected) PointColor else MaterialTheme.colorScheme.surface,
                                RoundedCornerShape(100),
                            )
                            .border(
                                1.dp,
                                if (isPressed || isSelected) PointColor else LineColor,
                                RoundedCornerShape(100),
                            )
                            .wrapContentWidth()
                            .noRippleClickable(interactionSource = interactionSource) {
                                // The flag is set only after the scroll animation finishes.
                                // Tapping the tab that is already selected still sets it, which
                                // sends that list back to the top.
                                scope.launch {
                                    pagerState.animateScrollToPage(category.ordinal)
                                    needRefresh.value = true
                                }
                            },
                    ) {
                        // The label is chosen by filterData from the category's serviceType and
                        // its string resource; the text color flips to the background color on the
                        // highlighted fill.
                        Text(
                            text = state.filterData.getLocalizedName(category.serviceType, stringResource(category.titleResId)),
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 9.5.dp,
                                    end = 16.dp,
                                    bottom = 9.5.dp,
                                )
                                .background(Color.Transparent)
                                .wrapContentWidth(),
                            color = if (isPressed || isSelected) MaterialTheme.colorScheme.background else SubTextColor,
                            style = AppTheme.typography.label,
                        )
                    }
                    // Adds a fixed 7 dp gap after every tab, including the last.
                    Spacer(modifier = Modifier.width(7.dp))
                }
            }
        }
    }
}

/**
 * Shows one category's paged notifications, or an empty page when nothing is loaded. It also
 * handles the jump-to-top flag, the footer loading or error item, and the detail dialog.
 */
@Composable
fun NotificationList(
    pagerState: PagerState,
    pagingItems: LazyPagingItems<NotificationMessage>,
    needRefresh: MutableState<Boolean>,
) {
    val context = LocalContext.current
    val activity = context as? BaseActivity
    // The category is mapped from the pager's current page by ordinal; any page other than Drive
    // or Admin maps to All.
    val category = when (pagerState.currentPage) {
        NotificationCategory.Drive.ordinal -> NotificationCategory.Drive
        NotificationCategory.Admin.ordinal -> NotificationCategory.Admin
        else -> NotificationCategory.All
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        // Only an error whose message is exactly "Unauthorized" ends the session, whichever branch
        // below is shown; any other error does nothing here.
        val errorState = pagingItems.loadState.firstError()
        // Keyed on the first error, so the check reruns only when that error changes.
        LaunchedEffect(errorState) {
            if (errorState != null && errorState.error.message == "Unauthorized") {
                activity?.requestLogoutAndRestart()
            }
        }

        // Shows the empty page whenever refresh is not loading and there are no items. This
        // includes a failed refresh, because an Error state is not Loading.
        if (pagingItems.loadState.refresh != LoadState.Loading &&
            pagingItems.itemCount == 0
        ) {
            EmptyPage(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 86.dp),
                type = EmptyPageType.EMPTY_NOTIFICATION_LIST,
                content = {
                    EmptyPageButton(R.string.button_move_to_noti_settings, PointColor) {
                        // Logs the tap under the "empty" screen label and then opens notification
                        // settings through the activity, when one is present.
                        val name = "noti_setting"
                        LogHolder.logEvent(
                            "Feature_noti",
                            "empty",
                            name
                        )
                        activity?.startActivity(
                            SettingsNotificationsActivity.createIntent(
                                activity,
                                true
                            )
                        )
                    }
                }
            )
        } else {
            val sectionIndex = remember { mutableIntStateOf(0) }
            // Holds the detail dialog's content for this list. It is remembered inside this
            // branch, so it resets to empty if the empty page replaces the list.
            val detailMessage = remember { mutableStateOf("") }
            val listState = rememberLazyListState()
            val refreshScope = rememberCoroutineScope()
            // Keyed on needRefresh, this runs when the list branch enters composition and again
            // whenever a tab tap sets the flag. It jumps to the top only while the flag is set,
            // and then clears the flag.
            LaunchedEffect(needRefresh.value) {
                if (needRefresh.value) {
                    // The scroll runs in the composition scope. Clearing the flag on the next line
                    // changes this effect's key, and a scroll launched inside the effect would be
                    // cancelled when the effect restarts.
                    refreshScope.launch {
                        listState.scrollToItem(0)
                    }
                    needRefresh.value = false
                }
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(top = 5.dp),
            ) {

                items(pagingItems.itemCount) { index ->
                    pagingItems[index]?.let { message ->
                        ShowFlexMessage(
                            message = message,
                            detailMessage = detailMessage,
                            category = category,
                        )
                    }
                }

                // A spinner row is added while either refresh or append is loading. Otherwise an
                // append error adds an item with the error text, which does nothing when tapped.
                val appendState = pagingItems.loadState.append
                if (appendState is LoadState.Loading || pagingItems.loadState.refresh is LoadState.Loading) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                } else if (appendState is LoadState.Error) {
                    item {
                        ShowErrorItem(appendState.error.message.orEmpty()) { }
                    }
                }
            }

            // A non-empty detail string composes the dialog; clearing it from any close path
            // removes the dialog again.
            if (detailMessage.value.isNotEmpty()) {
                ShowDetailFlexMessage(detailMessage)
            }
        }
    }
}
