/*
 * Supplies saved state for keyed entries. b() merges data restored from the registry into c once.
 * saveState() writes c, plus each entry's non-empty bundle under its key, into a fresh bundle.
 * Calling b() first is what brings restored data into c.
 */
package androidx.lifecycle

import android.os.Bundle
import app.ui6.BuiltinSerializers
import app.ui3.DashboardKt
import callbacks.SavedStateCallback
import registry.StateRegistry
import saving.StateProvider

class w0_2(savedStateRegistry: StateRegistry, owner: g1_2) :
    StateProvider {
    var b = false
    var c: Bundle? = null
    val a: StateRegistry = savedStateRegistry
    /**
     * Created on first read through v0_2 branch 0, which passes owner to u0_2.f.
     */
    val d = lazy(v0_2(0, owner))

    override fun saveState(): Bundle {
        val bundle = DashboardKt.toBundle()
        val current = c
        if (current != null) {
            bundle.putAll(current)
        }
        val map = (d.value as x0_2).b
        for (entry in map.entries) {
            val str = entry.key as String
            val bundle2 = ((entry.value as q0_2).b.e as SavedStateCallback).saveState()
            if (!bundle2.isEmpty()) {
                BuiltinSerializers.putBundleValue(bundle, str, bundle2)
            }
        }
        // Clearing b lets the next b() call consume restored state again.
        b = false
        return bundle
    }

    fun b() {
        if (!b) {
            val bundle = a.consumeRestored("androidx.lifecycle.internal.SavedStateHandlesProvider")
            val bundle1: Bundle = DashboardKt.toBundle()
            val current = c
            if (current != null) {
                bundle1.putAll(current)
            }
            // Restored values go in after c, so they win on duplicate keys.
            if (bundle != null) {
                bundle1.putAll(bundle)
            }
            c = bundle1
            b = true
            // reading the lazy value creates it
            val value = d.value as x0_2
        }
    }
}
