package app.chart

import app.voice.FlowCollectorWrapper

/**
 * Coroutine de collecte : `kind` 0 suit les changements du dépôt, sinon l'état de connexion,
 * chaque valeur étant transmise à [StatusCollector].
 */
class LoadCoroutine(
    private val kind: Int,
    private val owner: ChartViewModel,
) {

    /**
     * Suspends while collecting; the flows chosen by kind decide when it returns.
     */
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                val onChanged = owner.repository.changes
                w7.d0_2.g(FlowWrapper(0, FlowCollectorWrapper(2, onChanged)))
                    .collect(StatusCollector(owner, 0))
            }
            else -> {
                val connectivity = owner.repository.connectivity
                // Connectivity state goes through f with 250 ms before reaching the collector.
                val sampled = w7.d0_2.f(connectivity.state, 250L)
                sampled.collect(StatusCollector(owner, 1))
            }
        }
    }
}
