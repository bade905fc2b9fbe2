/*
 * Link listener that submits at most once. The first click sets the shared clicked flag and
 * launches a SubmitAction through the page. Later clicks do nothing while the flag stays true.
 */
package app.forms

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

/** Déclenche une action une seule fois au clic. */
class ClickOnceListener(
    private val page: PageViewModel,
    private val onDone: () -> Unit,
    private val clicked: MutableState<Boolean>,
) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        val alreadyClicked = this.clicked.value
        if (!alreadyClicked) {
            this.clicked.value = true
            this.page.launch(SubmitAction(this.page, this.onDone))
        }
    }
}
