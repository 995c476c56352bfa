/*
 * Wraps an EventFlow by delegation, exposing only EventFlow members to its holders.
 */
package com.belmevik.workslogin.model

internal class ReadOnlyEventFlow<T>(private val flow: EventFlow<T>) : EventFlow<T> by flow
