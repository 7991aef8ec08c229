package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Always registers with the parent job; active false makes the coroutine start lazily.
 */
internal open class ExceptionJobCoroutine(parentContext: CoroutineContext, active: Boolean) : AbstractCoroutine<Unit>(parentContext, true, active) {

    // Reports the exception to the context's exception handling and marks it as handled
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
