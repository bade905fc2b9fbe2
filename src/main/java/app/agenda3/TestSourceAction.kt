/*
 * Builds a no-argument click handler that starts a source test. It first puts Pair(message, null)
 * into loading, then launches TrySourceJob in scope with the source data, the eleven field states
 * and loading, and runs it.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.cockpit.AppContainer
import app.donnees.api.Source

class TestSourceAction(
    private val message: String,
    private val scope: CoroutineScope,
    private val loading: MutableState<Any?>,
    private val container: AppContainer,
    private val sources: List<String>,
    private val context: Context,
    private val sourceId: String,
    private val source: Source?,
    private val name: String,
    private val firstField: MutableState<Any?>,
    private val secondField: MutableState<Any?>,
    private val thirdField: MutableState<Any?>,
    private val fourthField: MutableState<Any?>,
    private val fifthField: MutableState<Any?>,
    private val sixthField: MutableState<Any?>,
    private val seventhField: MutableState<Any?>,
    private val eighthField: MutableState<Any?>,
    private val ninthField: MutableState<Any?>,
    private val tenthField: MutableState<Any?>,
    private val eleventhField: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        // loading is set synchronously before the launch, so the busy state shows on this call
        // even though the job runs later on the scope.
        this.loading.value = Pair(message, null)
        this.scope.launch {
            // loading is passed last, so the job works with the same state holder this handler has
            // just set.
            TrySourceJob(
                container,
                sources,
                context,
                sourceId,
                source,
                name,
                firstField,
                secondField,
                thirdField,
                fourthField,
                fifthField,
                sixthField,
                seventhField,
                eighthField,
                ninthField,
                tenthField,
                eleventhField,
                loading,
            ).run()
        }
    }
}
