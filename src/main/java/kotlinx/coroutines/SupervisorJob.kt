package kotlinx.coroutines

/**
 * Creates a [CompletableJob] with an optional [parent] job.
 *
 * @param parent an optional parent job.
 */
@Suppress("FunctionName")
public fun SupervisorJob(parent: Job?) : CompletableJob = JobImpl(parent)
