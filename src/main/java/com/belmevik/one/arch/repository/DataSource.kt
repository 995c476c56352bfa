package com.belmevik.one.arch.repository

/**
 * `DataSource` 인터페이스는 Repository Pattern 적용시, Repository 클래스 내부에서
 * 공유되는 데이터에 접근하기 위한 기반 인터페이스를 제공합니다.
 *
 */
interface DataSource : AutoCloseable
