package com.belmevik.workslogin.model

import kotlinx.coroutines.flow.Flow

/**
 * An event flow emits values that ensure they are only handled once.
 */
interface EventFlow<out T> : Flow<T> {
    /**
     * An empty companion lets extension functions be declared on EventFlow.Companion.
     */
    companion object
}
