package solreza

import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.support.utils.ErrorHandler

/**
 * Holds the selected filter and the current error of the solreza root screen.
 */
data class SolrezaRootState(
    val filter: Filter = Filter.SOLREZA_ALL,
    val error: ErrorHandler? = null
)
