package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.CancellableOnCompleteListener;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * A listener that forwards the cancellation of a completed task.
 */
public final class CancelOnCompleteListener<TResult> implements CancellableOnCompleteListener<TResult> {

    /**
     * Cleared by cancel(); once it is null, a callback that is already queued does nothing.
     */
    private OnCanceledListener onCanceledListener;

    // The executor runs the onCanceledListener.
    private Executor executor;

    private Object lock;

    /**
     * Cancel the external onCanceledListener so that it can not be executed by the executor.
     */
    @Override
    public final void cancel() {
        synchronized (lock) {
            onCanceledListener = null;
        }
    }

    /**
     * Invoked when the task completes normally or abnormally.
     *
     * @param task current task.
     */
    @Override
    public final void onComplete(Task task) {
        // Only a cancelled task triggers the listener; success and failure are ignored.
        if (task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // This uses the same lock as cancel(), so a cancel that takes the lock first
                    // stops a callback that is already queued.
                    synchronized (lock) {
                        if (onCanceledListener != null) {
                            onCanceledListener.onCanceled();
                        }
                    }
                }
            });
        }
    }
}
