/*
 * Marks functions with an annotation that stays readable through reflection at runtime.
 */
package com.belmevik.core.network.dagger

import com.belmevik.core.network.support.annotation.Beta

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
@Beta
annotation class ServiceErrorMapper
