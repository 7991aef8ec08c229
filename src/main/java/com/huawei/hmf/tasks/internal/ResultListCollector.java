package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Result collector for a list of the tasks.
 */
final class ResultListCollector implements Continuation<Void, List<Object>> {

    /**
     * The list of tasks waiting for execution result.
     */
    Collection tasks;

    /**
     * Collects the result of each task in the task list into a result list.
     *
     * @param task The completion task.
     * @return The list of result of the source task list.
     */
    @Override
    public final List then(Task task) {
        // Results are kept in iteration order. For CompletableTask children, a failed child makes
        // getResult throw and fails this continuation, and a cancelled child adds null.
        List list = new ArrayList();
        for (Task child : (Collection<Task>) this.tasks) {
            list.add(child.getResult());
        }
        return list;
    }
}
