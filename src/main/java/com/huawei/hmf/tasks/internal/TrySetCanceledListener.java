package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.OnCanceledListener;

/**
 * A listener wrapper to set the owner task cancel state.
 */
final class TrySetCanceledListener implements OnCanceledListener {

    CompletableTask taskCompletionSource;


    @Override
    public final void onCanceled() {
        // Returns false and changes nothing if already completed.
        this.taskCompletionSource.trySetCanceled();
    }
}
