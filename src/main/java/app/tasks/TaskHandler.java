/*
 * Provides one process-wide worker thread for running callables. getInstance lazily starts a
 * HandlerThread under a static lock and binds a Handler to its looper. submit wraps a callable in
 * a CallableRunnable, posts it, and hands back the Task that the runnable settles. Separately,
 * handleMessage runs callables delivered as messages with what 1, logging any exception.
 */
package app.tasks;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelvenia.ai.common.tasks.Task;
import com.pelvenia.ai.common.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

import logging.Logger2;

public final class TaskHandler implements Handler.Callback {
    public static final Object lock = new Object();
    public static TaskHandler instance;

    public Handler handler;

    public TaskHandler(final Looper looper) {
        handler = new Handler(looper,this);
    }

    public static TaskHandler getInstance() {
        synchronized (lock) {
            if(instance == null) {
                // The lock guarantees only one worker thread is started even when several threads
                // call getInstance at once; 9 is passed as the thread priority.
                final HandlerThread workerThread = new HandlerThread("TaskHandler", 9);
                workerThread.start();
                // getLooper waits until the started thread has prepared its looper, so the Handler
                // is never built on a null looper.
                final Looper mLooper = workerThread.getLooper();
                instance = new TaskHandler(mLooper);
            }
            return instance;
        }
    }

    public final Task submit(final Callable callable){
        final TaskCompletionSource source = new TaskCompletionSource();
        final Runnable runnable = new CallableRunnable(source,callable);
        // Posted runnables queue on the single worker thread, so callables run one at a time in
        // submission order.
        handler.post(runnable);
        return source.getTask();
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (msg.what){
            case 1:{
                final Callable callable = (Callable) msg.obj;
                try {
                    Logger2.d("Run Call");
                    // The callable's result is discarded and exceptions are only logged;
                    // handleMessage returns true for every message, including unrecognised what
                    // values.
                    callable.call();
                } catch (Exception e) {
                    Logger2.e(e);
                }
            }
                break;
        }
        return true;
    }

}
