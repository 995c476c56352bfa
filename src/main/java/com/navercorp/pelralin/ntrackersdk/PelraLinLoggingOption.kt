package com.navercorp.pelralin.ntrackersdk

/**
 * Passed as a set. PelraLinContext checks COLLECT_IAB and DISABLE_ADID, and ADID is fetched unless
 * DISABLE_ADID is present.
 */
enum class PelraLinLoggingOption {
    /**
     * 결제 데이터를 수집한다.
     */
    COLLECT_IAB,

    /**
     * ADID 를 수집한다.
     */
    COLLECT_ADID,

    /**
     *  ADID 를 수집하지 않는다.(수집기본값)
     */
    DISABLE_ADID,

    /**
     * ANDROID ID를 수집한다.
     */
    COLLECT_ANDROIDID,

    /**
     * Network URL 데이터 수집 시, querystring을 수집한다.
     */
    COLLECT_NETWORK_URL_QUERY_STRING,


    /**
     * 자동수집 기능(APP LIFECYCLE)을 사용하지 않는다.
     */
    DISABLE_APP_LIFECYCLE,

    /**
     * Activity, Fragment 의 LifeCycle 이벤트를 ntracker에서 자동 생성한다.
     */
    COLLECT_SCREEN_LIFECYCLE

}
