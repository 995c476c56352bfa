/*
 * Base class extended by Bubble and Carousel, holding a mutable type string.
 */
package com.belmevik.flexbot.container

open class Container {
    /**
     * This starts empty and sits outside the subclasses' primary constructors, so their data-class
     * equals, hashCode, toString and copy ignore it.
     */
    var type: String = ""
}
