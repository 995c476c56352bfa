/*
 * Container kinds, a single bubble or a carousel, each with its lowercase type name.
 */
package com.belmevik.flexbot.enums

enum class ContainerType(val typeName: String) {
    BUBBLE("bubble"),
    CAROUSEL("carousel")
}
