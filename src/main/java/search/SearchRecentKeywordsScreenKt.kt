/*
 * Shows a search page's recent keywords as a header with a delete-all action above a lazy list of
 * rows. Each row shows the keyword and, when it carries saved search info, a one-line summary of
 * that search's filters. Rows report taps upward and change nothing here: a row tap passes the
 * whole RecentKeywordData to onClickItem, and the close icon passes only its id to onDeleteItem,
 * so the caller owns the list and any removal.
 */
package search

import com.rennedex.works.drive.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.MiddleEllipsisText
import app.common.safeStringResource
import theme.AppColors
import theme.AppTheme

@Composable
fun KeywordFilterOptionDescription(modifier: Modifier = Modifier, searchInfo: SearchInfo) {
	// The summary is drawn only when a file type code or modified date code is above zero or a
	// file name is set, so a zero or negative code counts as no filter.
	if (searchInfo.getFileTypeCode() > 0 || searchInfo.getModifiedDateCode() > 0 || searchInfo.searchFileName != null) {
		Row(modifier = modifier) {
			// Labels that resolve to empty strings are filtered out so that joinToString, whose
			// default separator is ", ", never leaves a stray comma; for example, labels "A" and
			// "" give "A".
			val options = listOf(
				safeStringResource(searchInfo.getFileTypeCode()),
				safeStringResource(searchInfo.getModifiedDateCode())
			).filter { it.isNotEmpty() }
			// When both labels are dropped, this still emits an empty Text before the file name.
			KeywordFilterOptionDescriptionText(options.joinToString())
			searchInfo.searchFileName?.let { fileName ->
				if (options.isNotEmpty()) {
					// The separator is added only when a label comes before the file name, so a
					// name-only filter shows no leading comma.
					KeywordFilterOptionDescriptionText(", ")
				}
				MiddleEllipsisText(text = fileName, color = AppColors.swatch12, style = AppTheme.typography.descriptionText)
			}
		}
	}
}

@Composable
fun KeywordFilterOptionDescriptionText(text: String) {
	Text(text = text, color = AppColors.swatch12, style = AppTheme.typography.descriptionText)
}

@Composable
fun SearchRecentKeywordItem(
	recentKeyword: RecentKeywordData,
	onClickItem: (RecentKeywordData) -> Unit,
	onDeleteItem: (Long) -> Unit
) {
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.clickable { onClickItem(recentKeyword) }
			.padding(horizontal = AppTheme.dimensions.horizontalPadding, vertical = (14).dp),
		verticalAlignment = Alignment.CenterVertically
	) {
		Icon(painter = painterResource(R.drawable.ico_timeline), contentDescription = "", tint = AppColors.swatch11)

		Spacer(modifier = Modifier.padding(start = (13).dp))

		// weight(1f) gives the text column all width the fixed icons and spacers leave, which is
		// the space a long keyword middle-ellipsizes within.
		Column(modifier = Modifier.weight(1f)) {
			MiddleEllipsisText(
				text = recentKeyword.keyword,
				style = AppTheme.typography.keywordText
			)
			recentKeyword.searchInfo?.let { searchInfo ->
				KeywordFilterOptionDescription(modifier = Modifier.fillMaxWidth(), searchInfo = searchInfo)
			}
		}
		Spacer(modifier = Modifier.padding(start = (10).dp))
		Icon(
			painter = painterResource(R.drawable.ico_close_circle_color),
			contentDescription = "",
			modifier = Modifier.clickable { onDeleteItem(recentKeyword.id) },
			tint = Color.Unspecified
		)
	}
}

@Composable
fun SearchRecentKeywords(
	modifier: Modifier = Modifier,
	keywords: List<RecentKeywordData>,
	onClickItem: (RecentKeywordData) -> Unit,
	onDeleteItem: (Long) -> Unit,
	onDeleteAll: () -> Unit
) {
	Column(modifier = modifier) {
		Spacer(modifier = Modifier.padding(top = (20).dp))
		// With an empty list, only the top spacer is shown and the header with its delete-all
		// action is hidden.
		if (keywords.isNotEmpty()) {
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.padding(start = (18).dp, end = (16).dp),
				horizontalArrangement = Arrangement.SpaceBetween
			) {
				Text(
					text = stringResource(id = R.string.search_page_keywords_recent_label),
					color = AppColors.swatch13,
					style = AppTheme.typography.sectionTitle
				)
				Text(
					text = stringResource(id = R.string.search_page_keywords_delete_all),
					modifier = Modifier.clickable { onDeleteAll.invoke() },
					color = AppColors.swatch3,
					style = AppTheme.typography.textButton
				)
			}
			Spacer(modifier = Modifier.padding(top = (10).dp))

			LazyColumn {
				items(keywords) { keyword ->
					SearchRecentKeywordItem(keyword, onClickItem, onDeleteItem)
				}
			}
		}
	}
}
