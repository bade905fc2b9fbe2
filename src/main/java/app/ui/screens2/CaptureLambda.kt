/*
 * Wraps one of two coroutine launches as a no-argument callback, and the constructor used decides
 * which. The constructor taking a container, text and context sets kind 1, and invoke then
 * launches a CaptureCreationTask with those values. The constructor taking an OkHttpClient, a
 * choice callback and a results state sets kind 0, and invoke then launches the search block, but
 * only when the query state is not blank. Both constructors store different objects in the same
 * untyped fields, and invoke casts them back by kind, so a kind and its field contents must always
 * stay paired.
 */
package app.ui.screens2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.l0_2
import app.capture.CaptureCreationTask
import app.cockpit.AppContainer
import app.tasks.Messages
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class CaptureLambda : FunctionReferenceImpl, () -> Unit {
    /**
     * Only the constructors set this, to 0 or 1; 0 selects the search launch and any other value
     * selects capture creation.
     */
    val kind: Int
    val scope: CoroutineScope

    // The untyped fields hold different values depending on kind:
    // kind 0 (search) keeps the results state, the HTTP client and the choice callback in them.
    val container: Any?
    val message: Messages
    /**
     * Holds the OkHttpClient for kind 0 and the capture text String for kind 1.
     */
    val text: Any?
    val state: MutableState<String>
    /**
     * Holds the choice callback for kind 0 and the Android Context for kind 1.
     */
    val context: Any?

    constructor(
        scope: CoroutineScope,
        container: AppContainer,
        message: Messages,
        text: String,
        state: MutableState<String>,
        context: Context,
    ) : super(
        0,
        Intrinsics.Kotlin::class.java,
        "creer",
        "FeuilleCapture\$creer(Lkotlinx/coroutines/CoroutineScope;Lsi/velmelio/app/AppContainer;Lsi/velmelio/app/ui/composants/Messages;Ljava/lang/String;Landroidx/compose/runtime/MutableState;Landroid/content/Context;)V",
        0,
    ) {
        kind = 1
        this.scope = scope
        this.container = container
        this.message = message
        this.text = text
        this.state = state
        this.context = context
    }

    constructor(
        scope: CoroutineScope,
        state: MutableState<String>,
        client: OkHttpClient,
        message: Messages,
        onChoose: Function1<*, *>,
        results: MutableState<*>,
    ) : super(
        0,
        Intrinsics.Kotlin::class.java,
        "chercher",
        "FeuilleVille\$chercher(Lkotlinx/coroutines/CoroutineScope;Landroidx/compose/runtime/MutableState;Lokhttp3/OkHttpClient;Lsi/velmelio/app/ui/composants/Messages;Lkotlin/jvm/functions/Function1;Landroidx/compose/runtime/MutableState;)V",
        0,
    ) {
        kind = 0
        this.scope = scope
        this.state = state
        // These values are stored crosswise into the untyped fields, and the kind 0 branch of
        // invoke reads them back from the same fields, so both places must change together.
        this.text = client
        this.message = message
        this.context = onChoose
        this.container = results
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val client = text as OkHttpClient
                val onChoose = context as Function1<*, *>
                val results = container as MutableState<*>
                // A blank query, such as one made only of spaces, launches nothing and leaves
                // results untouched by this call.
                if (!state.value.isBlank()) {
                    // The block is built anew on each invoke, so every non-blank call starts a
                    // separate coroutine in scope; nothing here cancels earlier ones.
                    scope.launch(block = l0_2(client, state, message, onChoose, results, null, 5))
                }
            }

            else -> {
                // The casts assume the field layout of the kind 1 constructor and would throw
                // ClassCastException for any other layout.
                val task =
                    CaptureCreationTask(
                        container as AppContainer,
                        message,
                        text as String,
                        state,
                        context as Context,
                        null,
                        2,
                    )
                scope.launch(block = task)
            }
        }
    }
}
