package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.CancellableOnCompleteListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task whose outcome is set once by setResult, setException or trySetCanceled. The first call
 * wins and later ones are ignored. All state except canceled is read and written under lock.
 */
public final class CompletableTask<TResult> extends Task<TResult> {

    private boolean completed;

    private Exception exception;

    /**
     * Set to null after notification; addListener only adds while incomplete, so it never touches
     * the null list.
     */
    private List listeners = new ArrayList();

    private final Object lock = new Object();

    private Object result;

    /**
     * Volatile so isCanceled can read it without taking the lock.
     */
    private volatile boolean canceled;

    /**
     * Add to the completableTask a cancellableOnCompleteListener associated with task itself.
     * This listener will be notified if the task complete normally or abnormally.
     *
     * @param cancellableOnCompleteListener A listener attached to current task.
     * @return current task.
     */
    private Task addListener(CancellableOnCompleteListener cancellableOnCompleteListener) {
        boolean completeStatus;
        synchronized (this.lock) {
            // Deciding under the lock means each listener is either stored for notifyListeners or
            // called once below, never both and never neither.
            completeStatus = isComplete();
            if (!completeStatus) {
                this.listeners.add(cancellableOnCompleteListener);
            }
        }

        if (completeStatus) {
            // Called outside the lock, so the task's lock is not held here.
            cancellableOnCompleteListener.onComplete(this);
        }
        return this;
    }

    /**
     * Notify all external listeners when the task complete.
     */
    private void notifyListeners() {
        // Listeners are called with the lock held. With an executor that runs tasks inline, user
        // code also runs under this lock.
        synchronized (this.lock) {
            for (CancellableOnCompleteListener cancellableOnCompleteListener
                    : (List<CancellableOnCompleteListener>) this.listeners) {
                try {
                    cancellableOnCompleteListener.onComplete(this);
                } catch (RuntimeException runtimeException) {
                    throw runtimeException;
                } catch (Exception exception) {
                    // Checked exceptions are wrapped to fit an unchecked path; runtime exceptions
                    // pass through unchanged.
                    throw new RuntimeException(exception);
                }
            }
            // Null marks notification as done.
            this.listeners = null;
        }
    }

    /**
     * Add a {@link com.huawei.hmf.tasks.OnCompleteListener} to the Task. This listener will
     * be notified if the task completes normally or abnormally. This listener
     * will be notified in main thread.
     * Use addOnCompleteListener(Executor executor, OnCompleteListener listener) to access
     * executor yourself.
     *
     * @param onCompleteListener A listener attached to current task.
     * @return current task.
     */
    @Override
    public final Task addOnCompleteListener(OnCompleteListener onCompleteListener) {
        // Without an executor, the listener runs on the main thread through its queue.
        return addOnCompleteListener(TaskExecutors.getMainThreadExecutor(), onCompleteListener);
    }

    /**
     * Add an OnFailureListener that will be notified in main thread.
     */
    @Override
    public final Task addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.getMainThreadExecutor(), listener);
    }

    /**
     * Add an OnSuccessListener that will be notified in main thread.
     */
    @Override
    public final Task addOnSuccessListener(OnSuccessListener listener) {
        return addOnSuccessListener(TaskExecutors.getMainThreadExecutor(), listener);
    }

    @Override
    public final Exception getException() {
        Exception exception;
        synchronized (this.lock) {
            exception = this.exception;
        }
        return exception;
    }

    @Override
    public final TResult getResult() {
        TResult result;
        synchronized (this.lock) {
            // A failed task throws, wrapping the cause; a cancelled task has no exception and
            // returns null.
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            result = (TResult) this.result;
        }
        return result;
    }

    @Override
    public final boolean isCanceled() {
        return this.canceled;
    }

    /**
     * Used to detect the completable state of the task.
     *
     * @return true when the task is in completable state;Otherwise, false.
     */
    @Override
    public final boolean isComplete() {
        boolean completeStatus;
        synchronized (this.lock) {
            completeStatus = this.completed;
        }
        return completeStatus;
    }

    /**
     * Used to get execute status of the task.
     *
     * @return true if the task executes successfully; otherwise, false.
     */
    @Override
    public final boolean isSuccessful() {
        boolean successStatus;
        synchronized (this.lock) {
            // Successful means completed, not cancelled and with no exception; setResult(null)
            // still counts as success.
            successStatus = this.completed && !isCanceled() && this.exception == null;
        }
        return successStatus;
    }

    /**
     * Add a {@link com.huawei.hmf.tasks.OnCompleteListener} to the Task. This listener will
     * be notified if the task completes normally or abnormally. The <code>listener</code> will be executed
     * using the given <code>executor</code>.
     *
     * @param executor executor the listener runs.
     * @param listener the listener will be notified.
     * @return current task.
     */
    public final Task addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        // The wrapper captures executor, so the listener runs there and not on the completing
        // thread.
        return addListener(new ForwardingCompleteListener(executor, listener));
    }

    /**
     * Add an OnFailureListener that will be run using the given executor.
     */
    public final Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new ForwardingFailureListener(executor, listener));
    }

    /**
     * Add an OnSuccessListener that will be run using the given executor.
     */
    public final Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return addListener(new ForwardingSuccessListener(executor, listener));
    }

    /**
     * Set the task to the completed state if it is not in completed state. This action
     * will notify all the external listeners added to the task.
     *
     * @param exception The reason of the task failure.
     */
    public final void setException(Exception exception) {
        synchronized (this.lock) {
            // Only the first completion counts; later setResult, setException or trySetCanceled
            // calls change nothing.
            if (!this.completed) {
                this.completed = true;
                this.exception = exception;
                // Wakes every thread blocked in wait() on lock before listeners are notified.
                this.lock.notifyAll();
                notifyListeners();
            }
        }
    }

    /**
     * Set the task to the completed state if it is not in completed state. This action
     * will notify all the external listeners added to the task.
     *
     * @param result The successful execution result.
     */
    public final void setResult(TResult result) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.result = result;
                this.lock.notifyAll();
                notifyListeners();
            }
        }
    }

    /**
     * Set the task to the completed state if it is not in completed state. This action
     * will notify all the external listeners added to the task.
     *
     * @return true when the task is successfully set to the completed state; false otherwise.
     */
    public final boolean trySetCanceled() {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.canceled = true;
                this.lock.notifyAll();
                notifyListeners();
                // True only for the call that actually completed the task.
                return true;
            }
            return false;
        }
    }
}
