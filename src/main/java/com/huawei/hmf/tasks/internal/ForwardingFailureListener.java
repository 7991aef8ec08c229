/*
 * Passes a task's exception to an OnFailureListener on a chosen executor, but only when the task
 * ended neither successfully nor cancelled; cancel clears the listener under a private lock.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.CancellableOnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * A wrapper class that forwards the failure of the owner task to an OnFailureListener.
 */
public final class ForwardingFailureListener<TResult> implements CancellableOnCompleteListener<TResult> {
    private final Object lock = new Object();

    private OnFailureListener onFailureListener;

    // This executor is used to run onFailureListener of the task.
    private Executor executor;

    ForwardingFailureListener(Executor executor, OnFailureListener onFailureListener) {
        this.onFailureListener = onFailureListener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            this.onFailureListener = null;
        }
    }

    @Override
    public final void onComplete(final Task task) {
        // A task that is neither successful nor cancelled counts as failed; success and
        // cancellation post nothing.
        if (!task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // The exception is fetched on the executor thread. A cancel made before this
                    // point suppresses the callback, and cancel blocks while the callback runs
                    // under the lock.
                    synchronized (ForwardingFailureListener.this.lock) {
                        if (onFailureListener != null) {
                            onFailureListener.onFailure(task.getException());
                        }
                    }
                }
            });
        }
    }
}
