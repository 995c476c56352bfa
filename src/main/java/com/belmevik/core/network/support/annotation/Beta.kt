/*
 * Marker annotation kept in class files but not visible through reflection.
 */
package com.belmevik.core.network.support.annotation

@MustBeDocumented
@Retention(value = AnnotationRetention.BINARY)
annotation class Beta
