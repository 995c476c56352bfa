/*
 * Decides how a drive file is played: either a streaming URL built from its download URL, or a
 * local path when a matching offline copy exists. getMediaPlayUrl computes the streaming pair
 * first and then checks the offline record. The local path is used only when the name and size
 * both match and a path resolves. The returned PlayType and string are the inputs
 * MediaSourceBuilder.createMediaSource expects.
 */
package com.rennedex.works.drive.support.media

import app.offlineaccess.OfflineAccessHelper

import app.drive.offline.OfflineFileRepository

import android.net.Uri

import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.media.MediaSourceBuilder.PlayType

/**
 * 미디어 파일의 재생 방법 정보 생성
 * - 스트리밍 or 로컬 파일 재생인지를 판별한다.
 */
class MediaUrlHelper(
    private val offlineAccessHelper: OfflineAccessHelper,
    private val offlineFileRepository: OfflineFileRepository
) {

    private fun resolveLocalPath(fileId: String) = offlineAccessHelper.getOfflineFilePath(fileId)

    suspend fun getMediaPlayUrl(
        file: FileEntity,
        isUseEncoding: Boolean
    ): Pair<PlayType, String> {
        val playData = when (file.fileType) {
            FileType.VIDEO -> {
                /**
                 * 비디오인 경우 트랜스코딩 사용 여부 적용하여 downloadUrl 을 빌드한다.
                 */
                PlayType.STREAMING to Uri.parse(file.downloadUrl)
                    .buildUpon()
                    .apply {
                        if (isUseEncoding) {
                            this.appendQueryParameter("videoPlay", "on")
                        }
                    }
                    .build()
                    .toString()
            }
            // Types other than video and audio get an empty URL unless a local copy is found
            // below.
            FileType.AUDIO -> PlayType.STREAMING to file.downloadUrl.orEmpty()
            else -> PlayType.STREAMING to ""
        }

        /**
         * 전달하는 파일과 다운로드 한 파일목록의 정보가 일치하는지 체크 및 로컬 데이터 반환
         */
        offlineFileRepository.getOfflineFileEntity(file.fileId)?.let { info ->
            if (info.fileName == file.fileName && info.fileSize == file.fileSize) {
                // If the metadata matches but no path resolves, the streaming data is returned.
                resolveLocalPath(file.fileId)?.let {
                    return PlayType.LOCAL to it
                }
            }
        }
        return playData
    }
}
