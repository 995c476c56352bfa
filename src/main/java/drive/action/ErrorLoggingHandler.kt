package drive.action

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/** 흐름 종료 시 전달된 에러를 로그로 기록하는 클래스입니다. */
class ErrorLoggingHandler {
    suspend fun invoke(collector: FlowCollector<Pair<Long, Int>>, err: Throwable?) {
        // err is passed on whether it is null or not; nothing here filters it.
        Timber.e(err)
    }
}
