/*
 * Gson fills lists of enabled services, service details, function codes and values, plus nullable
 * feature flags. ResourceUser.hasOneDriveService checks onServices and onServiceDetails for
 * specific strings.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves its flag null, so callers must handle null apart from false.
 */
data class ServiceFunction(
    @SerializedName("onServices") val onServices: List<String>?,
    @SerializedName("onServiceDetails") val onServiceDetails: List<String>?,
    @SerializedName("onFunctionCodes") val onFunctionCodes: List<String>?,
    @SerializedName("functionValues") val functionValues: List<String>?,
    @SerializedName("usePrivateFolder") val usePrivateFolder: Boolean?,
    @SerializedName("useExternalGroupFileTransfer") val useExternalGroupFileTransfer: Boolean?,
    @SerializedName("useMobileDownload") val useMobileDownload: Boolean?,
    @SerializedName("useMobileUpload") val useMobileUpload: Boolean?,
)
