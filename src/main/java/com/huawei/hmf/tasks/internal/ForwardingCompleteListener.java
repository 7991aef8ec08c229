/*
 * Relays a task's completion to an OnCompleteListener on a chosen executor, and lets the relay be
 * cancelled by clearing the listener under a private lock.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.CancellableOnCompleteListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Listener forwarding for a task completes normally or abnormally.
 */
public final class ForwardingCompleteListener<TResult> implements CancellableOnCompleteListener<TResult> {
    private final Object lock = new Object();

    private OnCompleteListener listener;

    // This executor is used to run the onCompleteListener of the task.
    Executor executor;

    ForwardingCompleteListener(Executor executor, OnCompleteListener onCompleteListener) {
        this.listener = onCompleteListener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final Task task) {
        // Every completion is posted, whatever the outcome. The listener is read only when the
        // runnable runs, so a cancel made before then stops delivery, and cancel waits for a
        // running callback because that callback holds the lock.
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            }
        });
    }
}
