package com.huawei.hmf.tasks.internal;

import android.os.Looper;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {


    /**
     * Call only on a completed task. A cancelled or still incomplete CompletableTask is not
     * successful, so it throws with a null cause.
     */
    public static Object getResult(Task task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    /**
     * Throw if the caller runs in the main thread.
     *
     * @param fun The message of the thrown exception.
     */
    public static void checkNotMainThread(String fun) {
        // Comparing loopers identifies the main thread; a thread with no looper has null and
        // passes.
        boolean equals = Looper.myLooper() == Looper.getMainLooper();
        if (equals) {
            throw new IllegalStateException(fun);
        }
    }

    /**
     * submit a task to the executor by callback interface.
     *
     * @param executor the caller define executor.
     * @param callable the callback task that will be executed.
     * @return task contains the result of callable task.
     */
    public final Task submit(Executor executor, final Callable callable) {
        final TaskCompletionSource source = new TaskCompletionSource();
        try {
            // execute can throw, for example RejectedExecutionException from a pool that was shut
            // down. That failure is stored in the task instead of escaping.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Runs on the executor thread; the callable's exception becomes the task's
                        // failure.
                        source.setResult(callable.call());
                    } catch (Exception exception) {
                        source.setException(exception);
                    }
                }
            });
        } catch (Exception exception) {
            source.setException(exception);
        }
        return source.getTask();
    }


    /**
     * Listener wrapper to use the Latch.
     */
    public static final class CountDownListener<TResult> implements OnCanceledListener, OnFailureListener,
            OnSuccessListener<TResult> {

        /**
         * A count of one means the first success, failure or cancellation releases waiters; later
         * countDown calls have no effect.
         */
        public final CountDownLatch latch = new CountDownLatch(1);


        @Override
        public final void onCanceled() {
            this.latch.countDown();
        }


        @Override
        public final void onFailure(Exception exception) {
            this.latch.countDown();
        }


        @Override
        public final void onSuccess(TResult result) {
            this.latch.countDown();
        }
    }
}
