package app.tasks2

import app.tasks.ConnectionInfo
import app.tasks.ResourceMessage

// Message to show: its texts, an optional action label and the callback that action runs.
data class Message(val texts: List<ResourceMessage?>, val action: ConnectionInfo?, val callback: (() -> Unit)?) : TaskEvent {
    /**
     * The callback is printed as a function reference, not invoked when the message is formatted.
     */
    override fun toString(): String = "Message(textes=$texts, action=$action, faire=$callback)"
}
