/*
 * Renders a screen where the user picks one of three link types and confirms to create a link. It
 * reads its state from an Orbit-style view model through collectAsState. It routes the view
 * model's side effects to navigation callbacks or to event logging. The chosen row is held as an
 * index into a fixed list, kept in saveable state. The confirm button turns that index into a
 * LinkScreenAction, and a blocking spinner dialog covers the screen while the state reports
 * processing.
 */
package link.screen

import timber.log.Timber
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.hilt.navigation.compose.hiltViewModel
import app.inject.LogHolder
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import drive.linksettings.FilledButton
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppColors
import theme.AppTheme
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation
import ui.link.viewmodel.LinkCreationViewModel
import ui.link.viewmodel.LinkNavigationEffect
import ui.link.viewmodel.LinkScreenAction

/**
 * Blocking progress dialog; the empty onDismissRequest means back presses and outside taps do not
 * close it, so it only disappears when the caller stops composing it.
 */
@Composable
internal fun CreateLinkDialog() {
    Dialog(onDismissRequest = {}) {
        CircularProgressIndicator()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LinkCreationScreen(
    viewModel: LinkCreationViewModel = hiltViewModel(),
    onNavigateToInfoScreen: (LinkType) -> Unit,
    onFinishActivity: () -> Unit,
) {
    val state by viewModel.collectAsState()

    // Fixed display order of the rows; indexes into this list are what the saved selection stores
    // and what confirm reads back, so reordering it changes which type an index means.
    val selectedLinkType = listOf(LinkType.PUBLIC, LinkType.OFFICE, LinkType.SECURITY)
    // Preselect the first allowed link type; -1 when it is not offered on this screen
    val selectedIndex = selectedLinkType.indexOf(state.allowedLinkTypes.firstOrNull())
    // Keyed on selectedIndex, so the choice survives recreation, but a new first allowed type
    // resets it; e.g. allowedLinkTypes [OFFICE, SECURITY] gives index 1 and the OFFICE row starts
    // checked.
    val selectedLinkTypeIndexState = rememberSaveable(selectedIndex) { mutableIntStateOf(selectedIndex) }

    // Every effect posted through viewModel.postSideEffect arrives here, including the logging
    // effects this screen posts itself from its click handlers.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is LinkNavigationEffect.NavigateToInfoScreen -> {
                onNavigateToInfoScreen(sideEffect.linkType)
            }

            is LinkNavigationEffect.FinishActivity -> {
                onFinishActivity()
            }

            is LinkNavigationEffect.SendNLog -> {
                // The action string comes from the posting site: "close", "public", "office",
                // "otp" or "confirm".
                LogHolder.logEvent("Feature_link", "new", sideEffect.action)
            }
        }
    }

    state.error?.show()

    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(id = R.string.label_make_download_button),
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = {
                            viewModel.postSideEffect(LinkNavigationEffect.SendNLog("close"))
                            onFinishActivity()
                        },
                        type = ToolbarMenuType.CLOSE,
                    )
                }
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            Spacer(modifier = Modifier.padding(top = 20.dp))
            Text(
                text = stringResource(id = R.string.permission_view_file),
                modifier = Modifier.padding(
                    horizontal = AppTheme.spacing.horizontalPadding,
                ),
                color = AppColors.textSecondary,
                style = AppTheme.typography.sectionTitle,
            )
            Spacer(modifier = Modifier.padding(top = 10.dp))

            Column(modifier = Modifier.selectableGroup()) {
                // Rows for types missing from allowedLinkTypes are still drawn, but dimmed and not
                // clickable.
                selectedLinkType.forEachIndexed { index, linkType ->
                    val selected = state.allowedLinkTypes.contains(linkType)
                    LinkCreationSettings(
                        selected,
                        selectedLinkTypeIndexState.intValue == index,
                        linkType.titleId,
                        linkType.descriptionId,
                        onClick = {
                            val action = when (linkType) {
                                LinkType.PUBLIC, LinkType.PASSWORD -> "public"
                                LinkType.OFFICE -> "office"
                                LinkType.SECURITY -> "otp"
                            }
                            viewModel.postSideEffect(LinkNavigationEffect.SendNLog(action))
                            selectedLinkTypeIndexState.intValue = index
                        }
                    )
                }
            }

            // Takes the remaining vertical space so the confirm button sits near the bottom of the
            // screen.
            Spacer(modifier = Modifier.weight(1f))

            Box(modifier = Modifier.padding(horizontal = AppTheme.spacing.horizontalPadding)) {
                FilledButton(
                    sizeModifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 46.dp),
                    textRes = R.string.label_permission_confirm_button,
                    onClick = {
                        viewModel.postSideEffect(LinkNavigationEffect.SendNLog("confirm"))
                        if (selectedLinkTypeIndexState.intValue > -1) {
                            // The index is only read after the -1 check above. With an empty
                            // allowed list, or one starting with a type outside the three rows,
                            // confirm only logs.
                            val linkType = selectedLinkType[selectedLinkTypeIndexState.intValue]
                            Timber.d("LINK_TEST linkType : $linkType")
                            // SECURITY goes through an availability check action instead of
                            // creating the link directly; the other two types create immediately.
                            if (linkType == LinkType.SECURITY) {
                                viewModel.onAction(LinkScreenAction.NavigateIfCreatingSecurityLinkAvailable)
                            } else {
                                viewModel.onAction(LinkScreenAction.CreateLink(linkType))
                            }
                        }
                    },
                )
            }
            Spacer(modifier = Modifier.padding(bottom = 12.dp))
            // Composed last in the column while processing, so the dialog appears over the whole
            // screen and blocks further taps.
            if (state.isProcessing) {
                CreateLinkDialog()
            }
        }
    }
}

/**
 * Draws one selectable row. selected means the type is allowed and enables clicking; checked means
 * it is the current choice and adds the accent color and a check mark.
 */
@Composable
private fun LinkCreationSettings(
    selected: Boolean,
    checked: Boolean,
    titleId: Int,
    descriptionId: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .defaultMinSize(minHeight = 70.dp)
            .clickable(
                enabled = selected,
                onClick = { onClick() })
            .padding(horizontal = AppTheme.spacing.horizontalPadding),
        verticalArrangement = Arrangement.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Dimmed when the type is not allowed, accented when it is the chosen one
            val color = if (!selected) {
                // An unallowed type uses the surface text color at 40% opacity, which takes
                // priority over checked.
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
            } else if (checked) {
                AppColors.accent
            } else {
                MaterialTheme.colorScheme.onSurface
            }
            Text(
                text = stringResource(id = titleId),
                modifier = Modifier.weight(1f),
                color = color,
                style = AppTheme.typography.itemTitle,
            )
            // Only the chosen row shows the check icon; its empty content description gives it no
            // text label for accessibility services.
            if (checked) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_formcheck),
                    contentDescription = "",
                    tint = AppColors.accent,
                )
            }
        }

        Spacer(modifier = Modifier.padding(top = 7.dp))

        Text(
            text = stringResource(id = descriptionId),
            color = AppColors.textSecondary,
            style = AppTheme.typography.itemDescription,
        )
    }
}
