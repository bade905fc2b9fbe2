package app.chart

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Cerveau des KPI. Charge les mesures du serveur (via [ChartRepository]) pour la
 * période choisie, et gère la période (lue dans les préférences), son décalage
 * et le mode d'affichage de la série (graphique ↔ tableau).
 */
class ChartViewModel(
    private val repository: ChartRepository,
    private val prefs: SharedPreferences,
) : ViewModel() {

    private var loadJob: Job? = null

    /**
     * A stored period is kept only if it matches a key in KpiMath.PERIODES; a missing or unknown
     * value falls back to "semaine". The state starts in loading so the screen shows progress
     * before the first result.
     */
    private val state = MutableStateFlow(
        KpiState(periode = prefs.getString(KEY_PERIOD, null)?.takeIf { p -> KpiMath.PERIODES.any { q -> q.first == p } } ?: "semaine",
            chargement = true,
            serieEnTableau = prefs.getBoolean(KEY_SERIE_TABLE, false)))

    val uiState: StateFlow<KpiState> = state.asStateFlow()

    /**
     * The cache is read first so stored KPIs can show while the server reload runs.
     */
    init { loadCache(); reload() }

    /** Charge ce qu'on a en cache, pour afficher quelque chose tout de suite. */
    private fun loadCache() {
        viewModelScope.launch {
            val list = repository.kpis()
            if (list != null) state.update { s -> s.copy(kpis = list) }
        }
    }

    /** Recharge depuis le serveur pour la période et le décalage courants. */
    fun reload() {
        // Cancelling the previous load keeps a slow older request from overwriting the result for
        // a newer period or offset.
        loadJob?.cancel()
        state.update { s -> s.copy(chargement = true) }
        // Period and offset are read before launching, so the request uses the values current at
        // the time of the call.
        val p = state.value.periode
        val off = state.value.offset
        loadJob = viewModelScope.launch {
            val result = repository.reload(p, off)
            // A null result keeps the KPIs already shown and only raises the error flag.
            state.update { s -> if (result == null) s.copy(chargement = false, erreur = true)
                        else s.copy(chargement = false, erreur = false, kpis = result) }
        }
    }

    /** Décale la période affichée de [delta] (0 revient à la période courante), borné à [-120, 12], puis recharge. */
    fun shiftPeriod(delta: Int) {
        // Zero resets to the current period instead of adding nothing; otherwise the sum is
        // clamped, e.g. offset -118 with delta -5 gives -120.
        state.update { s -> s.copy(offset = if (delta == 0) 0 else (s.offset + delta).coerceIn(-120, 12)) }
        reload()
    }

    /** Shows the period [periode] (a key of KpiMath.PERIODES) from its current one, stores the choice and reloads. */
    fun choisirPeriode(periode: String) {
        state.update { s -> s.copy(periode = periode, offset = 0) }
        prefs.edit().putString(KEY_PERIOD, periode).apply()
        reload()
    }

    /** Switches the series between the chart and the table, and stores the choice. */
    fun basculerTableau() {
        state.update { s -> s.copy(serieEnTableau = !s.serieEnTableau) }
        prefs.edit().putBoolean(KEY_SERIE_TABLE, state.value.serieEnTableau).apply()
    }

    companion object {
        const val KEY_PERIOD = "periode"
        const val KEY_SERIE_TABLE = "serieEnTableau"
    }
}
