/*
 * Changes a task's status through the TaskController when invoked. isCompact picks "a_faire";
 * otherwise classId 0 sends "en_cours" and any other classId sends "en_attente".
 */
package app.tasks;

import app.donnees.api.Tache;

public final class StatusUpdateAction implements i7.a_2 {
	public final int $r8$classId;
	public final boolean $isCompact;
	public final Tache $task;
	public final TaskController $viewModel;

	public StatusUpdateAction(TaskController viewModel, Tache task, boolean isCompact, int classId) {
		this.$r8$classId = classId;
		this.$viewModel = viewModel;
		this.$task = task;
		this.$isCompact = isCompact;
	}

	@Override
	public final Object invoke() {
		switch (this.$r8$classId) {
			case 0:
				// Example: classId 0 with isCompact false sends "en_cours"; with isCompact true it
				// sends "a_faire".
				this.$viewModel.changeStatus(this.$task, this.$isCompact ? "a_faire" : "en_cours");
				return v6.y_2.a;
			default:
				this.$viewModel.changeStatus(this.$task, this.$isCompact ? "a_faire" : "en_attente");
				return v6.y_2.a;
		}
	}
}
