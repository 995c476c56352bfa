/*
 * Shows a list of user types. Tapping a row toggles whether that type is in the view model's
 * deniedMap, and the back button returns the denied entries. The Orbit state is read through
 * collectAsState. Each tap goes to the view model as an OnItemCheckStateChanged event, and the
 * list redraws from the updated deniedMap. UserTypeItem draws one row and only reports its clicks,
 * so selection lives entirely in the view model state.
 */
package app.syvato.accessdenies

import com.rennedex.works.drive.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import org.orbitmvi.orbit.compose.collectAsState
import theme.AppTheme
import theme.swatch1
import theme.swatch7

/**
 * onClickBack is called from the toolbar back icon. It receives the values of deniedMap when
 * viewModel.hasChanges is true, and an empty list otherwise.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SyvaToAccessDeniesScreen(
    viewModel: SyvaToAccessDeniesViewModel = hiltViewModel(),
    onClickBack: (deniedTypes: List<Any>)  -> Unit
){
    // Delegated read of the Orbit state. Each new state recomposes the toolbar callback and the
    // rows, so the check marks follow deniedMap.
    val uiState by viewModel.collectAsState()

    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(id = R.string.ndrive_str_working_group_title_target_setting),
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = {
                            val deniedTypes: List<Any> = if (viewModel.hasChanges) uiState.deniedMap.values.toList() else listOf()
                            onClickBack(deniedTypes)
                        },
                        type = ToolbarMenuType.BACK
                    )
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(paddingValues = innerPadding)
                .consumeWindowInsets(innerPadding),
            verticalArrangement = Arrangement.Top
        ){
            // Fixed explanatory text above the list. Only the LazyColumn below it scrolls.
            Text(
                text = stringResource(id = R.string.str_denied_user_type_info),
                color = swatch7,
                modifier = Modifier.padding(horizontal = AppTheme.dimens.horizontalPadding, vertical = 12.dp),
                style = AppTheme.typography.description
            )
            LazyColumn {
                // Rows are keyed by item.id, which must be unique among userTypes because Compose
                // rejects duplicate keys. The same id is the key looked up in deniedMap.
                items(
                    items = uiState.userTypes,
                    key = { item -> item.id }
                ){ item ->
                    val selected = uiState.deniedMap.containsKey(item.id)
                    // toSelected flips membership at tap time. An id already in deniedMap sends
                    // false and an absent one sends true, so repeated taps alternate between deny
                    // and allow.
                    UserTypeItem(
                        name = item.name,
                        selected = selected,
                        onClick = {
                            viewModel.onAction(
                                UserTypeEvent.OnItemCheckStateChanged(
                                    id = item.id,
                                    type = "USER_TYPE",
                                    name = item.name,
                                    toSelected = !uiState.deniedMap.containsKey(item.id)
                                )
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateless row: the caller supplies the selection flag and decides what a click does.
 */
@Composable
fun UserTypeItem(
    name: String,
    selected: Boolean,
    onClick: () -> Unit
){
    // clickable is applied before padding, so the whole 48 dp row, including its padding, reacts
    // to taps.
    Row(
        modifier = Modifier
            .height(48.dp)
            .clickable { onClick() }
            .padding(horizontal = AppTheme.dimens.horizontalPadding, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name the remaining width, which pushes the check mark to the end of
        // the row.
        Text(
            text = name,
            modifier = Modifier
                .weight(1f),
            color = if (selected) swatch1 else MaterialTheme.colorScheme.onSurface,
            style = AppTheme.typography.listItem
        )
        // Selected rows show swatch1 text and a check image after a 10 dp gap. Unselected rows
        // show only the name in the onSurface color.
        if (selected) {
            Spacer(modifier = Modifier.width(10.dp))
            Image(
                painter = painterResource(id = R.drawable.app_file_checked),
                contentDescription = stringResource(id = R.string.ndrive_str_desc_selected)
            )
        }
    }
}
