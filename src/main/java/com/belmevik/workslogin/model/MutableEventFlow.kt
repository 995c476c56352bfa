/*
 * Joins a readable EventFlow with FlowCollector, so whoever holds it can also emit.
 */
package com.belmevik.workslogin.model

import kotlinx.coroutines.flow.FlowCollector

interface MutableEventFlow<T> : EventFlow<T>, FlowCollector<T>
