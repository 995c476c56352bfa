package com.belmevik.flexbot.container

/**
 * 단일 블록의 스타일 설정
 */
data class Styles(
    val separator: Boolean = false,
    val separatorColor: String? = null,
    val backgroundColor: String? = null
)
