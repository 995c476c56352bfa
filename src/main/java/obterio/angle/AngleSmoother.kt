/*
 * Smooths per-frame card angle results: angles are taken in batches of four and reduced to their
 * median. An error is reported only after five results in a row share one result code. Either
 * report clears both queues, so an angle batch ends an error streak.
 */
package obterio.angle

import com.pelvenia.ai.obterio.CardAngleListener
import com.pelvenia.ai.obterio.CardAngleResult
import com.pelvenia.ai.obterio.ObteRioOptions
import com.pelvenia.ai.obterio.internal.detector.ObteRio
import java.util.concurrent.ConcurrentLinkedQueue

internal class AngleSmoother(val options: ObteRioOptions) {
    var listener: CardAngleListener? = null

    private val angleResults = ConcurrentLinkedQueue<CardAngleResult>()

    private val errorResults = ConcurrentLinkedQueue<CardAngleResult>()

    /**
     * Sorts the array in place; for example [10, 40, 20, 30] becomes [10, 20, 30, 40] and returns
     * (20 + 30) / 2 = 25.
     */
    private fun median(values: FloatArray): Float {
        val length = values.size
        values.sort()
        return if (values.size % 2 != 0) {
            values[length / 2]
        } else {
            (values[(length - 1) / 2] + values[length / 2]) / 2f
        }
    }

    fun pushErrorResult(errorResult: CardAngleResult) {
        errorResults.add(errorResult)
        if (errorResults.size > 5) errorResults.remove()
        if (errorResults.size != 5) return

        val first = errorResults.first()
        // takeWhile reaching five means all five buffered errors share the first one's code.
        val errType = errorResults.takeWhile { first.resultCode == it.resultCode }
        if (errType.size == 5) {
            listener?.onError(first.resultCode)
            errorResults.clear()
            angleResults.clear()
        }
    }

    fun pushAngleResult(angleResult: CardAngleResult) {
        angleResults.add(angleResult)
        if (angleResults.size > 4) angleResults.remove()
        if (angleResults.size != 4) return
        val angleResArray = angleResults.map { it.angle }.toFloatArray()
        val angle = median(angleResArray) // 4개 중 중간값 추출
        angleResults.clear()
        errorResults.clear()
        // Uses the latest result's bitmap: with no bitmap the median is dropped, and if the blur
        // check fails at threshold 100, error code 6 is reported instead.
        angleResult.bitmap?.let {
            if (!ObteRio.isBlurry(it, 100)) {
                listener?.onAngleDetect(CardAngleResult(0, angle, angleResult.bitmap))
            } else {
                listener?.onError(6)
            }
        }
    }
}
