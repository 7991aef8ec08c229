package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.concurrent.ExecutionException;

/**
 * An aggregator for OnSuccessListener, OnCanceledListener, and OnFailureListener.
 *
 * <p>Aggregate those three listener into one task.
 */
final class AggregateListener<TResult> implements OnCanceledListener, OnFailureListener,
        OnSuccessListener<TResult> {

    private int expectedCount;

    private int completedCount;

    private boolean cancelled;

    private Exception exception;

    private CompletableTask task;

    private Object lock;

    /**
     * When completedCount reaches expectedCount, settles the task: failure beats cancellation, and
     * cancellation beats success. With expectedCount 3 and one failure, the task fails on the
     * third callback. Calls past the count do nothing, because CompletableTask ignores every
     * completion after the first.
     */
    private void checkCompletion() {
        if (this.completedCount >= this.expectedCount) {
            if (this.exception != null) {
                this.task.setException(new ExecutionException("a task failed", this.exception));
            } else if (this.cancelled) {
                this.task.trySetCanceled();
            } else {
                // Success carries a null result; individual results are not collected here.
                this.task.setResult(null);
            }
        }
    }

    /**
     * Invoked when a task is canceled normally.
     */
    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            this.completedCount++;
            this.cancelled = true;
            checkCompletion();
        }
    }

    /**
     * Invoked when a task fail.
     *
     * @param exception The exception why this task fail.
     */
    @Override
    public final void onFailure(Exception exception) {
        synchronized (this.lock) {
            this.completedCount++;
            // Only the last failure received is kept as the cause.
            this.exception = exception;
            checkCompletion();
        }
    }

    /**
     * Invoked when a task success.
     *
     * @param result The result of the task.
     */
    @Override
    public final void onSuccess(TResult result) {
        synchronized (this.lock) {
            this.completedCount++;
            checkCompletion();
        }
    }
}
