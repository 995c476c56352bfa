package drive.action

import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 다운로드 진행 Flow를 감싸서 entity 정보를 포함한 DownloadTempFileProgress Flow를 제공하는 클래스입니다. */
class DownloadTempFlow(
    private val source: Flow<Triple<Long, String?, String?>>,
    private val entity: FileEntity,
) : Flow<DownloadTempFileProgress> {
    override suspend fun collect(collector: FlowCollector<DownloadTempFileProgress>) {
        // Every source value is emitted again, one to one, with this entity's fileId and fileSize
        // attached.
        source.collect(MappedDownloadCollector(collector, entity))
    }
}
