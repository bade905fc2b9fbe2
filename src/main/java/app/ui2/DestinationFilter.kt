package app.ui2

import function.UnaryCallback

import route.Destination

/** Accepts destinations whose id is not yet in the controller's back stack map. */
class DestinationFilter(controller: NavigationController, kind: Int) : UnaryCallback {
    @JvmField val kind: Int = kind
    @JvmField val controller: NavigationController = controller

    override fun invoke(arg: Any?): Any? {
        val destination = arg as Destination
        val containsKey: Boolean
        when (kind) {
            // Both branches do the same check, so kind changes nothing here.
            0 -> containsKey = controller.backStackIds.containsKey(destination.details.id)
            else -> containsKey = controller.backStackIds.containsKey(destination.details.id)
        }
        // True means the destination id has no back stack entry yet.
        return !containsKey
    }
}
