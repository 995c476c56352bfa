/*
 * Lists the server choices; the builder keeps only the constant's name.
 */
package com.belmevik.ocr.integration.config

enum class BusinessCardServerType {
    ALPHA, STAGE, REAL
}
