/*
 * Looks up Throwable's addSuppressed and getSuppressed by reflection when the object initializes,
 * leaving null where none is found.
 */
package app.reflect

import java.lang.reflect.Method

internal object ThrowableMethods {
    @JvmField
    val addSuppressedMethod: Method? =
        Throwable::class.java.methods.find { method ->
            method.name == "addSuppressed" && method.parameterTypes.let {
                // Only the overload taking exactly one Throwable parameter matches.
                it.size == 1 && it[0] == Throwable::class.java
            }
        }

    @JvmField
    val getSuppressedMethod: Method? = Throwable::class.java.methods.find { method ->
        method.name == "getSuppressed"
    }
}
