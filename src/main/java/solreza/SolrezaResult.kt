package solreza

import app.drive.list.ListData

/**
 * Results of solreza actions; GetAllListDataResult carries the loaded list data.
 */
sealed class SolrezaResult {
    data class GetAllListDataResult(val listDataList: List<ListData>) :
        SolrezaResult()

}
