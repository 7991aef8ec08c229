/*
 * Queues runnables until completion, or runs them at once after completed is set; lock and
 * pendingRunnables must be assigned before addRunnable is called.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.BaseTask;

import java.util.List;

/**
 * A task that not completed yet.
 */
public final class PendingTask extends BaseTask {
    public Object lock;
    public List pendingRunnables;
    public boolean completed;

    @Override
    public final boolean isComplete() {
        return completed;
    }

    @Override
    public final BaseTask addRunnable(Runnable runnable) {
        synchronized (lock) {
            if (completed) {
                // Runs on the caller's thread while lock is held.
                runnable.run();
            } else {
                pendingRunnables.add(runnable);
            }
            return this;
        }
    }

}
