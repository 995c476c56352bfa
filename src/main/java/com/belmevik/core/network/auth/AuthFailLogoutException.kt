/*
 * Exception that carries only a detail message and has an empty companion object.
 */
package com.belmevik.core.network.auth

import com.belmevik.core.network.support.annotation.Beta

@Beta
class AuthFailLogoutException(detailMessage: String) : Exception(detailMessage) {
    companion object
}
