package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.OnFailureListener;

/**
 * A listener wrapper to set the owner task failure state.
 */
final class TrySetFailureListener implements OnFailureListener {

    CompletableTask taskCompletionSource;

    /**
     * Invoked when a task fail to execute.
     *
     * @param exception current exception.
     */
    @Override
    public final void onFailure(Exception exception) {
        // Does nothing if taskCompletionSource has already completed, so a late failure is
        // dropped.
        this.taskCompletionSource.setException(exception);
    }
}
