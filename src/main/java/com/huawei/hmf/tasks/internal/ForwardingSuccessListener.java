/*
 * Passes a successful task's result to an OnSuccessListener on a chosen executor; failed or
 * cancelled tasks post nothing, and cancel clears the listener under a private lock.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.CancellableOnCompleteListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * A wrapper class that forwards the result of the owner task to an OnSuccessListener.
 */
public final class ForwardingSuccessListener<TResult> implements CancellableOnCompleteListener<TResult> {

    private final Object lock = new Object();
    private OnSuccessListener onSuccessListener;

    // This executor is used to run onSuccessListener of the task.
    private Executor executor;

    ForwardingSuccessListener(Executor executor, OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            this.onSuccessListener = null;
        }
    }

    @Override
    public final void onComplete(final Task task) {
        if (task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (onSuccessListener != null) {
                            // The result is read with getResult on the executor thread, after the
                            // success check. A cancel before the runnable runs leaves
                            // onSuccessListener null and skips delivery, while a cancel during
                            // delivery waits for the lock.
                            onSuccessListener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }
}
