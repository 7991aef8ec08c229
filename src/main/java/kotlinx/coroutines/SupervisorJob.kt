package kotlinx.coroutines

/**
 * Creates a [CompletableJob] with an optional [parent] job. A child's failure does not cancel it
 * or its other children.
 *
 * @param parent an optional parent job.
 */
@Suppress("FunctionName")
public fun SupervisorJob(parent: Job?) : CompletableJob = SupervisorJobImpl(parent)

private class SupervisorJobImpl(parent: Job?) : JobImpl(parent) {
    override fun childCancelled(cause: Throwable): Boolean = false
}
