/*
 * Exercises the task classes in plain JUnit. Every listener is added with
 * TaskExecutors.CURRENT_THREAD, and each assertion follows the call it checks directly, with no
 * waiting. The tests cover CallableRunnable settling a TaskCompletionSource with a value or an
 * exception, and TaskCancelListener cancelling one. They also cover ContinueWithTaskListener with
 * ContinueWithTaskRunnable forwarding a failure or chaining a result, and ContinuationForwarder
 * carrying a cancellation forward.
 */
package app.tasks

import app.tasks.impl.ContinuationForwarder
import app.tasks.impl.ContinueWithTaskListener
import app.tasks.impl.ContinueWithTaskRunnable
import app.tasks.impl.FailsUiState
import app.tasks.impl.TaskCancelListener
import com.pelvenia.ai.common.tasks.Continuation
import com.pelvenia.ai.common.tasks.SuccessContinuation
import com.pelvenia.ai.common.tasks.TaskCompletionSource
import com.pelvenia.ai.common.tasks.TaskExecutors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.util.concurrent.Callable

class TasksApiTest {
    private val direct = TaskExecutors.CURRENT_THREAD

    @Test
    fun callableResultOrExceptionReachesTheMatchingListenersEvenWhenAddedLate() {
        val ok = TaskCompletionSource<String>()
        val seen = mutableListOf<String>()
        ok.task.addOnSuccessListener(direct) { seen += "early:$it" }
        CallableRunnable<String>(ok, Callable { "done" }).run()
        // This listener is added after the task completed, yet it still receives the stored result
        // "done".
        ok.task.addOnSuccessListener(direct) { seen += "late:$it" }
        // A failure listener added to a task that succeeded is never called, so `seen` ends with
        // exactly two entries.
        ok.task.addOnFailureListener(direct) { seen += "failure" }
        assertEquals(listOf("early:done", "late:done"), seen)

        val failing = TaskCompletionSource<String>()
        val boom = IOException("boom")
        var failure: Exception? = null
        failing.task.addOnSuccessListener(direct) { seen += "wrong" }
        CallableRunnable<String>(failing, Callable { throw boom }).run()
        failing.task.addOnFailureListener(direct) { failure = it }
        // assertSame requires the task's exception to be the very IOException the callable threw,
        // not a wrapper around it.
        assertSame(boom, failure)
        assertFalse(failing.task.isSuccessful)
    }

    @Test
    fun cancelingThroughTheTokenListenerRunsOnlyCanceledListeners() {
        val source = TaskCompletionSource<Int>()
        var canceled = 0
        var succeeded = 0
        source.task.addOnCanceledListener(direct) { canceled++ }
        source.task.addOnSuccessListener(direct) { succeeded++ }
        // Calls the cancel callback directly, as a cancellation token would.
        TaskCancelListener(source).onCanceled()
        assertTrue(source.task.isCanceled)
        // setCanceled returns false on a task that is already cancelled, so a second cancel is
        // refused and the listeners do not run again.
        assertFalse(source.task.setCanceled())
        assertEquals(1, canceled)
        assertEquals(0, succeeded)
    }

    @Test
    fun successContinuationOnAFailedTaskPassesTheOriginalCause() {
        // FailsUiState serves here as a task whose outcome is set by hand through setException,
        // setResult or setCanceled.
        val failed = FailsUiState<Int>().apply { setException(IllegalStateException("no")) }
        val next = FailsUiState<String>()
        val listener = ContinueWithTaskListener<Int, String>(
            direct,
            SuccessContinuation<Int, String> { error("not reached") },
            next,
        )
        ContinueWithTaskRunnable(listener, failed).run()
        // The next task receives the source's own IllegalStateException.
        assertTrue(next.exception is IllegalStateException)

        val good = FailsUiState<Int>().apply { setResult(2) }
        val chained = FailsUiState<String>()
        val chain = ContinueWithTaskListener<Int, String>(
            direct,
            SuccessContinuation<Int, String> { n -> FailsUiState<String>().apply { setResult("n=$n") } },
            chained,
        )
        ContinueWithTaskRunnable(chain, good).run()
        assertEquals("n=2", chained.result)
    }

    @Test
    fun aContinuationOfACanceledTaskIsCanceledToo() {
        val canceled = FailsUiState<Int>().apply { setCanceled() }
        val next = FailsUiState<String>()
        var canceledListeners = 0
        next.addOnCanceledListener(direct) { canceledListeners++ }
        ContinuationForwarder<Int, String>(direct, Continuation<Int, String> { "n=${it.result}" }, next)
            .onComplete(canceled)
        assertTrue(next.isCanceled)
        // The listener registered on `next` beforehand runs exactly once.
        assertEquals(1, canceledListeners)
    }
}
