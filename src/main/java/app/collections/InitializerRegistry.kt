/*
 * Collects one ViewModel initializer per class in a map and turns the collection into an
 * InitializerViewModelFactory. Initializers must be added before build is called, because build
 * reads only the entries present at that moment.
 */
package app.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

public class InitializerRegistry public constructor(mode: Int) {

    // Mode 1 keeps insertion order; any other mode orders entries by access.
    public val initializers: LinkedHashMap<KClass<*>, ViewModelInitializer<*>> = when (mode) {
        1 -> LinkedHashMap()
        else -> LinkedHashMap(0, 0.75f, true)
    }

    public fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        // A second initializer for the same class is rejected with IllegalArgumentException rather
        // than replacing the first.
        require(clazz !in initializers) {
            "A `initializer` with the same `clazz` has already been added: ${clazz.qualifiedName}."
        }

        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }

    public fun build(): InitializerViewModelFactory =
        InitializerViewModelFactory(*initializers.values.toTypedArray())
}
