package app.tasks2

import app.tasks.ConnectionInfo

// Message to show: its texts, an optional action label and the callback that action runs.
data class Message(val texts: List<ConnectionInfo?>, val action: ConnectionInfo?, val callback: (() -> Unit)?) : TaskEvent {
    /**
     * The callback is printed as a function reference, not invoked when the message is formatted.
     */
    override fun toString(): String = "Message(textes=$texts, action=$action, faire=$callback)"
}
