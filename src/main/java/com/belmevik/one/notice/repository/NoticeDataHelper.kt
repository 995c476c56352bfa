package com.belmevik.one.notice.repository

/**
 * Declares no members; being internal, it is visible only within this module.
 */
internal interface NoticeDataHelper
