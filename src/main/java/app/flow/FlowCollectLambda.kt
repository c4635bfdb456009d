package app.flow

import kotlinx.coroutines.flow.FlowCollector

// Forwards each received value to the downstream collector.
internal class FlowCollectLambda(
    private val flow: FlowCollector<Any?>
) {
    /**
     * Suspends until the downstream collector has processed the value, so emission is sequential.
     */
    suspend operator fun invoke(result: Any?) {
        flow.emit(result)
    }
}
