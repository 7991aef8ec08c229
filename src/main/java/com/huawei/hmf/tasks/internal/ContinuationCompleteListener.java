package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

/**
 * A listener of OnCompleteListener to set the continuation task when the
 * attach task complete normally or abnormal.
 */
final class ContinuationCompleteListener implements OnCompleteListener<Object> {

    Continuation continuation;
    CompletableTask taskCompletionSource;

    /**
     * Invoked when the task complete normally or abnormal.
     *
     * @param task The owner task.
     */
    @Override
    public final void onComplete(Task task) {
        Task continuationTask;
        try {
            // then() receives the task in any final state, not only on success, so the
            // continuation must inspect it.
            continuationTask = (Task) this.continuation.then(task);
        } catch (Exception e) {
            // A throwing continuation fails the downstream task.
            this.taskCompletionSource.setException(e);
            return;
        }

        if (continuationTask == null) {
            // Null gives nothing to wait on, so it is turned into a failure.
            this.taskCompletionSource.setException(new NullPointerException("Continuation returned null"));
        } else {

            continuationTask.addOnCompleteListener(new OnCompleteListener<Object>() {
                /**
                 * Invoked when a task completes normally or abnormally.
                 *
                 * @param task current task.
                 */
                @Override
                public final void onComplete(Task task) {
                    // The inner task's outcome is read only once it has completed, and success is
                    // checked before cancellation.
                    if (task.isSuccessful()) {
                        taskCompletionSource.setResult(task.getResult());
                    } else if (task.isCanceled()) {
                        taskCompletionSource.trySetCanceled();
                    } else {
                        taskCompletionSource.setException(task.getException());
                    }
                }
            });
        }
    }
}
