package com.belmevik.one.arch.repository

/**
 * `Repository` 클래스는 Repository Pattern 적용시, Repository 내부에서
 * 데이터를 처리하기 위한 기반 클래스 입니다. `Repository`
 * 클래스를 상속받으면 별도의 데이터 로컬 저장/참조를 위한 `LocalDataSource` 와
 * 네트워크 API 접근을 위한 `RemoteDataSource` 를 사용할 수 있습니다.
 *
 * @param localDataSource 로컬 데이터 소스
 * @param remoteDataSource 원격 데이터 소스
 */
@Suppress("unused")
abstract class Repository(
    private val localDataSource: LocalDataSource? = null,
    private val remoteDataSource: RemoteDataSource? = null,
) : AutoCloseable {
    /**
     * The local source is closed before the remote one, and null sources are skipped.
     */
    override fun close() {
        localDataSource?.close()
        remoteDataSource?.close()
    }
}
