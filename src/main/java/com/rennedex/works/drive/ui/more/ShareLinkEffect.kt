package com.rennedex.works.drive.ui.more

import app.drive.list.ListData
import drive.ui.more.FolderByDrive

/**
 * Effect for Share Link
 *
 */
sealed class ShareLinkEffect {

    /**
     * 데이터 리스트 로드 완료 이벤트
     *
     * @property listDataList 로드된 데이터 리스트
     */
    data class GetAllListDataResult(val listDataList: List<ListData>) : ShareLinkEffect()

    /**
     * NLog 전송
     *
     * @property screen 화면 이름
     * @property category 카테고리
     * @property action 액션명
     */
    data class SendNLog(
        val screen: String,
        val category: String,
        val action: String
    ) : ShareLinkEffect()

    /**
     * 검색 시작
     */
    data object StartSearch : ShareLinkEffect()

    /**
     * Viewer 시작
     *
     * @property isSharedLinkByMeTab 내가 공유한 링크 탭여부
     * @property fileId 파일 ID
     * @property folder 폴더 정보
     */
    data class StartViewer(
        val isSharedLinkByMeTab: Boolean,
        val fileId: String,
        val folder: FolderByDrive
    ) : ShareLinkEffect()

}
