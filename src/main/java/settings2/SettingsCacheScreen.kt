/*
 * Shows how much cache can be deleted and lets the user delete it from a bottom button. State
 * comes from SettingsCacheViewModel through Orbit's collectAsState, and each new state recomposes
 * the screen. The size subtitle, the button's enabled flag and the text colour all come from the
 * nullable cacheSize. A Deleted side effect shows a short toast. While showProgress is true, a
 * modal spinner dialog covers the screen.
 */
package settings2

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import app.inject.LogHolder
import app.util.formatFileSize
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppColors
import theme.AppTheme
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsCacheScreen(
	viewModel: SettingsCacheViewModel = viewModel(),
) {
	// region 변수
	val activity = LocalContext.current as? Activity

	// The delegate reads the latest state, so each state the view model emits triggers
	// recomposition.
	val state by viewModel.collectAsState()
	val cacheSize = state.cacheSize
	val showProgress = state.showProgress
	// A null size and a zero size both count as no cache. For example, null or 0 gives false and
	// 1024 gives true. This flag both disables the button and picks the text colour.
	val isCacheExist = (cacheSize ?: 0L) > 0L
	// endregion

	// region ui event 처리
	viewModel.collectSideEffect {
		// Deleting needs no UI here, so only Deleted produces a visible reaction.
		when (it) {
			is DeleteStatus.Deleting -> {}
			is DeleteStatus.Deleted -> Toast.makeText(activity, 2132018979, Toast.LENGTH_SHORT).show()
		}
	}
	// endregion

	// region UI 구성
	Scaffold(
		topBar = {
			CommonAppToolbar(
				title = stringResource(R.string.title_settings_cache),
				navigationIcon = {
					CommonToolbarNavigation(
						onClick = {
							activity?.finish()
						},
						type = ToolbarMenuType.BACK
					)
				},
			)
		},
		bottomBar = {
			Box(
				modifier = Modifier.padding(start = 18.dp, top = 12.dp, end = 18.dp, bottom = 12.dp),
				contentAlignment = Alignment.Center
			) {
				// The click logs the analytics event before the view model is asked to delete.
				// While no cache exists, the disabled button sends neither.
				OutlinedButton(
					onClick = {
						// 캐시 삭제
						LogHolder.logEvent("Setting", "normal", "cache_delete")
						viewModel.deleteCache()
					},
					enabled = isCacheExist,
					shape = RoundedCornerShape(7.dp),
					border = BorderStroke(1.dp, AppColors.swatch16),
					contentPadding = PaddingValues(0.dp)
				) {
					// The button's content padding is zero, so this column and its spacers supply
					// the vertical spacing.
					Column(
						verticalArrangement = Arrangement.Top,
						horizontalAlignment = Alignment.CenterHorizontally
					) {
						Spacer(modifier = Modifier.height(12.dp))
						// The colour follows the same isCacheExist flag as the button, so the
						// label's look matches its enabled state.
						Text(
							text = stringResource(R.string.all_delete),
							modifier = Modifier
								.fillMaxWidth()
								.padding(top = 3.dp, bottom = 3.dp)
								.defaultMinSize(minHeight = 22.dp),
							color = if (isCacheExist) AppColors.swatch5 else AppColors.swatch12,
							style = AppTheme.typography.bodyMedium,
							textAlign = TextAlign.Center,
							maxLines = 1,
						)
						Spacer(modifier = Modifier.height(12.dp))
					}
				}
			}
		},
	) { innerPadding ->
		Column(
			modifier = Modifier
				.verticalScroll(rememberScrollState())
				.padding(innerPadding),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// While cacheSize is null, the subtitle shows the no-data string. A known size of 0 is
			// still formatted.
			SettingsText(
				title = stringResource(id = R.string.delete_available_cache_help),
				subtitle = (cacheSize?.formatFileSize() ?: stringResource(id = R.string.delete_available_cache_no_data)),
				subtitleColor = AppColors.swatch3,
			) {}
		}
	}
	// endregion

	// region 삭제 중 visibilityGuardView
	if (showProgress) {
		// The empty onDismissRequest keeps the back button and outside taps from closing the
		// dialog. It goes away only when showProgress becomes false.
		Dialog(
			onDismissRequest = {}
		) {
			CircularProgressIndicator(color = AppColors.swatch5)
		}
	}
	// endregion
}
