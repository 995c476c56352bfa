package com.belmevik.one.logger.io

import com.belmevik.one.logger.LogLevel

/**
 * 로그를 기록할 스트림 규격
 */
public interface LogOutputStream {
    /**
     * 로그 스트림 이름, 유니크 규격
     */
    public val name: String

    /**
     * 사용 가능 여부
     */
    public val isEnabled: Boolean

    /**
     * @param [logLevel] [com.belmevik.one.logger.LogLevel].
     * @param [logTag] 로그를 기록할 TAG.
     * @param [throwable] 로그에 남길 Throwable.
     * @param [message] 로그에 남길 메시지.
     * */
    public fun log(logLevel: LogLevel, logTag: String, throwable: Throwable?, message: String)
}
