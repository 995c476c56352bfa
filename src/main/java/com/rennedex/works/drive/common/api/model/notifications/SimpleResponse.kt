/*
 * Base for responses, holding a status code readable only inside this class and a message with a
 * private setter.
 */
package com.rennedex.works.drive.common.api.model.notifications

import com.google.gson.annotations.SerializedName

open class SimpleResponse {
    @SerializedName("code")
    private var code: Int? = null

    @SerializedName("message")
    var message: String? = null
        private set
}
