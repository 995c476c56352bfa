/*
 * App and device details for a request body; all six string fields are required.
 */
package com.rennedex.works.drive.common.api.model.auth

data class AppAccessLogRequestBody(
    val appType: String,
    val appVersion: String,
    val machineId: String,
    val modelName: String,
    val os: String,
    val osVersion: String
)
