/*
 * Interface through which Logoutable objects are passed in via addLogoutable.
 */
package com.belmevik.core.network.auth

import com.belmevik.core.network.support.annotation.Beta

@Beta
interface LoginSupporter {
    fun addLogoutable(logoutable: Logoutable)
}
