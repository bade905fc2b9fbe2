/*
 * Callback that sets textState to false, then builds a suspend task from its argument and passes
 * it to launchAction with router, actions and scope; id decides which task is built.
 */
package app.ui.screens2

import app.donnees.api.ApiClient
import app.model.CityWeather
import app.tasks.ScopedTextLauncher

class ActionHandler(
    val textState: y0.x0_2,
    val api: ApiClient,
    val router: t7.u_2,
    val actions: ScopedTextLauncher,
    val scope: y0.c1_2,
    val id: Int
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // If id is 0 and the argument is not a CityWeather, this cast throws
                // ClassCastException.
                val v = p1 as CityWeather
                textState.setValue(false)
                launchAction(router, actions, scope, WeatherCall(api, v, null, 1))
            }

            else -> {
                val adresse = p1 as String
                textState.setValue(false)
                // SubmitAddressSuspend is given id 1, so the address is posted as the url of a
                // media link rather than as the element type.
                launchAction(router, actions, scope, SubmitAddressSuspend(api, adresse, null, 1))
            }
        }
    }
}
