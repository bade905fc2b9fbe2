/*
 * Draws one text input field whose text comes from textState, as a three-argument function whose
 * second and third arguments are the composer and an Int of change bits. index picks one of three
 * branches that differ only in the StateUpdater code (24, 22 or 23) and the z0_2 arguments; label
 * and onClick are shared. When the gate on the change bits is not met, composer.U() is called
 * instead of drawing.
 */
package app.contact

import app.agenda3.StateUpdater
import app.tasks.TacheComposables
import h0.z0_2
import y0.n_2
import y0.r_2
import y0.x0_2

class ChampFieldContent(
  @JvmField val label: String,
  @JvmField val onClick: () -> Unit,
  @JvmField val textState: x0_2,
  @JvmField val index: Int
) : (Any?, Any?, Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    val composer = p2 as r_2
    val changed = p3 as Int
    when (index) {
      // The gate gets the low bit of changed and whether bits 0x11 differ from 16: for changed =
      // 16 the low bit is 0 and the second argument false; for changed = 17 the low bit is 1 and
      // 17 and 0x11 = 17, so the second argument is true.
      0 -> if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
        val text = textState.value as String
        var onValueChange = composer.O()
        // A StateUpdater is built and passed to composer.k0 only when composer.O() returns n_2.a;
        // otherwise the returned object is cast and reused as the change callback.
        if (onValueChange == n_2.a) {
          onValueChange = StateUpdater(textState, 24)
          composer.k0(onValueChange)
        }
        TacheComposables.TextInputField(
          text,
          onValueChange as (String) -> Unit,
          null,
          label,
          z0_2(2, 0, 7, 118),
          0,
          0f,
          null,
          false,
          onClick,
          false,
          null,
          composer,
          24624,
          0,
          3556
        )
      } else {
        composer.U()
      }

      1 -> if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
        val text = textState.value as String
        var onValueChange = composer.O()
        if (onValueChange == n_2.a) {
          onValueChange = StateUpdater(textState, 22)
          composer.k0(onValueChange)
        }
        TacheComposables.TextInputField(
          text,
          onValueChange as (String) -> Unit,
          null,
          label,
          z0_2(0, 6, 7, 115),
          0,
          0f,
          null,
          false,
          onClick,
          false,
          null,
          composer,
          24624,
          0,
          3556
        )
      } else {
        composer.U()
      }

      else -> if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
        // Any index other than 0 or 1, such as 2 or -1, lands in this branch.
        val text = textState.value as String
        var onValueChange = composer.O()
        if (onValueChange == n_2.a) {
          onValueChange = StateUpdater(textState, 23)
          composer.k0(onValueChange)
        }
        TacheComposables.TextInputField(
          text,
          onValueChange as (String) -> Unit,
          null,
          label,
          z0_2(0, 4, 7, 115),
          0,
          0f,
          null,
          false,
          onClick,
          false,
          null,
          composer,
          24624,
          0,
          3556
        )
      } else {
        composer.U()
      }
    }
    return Unit
  }
}
