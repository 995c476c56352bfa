/*
 * BaseResponse subclass whose userTypes list is matched by field name, with no SerializedName.
 */
package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.common.api.model.UserType

class UserTypesResponse : BaseResponse() {

    var userTypes: List<UserType>? = null
}
