/*
 * Builds the search screen's top bar from a caller-owned TextFieldState and a SearchState, with
 * every action passed up as a callback. SearchTopBar stacks SearchInputField above
 * SearchFilterOptions, which appear only while state.isFilterOptionsVisible is true. The text
 * field sends the typed keyword to onSearch when the keyboard's search action fires, and reports
 * focus and clear taps through onSendNLog. SearchFilterOptions draws three option chips from the
 * state's file type, modified date and search location, plus a clear image when
 * state.hasActiveFilters is set.
 */
package search

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.search.FilterOptionSearchLocation
import com.rennedex.works.drive.ui.search.SearchFilterOptionFileType
import com.rennedex.works.drive.ui.search.SearchFilterOptionModifiedDate
import androidx.compose.material3.Text as AppText
import theme.AccentColor
import theme.AppTheme
import theme.OptionBorderColor
import theme.OptionTextColor
import theme.PlaceholderTextColor
import theme.SelectedOptionBackground

/**
 * Holds no state of its own: the text lives in searchKeywordState, showClear only picks the
 * filters icon's tint, and onToggleClear decides whether that icon exists.
 */
@Composable
fun SearchInputField(
    searchKeywordState: TextFieldState,
    @StringRes placeholderRes: Int,
    showClear: Boolean = false,
    onToggleClear: (() -> Unit)? = null,
    onSearch: (String) -> Unit,
    onFinishActivity: () -> Unit,
    onSendNLog: (String) -> Unit,
) {
    // Fixed 52 dp row; the text field takes weight 1f, so it gets whatever width the close icon
    // and the optional filters icon leave over.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 16.dp, top = 0.dp, end = 14.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_search_close),
            contentDescription = "",
            modifier = Modifier.clickable(
                onClick = {
                    onFinishActivity()
                }
            )
        )
        // The placeholder is a lambda drawn by the decoration box only while the text is empty;
        // one line with ellipsis keeps a long hint inside the row.
        SearchBasicTextField2(
            modifier = Modifier
                .background(Color.Transparent)
                .weight(1f),
            searchKeywordState = searchKeywordState,
            placeholder = {
                Text(
                    text = stringResource(id = placeholderRes),
                    color = PlaceholderTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.searchInput
                )
            },
            onSearch = onSearch,
            onSendNLog = onSendNLog
        )
        // A null onToggleClear hides the filters icon entirely; SearchTopBar always passes one, so
        // there it is always shown.
        if (onToggleClear != null) {
            // With showClear true, as while SearchTopBar's filter options are visible, the icon is
            // tinted AccentColor, otherwise onSurface.
            Icon(
                painter = painterResource(id = R.drawable.ic_search_filters),
                contentDescription = "",
                modifier = Modifier.clickable(
                    onClick = onToggleClear
                ),
                tint = if (showClear) AccentColor else MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

/**
 * Stateless wrapper: every value comes from state and every tap goes to a callback, so the
 * placeholder and filter row change only once the caller updates SearchState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(
    state: SearchState,
    searchKeywordState: TextFieldState,
    onToggleShowFilterOptions: () -> Unit,
    onSearch: (String) -> Unit,
    onClickOptionFileType: () -> Unit,
    onClickOptionModifiedDate: () -> Unit,
    onClickOptionSearchLocation: () -> Unit,
    onClearOptions: () -> Unit,
    onFinishActivity: () -> Unit,
    onSendNLog: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .windowInsetsPadding(TopAppBarDefaults.windowInsets)
            .fillMaxWidth()
    ) {
        // state.useOcr only swaps the placeholder, e.g. useOcr true shows search_hint_alternate;
        // taps on the filters icon go to onToggleShowFilterOptions.
        SearchInputField(
            searchKeywordState = searchKeywordState,
            placeholderRes = if (state.useOcr) R.string.search_hint_alternate else R.string.search_hint,
            showClear = state.isFilterOptionsVisible,
            onToggleClear = onToggleShowFilterOptions,
            onSearch = onSearch,
            onFinishActivity = onFinishActivity,
            onSendNLog = onSendNLog
        )
        // Inside a Column this AnimatedVisibility uses the column-scoped defaults, fading and
        // expanding or shrinking vertically, so the bar's height animates with the options.
        AnimatedVisibility(
            visible = state.isFilterOptionsVisible
        ) {
            Column {
                // A Spacer sized by padding adds a 6 dp gap here and 14 dp below; both sit inside
                // the animation and grow and shrink with it.
                Spacer(modifier = Modifier.padding(top = 6.dp))
                SearchFilterOptions(
                    state = state,
                    onClickOptionFileType = onClickOptionFileType,
                    onClickOptionModifiedDate = onClickOptionModifiedDate,
                    onClickOptionSearchLocation = onClickOptionSearchLocation,
                    onClearOptions = onClearOptions
                )
                Spacer(modifier = Modifier.padding(bottom = 14.dp))
            }
        }
    }
}

/**
 * Wraps BasicTextField bound to the shared TextFieldState, so typing, the clear button and the
 * caller all read and write the same text without extra callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBasicTextField2(
    modifier: Modifier = Modifier,
    searchKeywordState: TextFieldState,
    placeholder: @Composable () -> Unit,
    onSearch: (String) -> Unit,
    onSendNLog: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Border colors are transparent for focused, unfocused, disabled and error states alike; only
    // the other defaults, such as text and placeholder colors, take effect.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
        disabledBorderColor = Color.Transparent,
        errorBorderColor = Color.Transparent
    )
    // The search action clears focus first and then sends the current text as is, with no trimming
    // or emptiness check, so whatever is in the field reaches onSearch.
    BasicTextField(
        state = searchKeywordState,
        modifier = modifier
            .onKeyEvent {
                // Releasing Enter on a hardware keyboard drops the focus; the event is not consumed
                if (it.type == KeyEventType.KeyUp && it.key == Key.Enter) {
                    focusManager.clearFocus()
                }
                false
            }
            .onFocusChanged {
                // onFocusChanged also reports losses of focus; only gaining focus logs "keyword",
                // so one event is sent each time the field becomes focused.
                if (it.isFocused) {
                    onSendNLog.invoke("keyword")
                }
            },
        textStyle = AppTheme.typography.searchInput,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        onKeyboardAction = {
            focusManager.clearFocus()
            onSearch.invoke(searchKeywordState.text.toString())
        },
        lineLimits = TextFieldLineLimits.SingleLine,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.onSurface),
        decorator = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = searchKeywordState.text.toString(),
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = { placeholder() },
                trailingIcon = {
                    SearchClearButtonContent(
                        searchKeywordState = searchKeywordState,
                        onSendNLog = onSendNLog
                    )
                },
                colors = colors,
                contentPadding = OutlinedTextFieldDefaults.contentPadding(start = 14.dp),
                // No outline is drawn around the field
                container = {}
            )
        }
    )
}


/**
 * Resolves the string resource and delegates to the String overload, so both overloads look and
 * behave the same.
 */
@Composable
fun SearchFilterOption(
    selected: Boolean,
    @StringRes titleRes: Int,
    onClick: () -> Unit,
) {
    SearchFilterOption(
        selected = selected,
        title = stringResource(id = titleRes),
        onClick = onClick
    )
}

@Composable
fun SearchFilterOption(
    selected: Boolean,
    title: String,
    onClick: () -> Unit
) {
    // Selected options get the SelectedOptionBackground fill and an accent border, text and arrow;
    // width is capped at 250 dp and height is at least 34 dp.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .defaultMinSize(minHeight = 34.dp)
            .widthIn(max = 250.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (selected) SelectedOptionBackground else Color.Unspecified
        ),
        border = BorderStroke(1.dp, if (selected) AccentColor else OptionBorderColor),
        contentPadding = PaddingValues(horizontal = 11.dp, vertical = 6.dp)
    ) {
        // weight(1f, fill = false) measures the title after the spacer and arrow, so a long title
        // gets only the width they leave under the 250 dp cap and wraps instead of pushing the
        // arrow out.
        AppText(
            text = title,
            modifier = Modifier.weight(1f, fill = false),
            color = if (selected) AccentColor else OptionTextColor,
            style = AppTheme.typography.filterOption
        )
        Spacer(modifier = Modifier.padding(start = 4.dp))
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_next),
            contentDescription = "",
            tint = if (selected) AccentColor else OptionTextColor
        )
    }
}

@Composable
fun SearchFilterOptions(
    state: SearchState,
    onClickOptionFileType: () -> Unit,
    onClickOptionModifiedDate: () -> Unit,
    onClickOptionSearchLocation: () -> Unit,
    onClearOptions: () -> Unit
) {
    // The Box stacks the clear image over the scrolling row at its end; only start padding is set,
    // so the row scrolls right up to the far edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = AppTheme.dimens.horizontalPadding)
    ) {
        // The scroll state is remembered here, so the position survives recomposition but resets
        // whenever the options leave composition, e.g. when AnimatedVisibility hides them.
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .align(Alignment.CenterStart)
        ) {
            val fileType = state.fileType
            // A null file type or ALL counts as unselected; the title is the type's value as a
            // string resource, falling back to search_options_filetype only when the type is null,
            // so ALL shows its own value.
            SearchFilterOption(
                selected = fileType != null && fileType != SearchFilterOptionFileType.ALL,
                titleRes = fileType?.value
                    ?: R.string.search_options_filetype,
                onClick = onClickOptionFileType
            )
            Spacer(modifier = Modifier.padding(start = 7.dp))
            val lastSelectedDate = state.modifiedDate
            // Same rule for the modified date: null or ALL is unselected, and only a null date
            // shows search_options_date.
            SearchFilterOption(
                selected = lastSelectedDate != null && lastSelectedDate != SearchFilterOptionModifiedDate.ALL,
                titleRes = lastSelectedDate?.value
                    ?: R.string.search_options_date,
                onClick = onClickOptionModifiedDate
            )
            Spacer(modifier = Modifier.padding(start = 7.dp))
            val searchLocation = state.searchLocation
            // Title resolution for the location, in order: its fileName if non-null, otherwise the
            // string of filterOption.value, otherwise search_options_owner; a location with a null
            // fileName shows its option's string.
            val searchLocationTitleRes = searchLocation?.filterOption?.value
                ?: R.string.search_options_owner
            val ownerTitle = searchLocation?.fileName
                ?: stringResource(id = searchLocationTitleRes)
            // Selection checks filterOption against ALL while the title may be a file name, so a
            // non-null location whose option is ALL stays unselected.
            SearchFilterOption(
                selected = searchLocation != null && searchLocation.filterOption != FilterOptionSearchLocation.ALL,
                title = ownerTitle,
                onClick = onClickOptionSearchLocation
            )
            // Keeps the last option clear of the clear button drawn at the end
            Spacer(modifier = Modifier.padding(end = 60.dp))
        }
        // Shown only when state.hasActiveFilters is true; a tap calls onClearOptions, and the
        // chips change only once the caller updates the state.
        if (state.hasActiveFilters) {
            Image(
                painter = painterResource(id = R.drawable.ic_clear_filters),
                contentDescription = "",
                modifier = Modifier
                    .clickable(onClick = onClearOptions)
                    .align(Alignment.CenterEnd)
            )
        }
    }
}
