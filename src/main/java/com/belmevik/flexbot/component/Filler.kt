/*
 * Filler component whose only own field has type Void.
 */
package com.belmevik.flexbot.component

data class Filler(
    val nothing: Void
) : Component(){
}
