package solreza

/**
 * Actions for the solreza screen: load all list data or report an error.
 */
sealed class SolrezaAction {
    data object GetAllListData : SolrezaAction()
    data class OnError(val errorCode: String) :
        SolrezaAction()
}
