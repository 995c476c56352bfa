/*
 * Marker interface with no members, used as the type that addLogoutable accepts.
 */
package com.belmevik.core.network.auth

import com.belmevik.core.network.support.annotation.Beta

@Beta
interface Logoutable
