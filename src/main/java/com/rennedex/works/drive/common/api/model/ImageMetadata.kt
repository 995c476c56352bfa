/*
 * Holds photo metadata read from JSON: the capture time, pixel width and height, and camera and
 * exposure details such as maker, model, ISO, lens, aperture and focal length. All thirteen values
 * are constructor parameters that default to null, so any subset can be missing. Only createdTime,
 * width and height are public. The camera and exposure fields are private and show up only through
 * equals, hashCode and toString.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse
import json.JsonKey

/**
 * 미디어 메타데이터
 *
 * @property createdTime 촬영일
 * @property width 이미지의 너비
 * @property height 이미지의 높이
 * @property cameraMaker 카메라 제조사
 * @property cameraModel 카메라 모델
 * @property exposureMode 촬영 노출 모드
 * @property exposureDuration 노출 시간
 * @property programMode 노출 프로그램
 * @property meteringMode 측광 유형
 * @property iso ISO 감도
 * @property lens 촬영 렌즈
 * @property aperture F 값
 * @property focusLength 촬영 초점 거리
 */
class ImageMetadata(
    @JsonKey("createdTime")
    val createdTime: String?=null,
    @JsonKey("width")
    val width: Int?=null,
    @JsonKey("height")
    val height: Int?=null,
    @JsonKey("cameraMaker")
    private val cameraMaker: String?=null,
    @JsonKey("cameraModel")
    private val cameraModel: String?=null,
    @JsonKey("exposureMode")
    private val exposureMode: String?=null,
    @JsonKey("exposureDuration")
    private val exposureDuration: String?=null,
    @JsonKey("programMode")
    private val programMode: String?=null,
    @JsonKey("meteringMode")
    private val meteringMode: String?=null,
    @JsonKey("iso")
    private val iso: String?=null,
    @JsonKey("lens")
    private val lens: String?=null,
    @JsonKey("aperture")
    private val aperture: String?=null,
    @JsonKey("focusLength")
    private val focusLength: String?=null
) : BaseResponse() {

    /**
     * Compares all thirteen fields, the private ones included. Two objects with the same size and
     * time but different camera details are therefore not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageMetadata) return false

        if (createdTime != other.createdTime) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (cameraMaker != other.cameraMaker) return false
        if (cameraModel != other.cameraModel) return false
        if (exposureMode != other.exposureMode) return false
        if (exposureDuration != other.exposureDuration) return false
        if (programMode != other.programMode) return false
        if (meteringMode != other.meteringMode) return false
        if (iso != other.iso) return false
        if (lens != other.lens) return false
        if (aperture != other.aperture) return false
        if (focusLength != other.focusLength) return false

        return true
    }

    override fun hashCode(): Int {
        var result = createdTime?.hashCode() ?: 0
        // width and height are added as their raw Int values, which match Int.hashCode, and a null
        // counts as 0. Example: with createdTime null, width 1920 and height 1080, the result goes
        // 0, then 1920, then 31*1920+1080=60600 before the camera fields are mixed in.
        result = 31 * result + (width ?: 0)
        result = 31 * result + (height ?: 0)
        result = 31 * result + (cameraMaker?.hashCode() ?: 0)
        result = 31 * result + (cameraModel?.hashCode() ?: 0)
        result = 31 * result + (exposureMode?.hashCode() ?: 0)
        result = 31 * result + (exposureDuration?.hashCode() ?: 0)
        result = 31 * result + (programMode?.hashCode() ?: 0)
        result = 31 * result + (meteringMode?.hashCode() ?: 0)
        result = 31 * result + (iso?.hashCode() ?: 0)
        result = 31 * result + (lens?.hashCode() ?: 0)
        result = 31 * result + (aperture?.hashCode() ?: 0)
        result = 31 * result + (focusLength?.hashCode() ?: 0)
        return result
    }

    /**
     * Numeric exposure values such as iso and aperture are stored as strings, so they print
     * exactly as received.
     */
    override fun toString(): String {
        return "ImageMetadata(createdTime=$createdTime, width=$width, height=$height, cameraMaker=$cameraMaker, cameraModel=$cameraModel, exposureMode=$exposureMode, exposureDuration=$exposureDuration, programMode=$programMode, meteringMode=$meteringMode, iso=$iso, lens=$lens, aperture=$aperture, focusLength=$focusLength)"
    }
}
