/*
 * Implements remember-and-save on ComposeContext. rememberSaveableImpl keeps a SavedValueHolder in
 * one remembered slot and restores its first value from the StateRegistry under the compound key
 * when one is available. A DeferredAction of case 0 sits in the next slot, and a side effect runs
 * it to push the latest saver, value, key and inputs into the holder. The public wrappers copy the
 * inputs array and fold their changed bits into the form the implementation reads.
 */
package saveable

import common.SaveFunction
import features.HolderFactory
import java.util.Arrays
import runtime.ComposeContext
import runtime.Effects
import runtime.SlotMarkers
import savers.FunctionSaver
import textfield.PasteboardPanel

@JvmField
val DefaultSaver: FunctionSaver = FunctionSaver(9, SaveFunction(12), PasteboardPanel(3))

fun cannotBeSavedMessage(value: Any?): String = value.toString() + " cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."

/** Mémorise une valeur avec le [Saver] fourni. */
fun rememberSaveable2(
    inputs: Array<Any?>,
    saver: Saver,
    init: () -> Any?,
    composer: ComposeContext,
    changed: Int,
): Any? = rememberSaveableImpl(inputs.copyOf(), saver, init, composer, 0x180 or ((changed shl 3) and 0x1c00), 0)

/** Cree et memorise un etat sauvegarde, en utilisant un [Saver] pour la serialisation. */
fun rememberSaveableImpl(
    inputs: Array<Any?>,
    saver: Saver?,
    init: () -> Any?,
    composer: ComposeContext,
    changed: Int,
    defaults: Int,
): Any? {
    var actualSaver = saver
    // Bit 2 of defaults replaces any passed saver with DefaultSaver.
    if ((defaults and 2) != 0) {
        actualSaver = DefaultSaver
    }
    // The key is the composer's compound key in base 36, so restoring depends on the composition
    // position staying the same.
    val key = composer.compoundKey.toString(36)
    val checkedSaver = actualSaver as Saver
    val registry = composer.consume(RegistryLocals.LocalRegistry) as StateRegistry?
    var remembered = composer.rememberedValue()
    var value: Any? = null
    val empty = SlotMarkers.EMPTY
    if (remembered === empty) {
        val restored = registry?.consumeRestored(key)
        val restoredValue =
            if (restored != null) {
                checkedSaver.restore(restored)
            } else {
                null
            }
        val initial = restoredValue ?: init.invoke()
        val created = SavedValueHolder(checkedSaver, registry, key, initial, inputs)
        composer.updateRememberedValue(created)
        remembered = created
    }
    val holder = remembered as SavedValueHolder
    // Arrays.equals compares element by element. When the inputs differ, or the held value is
    // null, init runs again and the saved value is not used.
    if (Arrays.equals(inputs, holder.inputs)) {
        value = holder.value
    }
    if (value == null) {
        value = init.invoke()
    }

    // The non-short-circuit or evaluates every check on every pass. Example:
    // rememberSaveableHolder's 384 becomes 0xD80 in rememberSaveable2, and (0xD80 and 0x70) xor
    // 0x30 = 48 > 32, so the saver is checked by instance.
    val changedAny = (
        composer.changedInstance(holder) or
            (((changed and 0x70) xor 0x30) > 32 && composer.changedInstance(checkedSaver) || (changed and 0x30) == 32) or
            composer.changedInstance(registry) or
            composer.changed(key) or
            composer.changedInstance(value) or
            composer.changedInstance(inputs)
    )
    // This second rememberedValue read follows the holder's slot, so the two reads must keep this
    // order on every pass.
    var effect = composer.rememberedValue()
    val result: Any?
    if (!changedAny && effect !== empty) {
        result = value
    } else {
        result = value
        val action = DeferredAction(holder, checkedSaver, registry, key, result, inputs, 0)
        composer.updateRememberedValue(action)
        effect = action
    }
    @Suppress("UNCHECKED_CAST")
    val sideEffect = effect as () -> Any?
    Effects.sideEffect(sideEffect, composer)
    return result
}

/** Mémorise une valeur avec le [Saver] par défaut. */
fun rememberSaveableWithSaver(
    inputs: Array<Any?>,
    init: () -> Any?,
    composer: ComposeContext,
    changed: Int,
): Any? = rememberSaveableImpl(inputs.copyOf(), DefaultSaver, init, composer, (changed shl 6) and 0x1c00 or 0x180, 0)

/** Crée et mémorise le holder d'états sauvegardés, relié au registre courant. */
fun rememberSaveableHolder(composer: ComposeContext): StateHolder {
    // startGroup must be matched by the endGroup below around the slots read in between.
    composer.startGroup(1967008021)
    val inputs = arrayOfNulls<Any>(0)
    var factory = composer.rememberedValue()
    if (factory === SlotMarkers.EMPTY) {
        factory = HolderFactory(17)
        composer.updateRememberedValue(factory)
    }

    @Suppress("UNCHECKED_CAST")
    val init = factory as () -> Any?
    val holder = rememberSaveable2(inputs, StateHolder.HOLDER_SAVER, init, composer, 384) as StateHolder
    // parentRegistry is reassigned on every call, so the holder follows the current registry even
    // after a restore.
    holder.parentRegistry = composer.consume(RegistryLocals.LocalRegistry) as StateRegistry?

    composer.endGroup(false)
    return holder
}
