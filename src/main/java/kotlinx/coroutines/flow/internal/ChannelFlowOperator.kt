package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A helper implementation for an intermediate flow operator that is backed by channel for its implementation.
 *
 * @suppress **This is internal API and should not be used directly from user code.**
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Only OPTIONAL_CHANNEL may skip the channel; any fixed capacity always goes through
        // super.collect.
        if (this.capacity == Channel.OPTIONAL_CHANNEL) {
            // No channel needed: collect upstream directly when the context permits it
            val currentContext = coroutineContext
            val newContext = currentContext.newCoroutineContext(context)
            // Equal contexts mean this operator adds nothing, so upstream runs inline in the
            // caller.
            if (newContext == currentContext) {
                return collectUpstream(collector)
            }

            // Same dispatcher but other elements: switch context without dispatching, avoiding a
            // channel and a thread hop.
            if (newContext[ContinuationInterceptor] == currentContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        super.collect(collector)
    }

    // Collects upstream in newContext while the collector keeps emitting in the original context
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Wrap before switching, since coroutineContext here is still the caller's, where
        // emissions must run.
        val originalContextCollector = collector.withUndispatchedContextCollector(coroutineContext)
        return withContextUndispatched(newContext, originalContextCollector, block = { collectUpstream(it) })
    }

    // Sends upstream values into the producer scope
    protected override suspend fun collectTo(scope: ProducerScope<T>) =
        collectUpstream(SendingCollector(scope))

    protected abstract suspend fun collectUpstream(collector: FlowCollector<T>)

    override fun toString(): String = "$upstream -> ${super.toString()}"
}
