/*
 * Carries the same six required strings as AppAccessLogRequestBody, in another request body.
 */
package com.rennedex.works.drive.common.api.model.auth

data class AppHistoryRequestBody(
    val appType: String,
    val appVersion: String,
    val machineId: String,
    val modelName: String,
    val os: String,
    val osVersion: String
)
