package com.belmevik.workslogin.model

import java.util.concurrent.atomic.AtomicBoolean

internal class EventFlowSlot<out T>(val value: T) {

    /**
     * Atomic, so two collectors racing on one slot cannot both receive its value.
     */
    private val consumed = AtomicBoolean(false)

    // Marks the slot consumed and returns whether it already was.
    fun tryConsume(): Boolean {
        return consumed.getAndSet(true)
    }
}
