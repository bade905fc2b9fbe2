/*
 * Bundles a dialog's texts and cancel flag with a nullable Boolean answer that can be awaited.
 */
package app.cockpit

import kotlinx.coroutines.CompletableDeferred

class ConfirmationDialog(
	val titre: String,
	val texte: String,
	val valider: String,
	val cancellable: Boolean
) {
	/**
	 * Completes only once, after which isCompleted makes inProgress true.
	 */
	val answer = CompletableDeferred<Boolean?>()

	val confirmLabel get() = valider
	val message get() = texte
	/** Answered: the request is being sent again. */
	val inProgress get() = answer.isCompleted
}
