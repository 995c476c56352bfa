package com.belmevik.one.logger.io

/**
 * 원격 서버로 로그를 전송하는 스트림
 */
public interface RemoteLogOutputStream : LogOutputStream
