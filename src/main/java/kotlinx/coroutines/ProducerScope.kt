package kotlinx.coroutines

/**
 * A [Job] subtype; implementing it requires opting in to [InternalForInheritanceCoroutinesApi].
 */
@SubclassOptInRequired(InternalForInheritanceCoroutinesApi::class)
public interface ProducerScope : Job
