/*
 * Chains a SuccessContinuation after a successful task: the continuation maps the result to a new
 * task, and that task's outcome is copied onto taskCompletionSource.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;

/**
 * A listener of OnSuccessListener used to continuation a task into another task.
 */
final class SuccessContinuationListener implements OnSuccessListener<Object> {

    SuccessContinuation successContinuation;
    CompletableTask taskCompletionSource;

    /**
     * Invoked when a task success.
     *
     * @param result The result of the task.
     */
    @Override
    public final void onSuccess(Object result) {
        Task continuationTask;
        try {
            // An exception thrown by the continuation fails the target at once, and the early
            // return keeps a listener from being attached.
            continuationTask = successContinuation.then(result);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
            return;
        }
        if (continuationTask == null) {
            // A null task is reported as a failure because there is no task to wait on.
            taskCompletionSource.setException(new NullPointerException("SuccessContinuation returned null"));
        } else {
            continuationTask.addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(Task task) {
                    // Success is checked before cancellation, and any other outcome counts as
                    // failure with the inner task's exception.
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
