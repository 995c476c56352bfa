package drive.action

import kotlinx.coroutines.flow.FlowCollector

/** 진행 상황 맵을 collect하여 전송된 바이트 합계와 처리 완료 항목 수로 변환하는 클래스입니다. */
class ProgressMapCollector(
    private val collector: FlowCollector<Pair<Long, Int>>
) : FlowCollector<Map<String, DownloadTempFileProgress>> {
    override suspend fun emit(value: Map<String, DownloadTempFileProgress>) {
        // 모든 항목의 전송된 바이트를 합산
        val totalTransferred = value.values.sumOf { it.transferredBytes.coerceAtLeast(0L) }
        // 전송이 끝났거나 에러가 난 항목 수 카운트
        val finished = value.values.count { it.transferredBytes >= it.totalBytes || it.errorCode != null }
        // For items at 50/100, 100/100 and one errored at -1, the result is (150, 2).
        collector.emit(Pair(totalTransferred, finished))
    }
}
