/*
 * Parcelable Gson model of one access-deny entry, with a required id and type and a name that may
 * be null.
 */
package com.rennedex.works.drive.common.api.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccessDeny(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String?
) : Parcelable
