package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.transfer.TransferErrorCode
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.data.model.DriveType

/**
 * 전송 작업을 할 파일 정보
 *
 * @param id 데이터 베이스 키
 * @param workId 전송 작업 고유 Key
 * @param fileId 파일 아이디
 * @param contentUrl 파일 컨텐츠 URL
 * @param status 전송 작업 진행 상태
 * @param parentFileId 다운로드 대상 파일이 위치하는 버킷의 fileId
 * @param parentFileName 다운로드 대상 파일이 위치하는 버킷의 fileName
 * @param driveType 드라이브 타입
 * @param fileName 실제 업로드/다운로드 하는 파일 이름
 * @param fileSize 원본 파일 사이즈
 * @param targetPath 실제 업로드/다운로드 저장할 위치의 Path
 * @param targetFileName 업로드/다운로드 파일 이름
 * @param resourceLocation 파일 리소스가 저장된 위치
 * @param modifiedTime 전송 작업 등록 일시
 * @param downloadUrl 다운로드 URL
 * @param transferType 전송 작업 유형
 * @param errorCode 전송 작업 실패한 경우 원인
 * @param errorDescription 전송 작업 실패한 경우 추가적인 실패 원인
 * @param sessionId 사용자 세션 정보
 * @param createTransferWorkMills 등록 일시 ms
 * @param isOverwrite 덮어쓰기 여부
 * @param isVirus 바이러스 파일 여부
 */
data class TransferFileEntity(
    val id: Long = 0,
    val workId: String? = "",
    val fileId: String? = "",
    val contentUrl: String? = "",
    var status: TransferStatus = TransferStatus.PENDING,
    val parentFileId: String? = "root",
    val parentFileName: String? = "",
    val driveType: DriveType = DriveType.MY_DRIVE,
    val fileName: String? = "",
    var fileSize: Long = 0,
    var targetPath: String? = "",
    var targetFileName: String? = "",
    val updateUser: String?,
    val resourceLocation: String?,
    var modifiedTime: String? = "",
    val downloadUrl: String? = "",
    var transferType: TransferType = TransferType.UPLOAD,
    val errorCode: TransferErrorCode = TransferErrorCode.NONE,
    val errorDescription: String? = null,
    val sessionId: String? = "",
    val createTransferWorkMills : Long = System.currentTimeMillis(),
    val isOverwrite: Boolean = false,
    val isVirus: Boolean = false,
    val solrezaDriveType: String? = null
){

    /**
     * Returns errorCode with errorDescription attached, so a caller gets the failure cause and its
     * extra detail as one value.
     */
    fun applyErrorCode(): TransferErrorCode {
        // Called on the held errorCode itself, not on a copy, and the same instance is returned.
        // errorDescription defaults to null and is passed on unchanged.
        errorCode.description = errorDescription
        return errorCode
    }
}
