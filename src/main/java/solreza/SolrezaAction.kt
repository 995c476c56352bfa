package solreza

import com.rennedex.works.drive.data.model.list.Filter

/**
 * Actions for the solreza screen: load all list data, report an error or change the drives' filter.
 */
sealed class SolrezaAction {
    data object GetAllListData : SolrezaAction()
    data class OnError(val errorCode: String) :
        SolrezaAction()
    data class FilterChanged(val filter: Filter) : SolrezaAction()
}
