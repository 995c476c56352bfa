/*
 * The failure reasons carried by FlexResult.Failure.
 */
package com.belmevik.flexbot

enum class FlexError {
    InvalidJson,
    CouldNotGenerateView,
    InvalidFlexVersion
}
