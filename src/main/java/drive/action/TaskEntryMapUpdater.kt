package drive.action

/**
 * 수신된 다운로드 진행 상황을 맵에 반영하는 클래스입니다.
 * fileId를 키로 사용하여 DownloadTempFileProgress의 최신 상태를 저장합니다.
 */
class TaskEntryMapUpdater {
    suspend fun invoke(
        map: MutableMap<String, DownloadTempFileProgress>,
        entry: DownloadTempFileProgress,
    ): MutableMap<String, DownloadTempFileProgress> {
        // This changes the given map in place. A repeated fileId replaces the older entry.
        map[entry.fileId] = entry
        return map
    }
}
