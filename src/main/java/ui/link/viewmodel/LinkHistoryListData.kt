package ui.link.viewmodel

/**
 * 구성원 한명에 대한 히스토리 상세 정보입니다.
 *
 * @param historyId 히스토리 고유 식별자
 * @param actorId 구성원의 ID
 * @param actorName 구성원의 이름
 * @param actorEmail 구성원의 이메일
 * @param actorIp 구성원의 접속 IP
 * @param action 수행한 액션
 * @param actionTime 액션을 수행한 시간
 * @param fileName 대상 파일 이름
 * @param changedFileName 변경된 파일 이름
 */
data class LinkHistoryListData(
    val historyId: String,
    val actorId: String?,
    val actorName: String?,
    val actorEmail: String?,
    val actorIp: String?,
    val action: String?,
    val actionTime: String?,
    val fileName: String?,
    val changedFileName: String?,
)
