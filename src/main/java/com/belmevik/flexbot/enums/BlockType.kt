/*
 * Names the header, hero, body and footer blocks, each with its lowercase type name.
 */
package com.belmevik.flexbot.enums

enum class BlockType(val typeName: String) {
    HEADER("header"),
    HERO("hero"),
    BODY("body"),
    FOOTER("footer")
}
