package com.rennedex.works.drive.ui.search

import com.rennedex.works.drive.data.model.list.ListType
import app.drive.list.ListData
import search.SearchInfo

/**
 * 드라이브 검색 화면([SearchActivity])에서 발생하는 네비게이션 및 사이드 이펙트를 정의하는 이벤트 시일드 클래스입니다.
 */
sealed class SearchNavEvent {
    /** NLog 전송을 요청합니다. */
    data class SendNLog(
        val category: String,
        val action: String,
    ) : SearchNavEvent()

    /** Picker 화면을 띄웁니다. */
    data class StartPickerActivity(
        val fileId: String?,
        val fileResourceLocation: Int?,
    ) : SearchNavEvent()

    /** 선택된 폴더의 하위 리스트를 보여주는 [SubFolderActivity] 화면을 띄웁니다. */
    data class StartSubFolderActivity(
        val listData: ListData,
    ) : SearchNavEvent()

    /** 뷰어 화면을 띄웁니다. */
    data class StartViewerActivity(
        val listType: ListType,
        val fileId: String,
        val searchInfo: SearchInfo,
    ) : SearchNavEvent()

    /** 최근 검색어 화면으로 이동합니다. */
    data object NavigateToRecentKeyword : SearchNavEvent()

    /** 검색 결과 화면으로 이동합니다. */
    data object NavigateToSearchResult : SearchNavEvent()
}
