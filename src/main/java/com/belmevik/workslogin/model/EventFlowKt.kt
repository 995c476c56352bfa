@file:JvmName("EventFlowKt")

package com.belmevik.workslogin.model

/**
 * Creates an event flow that replays the given number of the most recently emitted values to each collector.
 *
 * Execute the code below to make event flow:
 * ```
 * val eventFlow = createEventFlow<Boolean>(replay = 2)
 * ```
 *
 * An event flow will have one internal mutable shared flow with `replay` cache size.
 */
fun <T> createEventFlow(replay: Int = 3): MutableEventFlow<T> = EventFlowImpl(replay)

/**
 * Exposes the flow only as EventFlow, which declares no emit.
 */
fun <T> MutableEventFlow<T>.asReadOnly(): EventFlow<T> = ReadOnlyEventFlow(this)
