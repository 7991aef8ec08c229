/*
 * Continuation that ignores its input task and returns a new list of the stored tasks, in the
 * collection's iteration order.
 */
package com.huawei.hmf.tasks.internal;

import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Convert a collection of task into list.
 */
final class TaskListCollector implements Continuation<Void, List<Task<?>>> {

    Collection tasks;

    @Override
    public final List then(Task task) {
        List list = new ArrayList(this.tasks.size());
        list.addAll(this.tasks);
        return list;
    }

}
