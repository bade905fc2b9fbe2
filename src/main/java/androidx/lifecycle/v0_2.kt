/*
 * Packs many small zero-argument actions into one Function0 class. The integer e picks a branch of
 * invoke, and f holds the one object that branch casts and works on. The branches build serializer
 * descriptors, pack sizes, save state into bundles, send a pending intent, hand work to coroutine
 * scopes and invalidate UI nodes. An instance keeps no state beyond e and f.
 */
package androidx.lifecycle

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.layout.b_2
import app.ui3.DashboardKt
import calls.ActiveCall
import calls.CallHolder
import common.Toolkit
import compat.OptionsCompat
import concurrency.CoroutineScopeRef
import concurrency.Delays
import app.contact.ContactViewModel
import descriptors.BuiltDescriptor
import descriptors.ClassBoundDescriptor
import descriptors.SerialKinds
import editing.EditorState
import app.forms.ValueSetterHandler
import geometry.Bounds
import geometry.SizeUtil
import input.InputHost
import input.InputSession
import lambdas.IndexedLambda
import layouts.PaneLayout
import modifiers.ContentNode
import nodes.NodeInvalidation
import observation.StateHolder
import observation.StateRecord
import panes.PaneController
import app.actions2.SplitPaneState
import runtime.ComposerHelpers
import saveable.SaveableEntry
import saveable.SaveableRegistry
import saving.RegistryObserver
import saving.RegistryOwner
import serializers.BaseClassSerializer
import serialsupport.DescriptorHashing
import serialsupport.TypeWrapper
import state.Wrappers
import support.Fallbacks
import support.Handle
import textnodes.AnnotatedTextNode
import textnodes.TextNode
import tracking.TrackedPosition
import units.PackedSize
import units.SizeSource
import values.PresetValue
import app.voice.CancelLambda
import voice.VoiceSession

/**
 * e is fixed at construction, so an instance always runs the same branch. f must have the type
 * that branch casts to, or invoke throws ClassCastException. Any e outside 0 to 28, negatives
 * included, falls to the last branch and needs a CoroutineScopeRef.
 */
class v0_2(val e: Int, val f: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (e) {
            0 -> u0_2.f(this.f as g1_2)
            1 -> {
                val node = (this.f as b_2).j
                // j may be null. Draw is invalidated only when j is set, and Unit is returned
                // either way.
                if (node != null) {
                    NodeInvalidation.invalidateDraw(node)
                }
                Unit
            }

            2 -> {
                val serializer = this.f as BaseClassSerializer
                // Builds an open-kind descriptor with no type parameters, handing element setup to
                // IndexedLambda(6, serializer). It then binds the descriptor to the serializer's
                // base class.
                val descriptor = Toolkit.buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    SerialKinds.open,
                    arrayOf(),
                    IndexedLambda(6, serializer)
                )
                val baseClass = serializer.baseClass
                ClassBoundDescriptor(descriptor, baseClass)
            }

            // Only the first element of the list is used, so an empty list throws
            // IndexOutOfBoundsException.
            3 -> ((this.f as ArrayList<*>)[0] as TypeWrapper).resolve()
            4 -> this.f as Bounds
            5 -> {
                val tracked = this.f as TrackedPosition

                val position = tracked.position

                // Two cases yield null: the packed value equals this fixed constant, or SizeUtil
                // reports it unspecified. Only otherwise does the mapper receive it.
                if ((position.value as SizeUtil).packed == 9205357640488583168L) {
                    null
                } else if (SizeUtil.isUnspecified(
                        (position.value as SizeUtil).packed
                    )
                ) {
                    null
                } else {
                    tracked.mapper.map((position.value as SizeUtil).packed)
                }
            }

            6 -> {
                val owner = this.f as RegistryOwner
                // Registers a new RegistryObserver for owner on the object returned by owner.i().
                owner.i().a(RegistryObserver(owner, 0))
                Unit
            }

            7 -> {
                val descriptor = this.f as BuiltDescriptor
                DescriptorHashing.hash(descriptor, descriptor.typeParameters)
            }

            8 -> {
                // The held call must be an ActiveCall, or the cast fails before end() runs.
                val call = (this.f as CallHolder).call as ActiveCall
                call.end()
                Unit
            }

            9 -> this.f as PresetValue
            10 -> {
                val layout = this.f as PaneLayout
                SplitPaneState(layout, 0.0f)
            }

            11 -> (this.f as PaneController).current()
            12 -> {
                val size = (this.f as SizeSource).size()
                PackedSize(size)
            }

            13 -> {
                val entry = this.f as SaveableEntry
                val saver = entry.saver
                val value = entry.value
                // A null value is rejected with IllegalArgumentException instead of being handed
                // to the saver.
                if (value == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                saver.save(entry, value)
            }

            14 -> {
                val registry = this.f as SaveableRegistry
                // Registry content goes into a fresh bundle, and an empty result is returned as
                // null rather than as an empty bundle.
                val bundle = DashboardKt.toBundle()
                registry.content.writeTo(bundle)
                (if (bundle.isEmpty()) null else bundle) as Bundle?
            }

            15 -> {
                val session = this.f as VoiceSession
                // Hands CancelLambda(session, null, 1) to Delays.launch on the session's scope and
                // returns Unit without using the launch result.
                Delays.launch(session.scope, null, CancelLambda(session, null, 1), 3)
                Unit
            }

            16 -> {
                val stateHolder = this.f as StateHolder
                // The whole pass repeats for as long as stateHolder.drainChanges() returns true.
                do {
                    synchronized(stateHolder.lock) {
                        // The sending flag is read and set under the lock, so a nested call on the
                        // same thread skips the pass and goes straight to drainChanges() instead
                        // of starting a second pass.
                        if (!stateHolder.sending) {
                            stateHolder.sending = true
                            try {
                                val records = stateHolder.scopes
                                val content = records.content
                                val size = records.size
                                for (i in 0 until size) {
                                    val record = content[i] as StateRecord
                                    val invalidated = record.invalidated

                                    val action = record.onChanged
                                    val keys = invalidated.elements
                                    val metadata = invalidated.metadata
                                    val lastIndex = metadata.size - 2
                                    // metadata.size - 2 is the index of the last word scanned.
                                    // With fewer than two words no key is visited, but invalidated
                                    // is still cleared.
                                    if (lastIndex >= 0) {
                                        var index = 0

                                        // walks the metadata words and visits every occupied slot
                                        while (true) {
                                            var word = metadata[index]
                                            if ((((word.inv() shl 7) and word) and -9187201950435737472L) != -9187201950435737472L) {
                                                // Every word but the last yields 8 slots and the
                                                // last yields 7. For index 0 and lastIndex 2, (0 -
                                                // 2).inv() is 1 and ushr 31 gives 0, so count is 8.
                                                // At index 2 the difference 0 inverts to -1 and ushr
                                                // 31 gives 1, so count is 7.
                                                val count = 8 - ((index - lastIndex).inv() ushr 31)

                                                for (slot in 0 until count) {
                                                    // A slot is visited when its low byte is below 128.
                                                    // The shift by 8 then brings the next slot's byte
                                                    // down.
                                                    if ((word and 255L) < 128L) {
                                                        // The key index is the word index times 8 plus the
                                                        // slot, so word 2, slot 3 reads keys[19].
                                                        action.invoke(keys[(index shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }

                                                // Only the last word has a count other than 8, so
                                                // this ends the scan there.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (index == lastIndex) {
                                                break
                                            }
                                            index++
                                        }
                                    }

                                    // Each record's set is emptied after its actions run. If an
                                    // action throws, this clear is skipped, while the finally
                                    // block still resets sending.
                                    invalidated.clear()
                                }
                            } finally {
                                // Reset in finally so that an exception from an action cannot
                                // leave sending stuck at true.
                                stateHolder.sending = false
                            }
                        }
                    }
                } while (stateHolder.drainChanges())
                Unit
            }

            17 -> (this.f as EditorState).snapshot()
            18 -> {
                (this.f as Handle).close()
                Unit
            }

            19 -> {
                val actionIntent = (this.f as RemoteAction).actionIntent
                // On API 34 and above, the intent is sent with an options bundle from
                // OptionsCompat.allowBackgroundStart, and a canceled intent is only logged. Below
                // 34 it is sent plainly and CanceledException propagates.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(
                            OptionsCompat.allowBackgroundStart(ActivityOptions.makeBasic()).toBundle()
                        )
                    } catch (error: PendingIntent.CanceledException) {
                        Log.e(
                            "TextClassification",
                            "error sending pendingIntent: ${actionIntent}" + " error: " + error
                        )
                    }
                } else actionIntent.send()
                Unit
            }

            20 -> {
                val node = this.f as ContentNode
                // A detached node yields Fallbacks.empty without calling Toolkit.valueFor.
                if (node.attached) Toolkit.valueFor(node) else Fallbacks.empty
            }

            // Returns f unchanged.
            21 -> this.f
            22 -> {
                val model = this.f as ContactViewModel
                Delays.launch(model.session.scope, null, j0_2(model, null, 19), 3)
                Unit
            }

            23 -> {
                val string = (this.f as SharedPreferences).getString("typeContact", null)
                // Falls back to "tous" when the key is absent, so the state never starts as null.
                ComposerHelpers.stateOf(string ?: "tous")
            }

            24 -> {
                val systemService = (this.f as InputHost).view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE)
                // The non-null cast throws if getSystemService returns null.
                systemService as InputMethodManager
            }

            25 -> {
                val session = this.f as InputSession
                // false marks the connection as not a full editor.
                BaseInputConnection(session.view, false)
            }

            26 -> {
                (this.f as ValueSetterHandler).invoke("taches")
                Unit
            }

            27 -> {
                val node = this.f as TextNode
                // Drops the substitution and invalidates semantics, measurement and draw, so every
                // pass runs again without it. The branch returns true.
                node.substitution = null
                NodeInvalidation.invalidateSemantics(node)
                NodeInvalidation.invalidateMeasurement(node)
                NodeInvalidation.invalidateDraw(node)
                true
            }

            28 -> {
                // Same steps as the previous branch, applied to an AnnotatedTextNode.
                val node = this.f as AnnotatedTextNode
                node.substitution = null
                NodeInvalidation.invalidateSemantics(node)
                NodeInvalidation.invalidateMeasurement(node)
                NodeInvalidation.invalidateDraw(node)
                true
            }

            else -> Wrappers.wrap((this.f as CoroutineScopeRef).current())
        }
    }
}
