/*
 * Filters string keys against a bundle: invoke casts its argument to String and returns true only
 * when the bundle does not contain that key, whatever the value of kind.
 */
package app.ui2

import android.os.BaseBundle
import android.os.Bundle

import function.UnaryCallback

/** Accepts keys that are missing from the bundle. */
class BundleKeyFilter(kind: Int, bundle: Bundle) : UnaryCallback {
    @JvmField val kind: Int = kind
    @JvmField val bundle: Bundle = bundle

    override fun invoke(arg: Any?): Any? {
        // An argument that is not a String fails this cast with ClassCastException.
        val key = arg as String
        val containsKey: Boolean
        when (kind) {
            0 -> {
                val source: BaseBundle = bundle
                containsKey = source.containsKey(key)
            }
            else -> {
                val source: BaseBundle = bundle
                containsKey = source.containsKey(key)
            }
        }
        return !containsKey
    }
}
