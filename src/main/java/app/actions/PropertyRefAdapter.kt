/*
 * Acts as a property reference whose get reads from its receiver: kind 0 returns a State's current
 * value, and any other kind returns the receiver's simple class name. invoke just calls get.
 */
package app.actions

import androidx.compose.runtime.State
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KCallable

class PropertyRefAdapter(
    flags: Int,
    @JvmField val kind: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String
) : PropertyReference0(receiver, owner, name, signature, flags) {

    /**
     * Reflection.property0 supplies the reflective view of this reference.
     */
    public override fun computeReflected(): KCallable<*> {
        return Reflection.property0(this)
    }

    override fun get(): Any? {
        when (kind) {
            0 -> {
                return (receiver as State<*>).value
            }
            else -> {
                return receiver.javaClass.simpleName
            }
        }
    }

    override fun invoke(): Any? {
        return get()
    }
}
