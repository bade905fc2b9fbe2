package app.tasks2

// Asks to open the task with the given id.
data class OpenTask(val taskId: String) : TaskEvent {
    /**
     * The output names only the id; no task is loaded here.
     */
    override fun toString(): String = "Ouvrir(id=$taskId)"
}
