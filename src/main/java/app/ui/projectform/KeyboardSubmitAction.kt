package app.ui.projectform

import analysis.DeltaResult
import android.content.Context
import app.cockpit.AppContainer
import si.velmelio.app.donnees.api.ApiClient
import si.velmelio.app.donnees.api.EquipeEtat
import app.tasks.ScopedTextLauncher

/**
 * Action « Entrée » du clavier de la barre de saisie : si le texte saisi, sans espaces
 * de bord, n'est pas vide et qu'aucun envoi n'est en cours, vide le champ, remet à zéro
 * l'erreur, les alertes et l'analyse affichée, puis lance l'analyse dans [scope].
 */
class KeyboardSubmitAction(
    @JvmField val scope: t7.u_2,
    @JvmField val queryState: y0.x0_2,
    @JvmField val submittingState: y0.x0_2,
    @JvmField val errorState: y0.x0_2,
    @JvmField val selectedTypeState: y0.x0_2,
    @JvmField val selectedDateState: y0.x0_2,
    @JvmField val projectRepository: ApiClient,
    @JvmField val preferences: z1.a_2,
    @JvmField val eventHandler: AppContainer,
    @JvmField val analyseRepository: ScopedTextLauncher,
    @JvmField val context: Context,
    @JvmField val equipeRepository: EquipeEtat?,
) : i7.c_2 {
    override fun invoke(p1: Any?): Any? {
    // The query is the text-field value's text trimmed of edge whitespace; a blank or all-space
    // entry is ignored without touching any state.
    val q = q7.n_2.u1((queryState.value as z2.x_2).a.f).toString()
        if (q.isEmpty()) return Unit
        // The submitting flag guards against a second Enter launching a parallel analysis while
        // one is still running.
        if (!(submittingState.value as Boolean)) {
            submittingState.value = true
            errorState.value = null
            selectedTypeState.value = w6.t_2.e
            // The field is cleared before the launch, so the captured query survives even though
            // the text state is reset.
            queryState.value = z2.x_2(6, 0L, "")
            selectedDateState.value = null
            // The coroutine receives every state it must restore or fill, including the submitting
            // flag it has to clear when done.
            t7.w_2.s(scope, null, DeltaResult(projectRepository, q, preferences, eventHandler, analyseRepository, context, selectedTypeState, equipeRepository, queryState, errorState, submittingState, null), 3)
        }
        return Unit
    }
}
