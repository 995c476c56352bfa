package drive.action

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 진행 상황 맵 Flow를 (전송 바이트 합계, 처리 완료 항목 수) Flow로 변환하는 클래스입니다. */
class ProgressFlow(
    private val source: Flow<Map<String, DownloadTempFileProgress>>
) : Flow<Pair<Long, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<Long, Int>>) {
        // Each map the source emits produces exactly one pair downstream.
        source.collect(ProgressMapCollector(collector))
    }
}
