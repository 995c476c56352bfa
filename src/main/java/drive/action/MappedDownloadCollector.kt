/*
 * Adapts raw download progress triples into DownloadTempFileProgress values for a downstream
 * collector, attaching the file id and size of one fixed FileEntity.
 */
package drive.action

import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 다운로드 진행 값(전송 바이트, 오류 코드, 오류 설명)을 collect하여
 * DownloadTempFileProgress로 변환하여 전달하는 클래스입니다.
 */
class MappedDownloadCollector(
    private val collector: FlowCollector<DownloadTempFileProgress>,
    private val entity: FileEntity,
) : FlowCollector<Triple<Long, String?, String?>> {
    /**
     * Each triple maps one to one, and totalBytes always comes from the entity, never from the
     * stream.
     */
    override suspend fun emit(value: Triple<Long, String?, String?>) {
        collector.emit(
            DownloadTempFileProgress(
                fileId = entity.fileId,
                totalBytes = entity.fileSize,
                transferredBytes = value.first,
                errorCode = value.second,
                errorDescription = value.third,
            )
        )
    }
}
