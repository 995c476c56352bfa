/*
 * Wraps each emitted value in a one-shot slot inside a shared flow, so each value reaches at most
 * one collector, replayed values included.
 */
package com.belmevik.workslogin.model

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * An implementation of [EventFlow] with internal mutable shared flow.
 */
internal class EventFlowImpl<T>(
    replay: Int
) : MutableEventFlow<T> {

    private val flow: MutableSharedFlow<EventFlowSlot<T>> = MutableSharedFlow(replay = replay)

    override suspend fun emit(value: T) {
        flow.emit(EventFlowSlot(value))
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(object : FlowCollector<EventFlowSlot<T>> {
            override suspend fun emit(value: EventFlowSlot<T>) {
                // Only the first collector to reach a slot gets false here and delivers the value.
                if (!value.tryConsume()) {
                    collector.emit(value.value)
                }
            }
        })
    }
}
