package com.belmevik.one.arch.repository

/**
 * `RemoteDataSource` 인터페이스는 Repository Pattern 적용시, Repository 클래스 내부에서
 * 네트워크 경유 데이터에 접근하기 위한 전용 인터페이스를 제공합니다. (ex: 'API' 등)
 */
interface RemoteDataSource : DataSource
