/*
 * Completes a CompletableTask from a Continuation once the source task finishes: cancellation is
 * forwarded, and otherwise the continuation's return value becomes the result.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

final class ContinuationResultListener implements OnCompleteListener<Object> {

    CompletableTask taskCompletionSource;
    Continuation continuation;

    @Override
    public final void onComplete(Task task) {
        // Task state decided by the continuation result.
        if (task.isCanceled()) {
            this.taskCompletionSource.trySetCanceled();
            return;
        }
        // A failed source task still reaches the continuation, and anything the continuation
        // throws fails the target task instead.
        try {
            this.taskCompletionSource.setResult(this.continuation.then(task));
        } catch (Exception e) {
            this.taskCompletionSource.setException(e);
        }
    }
}
