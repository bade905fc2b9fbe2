/*
 * Gathers many unrelated one-argument callbacks into one Function1, where switchId picks the
 * behavior each time invoke runs and capturedF, capturedG and capturedH supply that behavior's
 * inputs. invoke switches on switchId and either runs an inline branch or forwards to a private
 * helper. Each branch casts the three captured values to its own types, so the constructor
 * arguments must be given in the order and types the chosen id expects. The two secondary
 * constructors fix the id at 26 and 25. Branches return Unit, a new value (a list, a string, a
 * u2.e_2) or an object that holds what they registered.
 */
package app.ui

import android.content.Context
import android.os.Build
import app.LocalizedText
import app.agenda.AgendaNavigation
import app.common.DisposeEffectLambda
import app.common.IconLambda
import app.dates.DateLimits
import app.donnees.DonneesViewModel
import app.donnees.MenuActionLambda
import app.donnees.ScopeLambda
import app.donnees.api.Contact
import app.donnees.api.Mesure
import app.forms.FieldUpdater
import app.model.AgendaMode
import app.model.FormatUtils
import app.model.LanguageSettings
import app.model.Serie
import app.patient.PatientUiState
import app.patient.PatientViewModel
import app.theme.ThemeColors
import h0.a1_2
import h0.j1_2
import h0.p1_2
import h0.q1_2
import h0.s0_2
import h2.c1_2
import h2.d1_2
import java.time.LocalDate
import java.util.concurrent.CancellationException
import app.agenda2.m1_2
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import r1.l0_2
import app.compose.util.r0_2
import app.compose.util.v0_2
import u0.k3_2
import u0.l4_2
import u0.o1_2
import u2.n0_2
import w.g1_2
import w.o0_2
import w.t2_2
import y0.n2_2
import y0.x0_2

/**
 * Every captured value is typed Any?, and only switchId tells which concrete types it holds, so
 * the casts are unchecked. Values of the wrong type for an id fail with ClassCastException when
 * invoke runs, not when the object is constructed.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    @JvmField val capturedF: Any?,
    @JvmField val capturedG: Any?,
    @JvmField val capturedH: Any?,
    @JvmField val switchId: Int
) : Function1<Any?, Any?> {

    /**
     * Fixes switchId at 26, so invoke goes to updateScrollOffset with previous, scrollScope and
     * velocity in the three captured slots, in the order that method casts them; marker is not
     * passed on.
     */
    constructor(previous: Ref.FloatRef, scrollScope: w.o1_2, velocity: Ref.FloatRef, marker: w.v_2) :
        this(previous, scrollScope, velocity, 26)

    /**
     * Fixes switchId at 25, so invoke goes to cancelScrollAnimation; the slots hold logic,
     * continuation and dragScope, the order that method casts them, and scrollingLogic is not
     * passed on.
     */
    constructor(logic: w.r_2, scrollingLogic: t2_2, continuation: t7.v0_2, dragScope: w.d2_2) :
        this(logic, continuation, dragScope, 25)

    /**
     * Handles id 11 and takes the draw scope as arg. scale.value and rotation.value are read on
     * every call, so each call uses their current values.
     */
    private fun drawLoadingIndicator(arg: Any?): Any? {
        val colors = capturedF as ThemeColors
        val scale = capturedG as n2_2<*>
        val rotation = capturedH as n2_2<*>
        val scope = arg as t1.d_2
        val minDimension = q1.e_2.b(scope.d())
        val two = 2f
        // With minDimension 200 and a scale value of 1, radius = 1 × (200 / 2 × 0.74) = 74, which
        // is 0.37 of minDimension.
        val radius = (scale.value as Number).toFloat() * (minDimension / two * 0.74f)
        // scope.d() packs two floats, one in the high 32 bits and one in the low 32 bits; halving
        // each gives the midpoint, so a packed 200 by 100 gives (100, 50).
        val cx = Float.fromBits((scope.d() shr 32).toInt()) / two
        val cy = Float.fromBits((scope.d() and 0xffffffffL).toInt()) / two
        // Offsets are packed as two float bit patterns in one long
        val center = (cx.toRawBits().toLong() shl 32) or (cy.toRawBits().toLong() and 0xffffffffL)
        val accent = colors.accent
        val haloColors = listOf(r1.s_2(r1.s_2.b(0.55f, accent)), r1.s_2(r1.s_2.f))
        // The halo reaches 1.35 × radius (99.9 when radius is 74), past the orbs, which reach at
        // most 0.18 + 1 = 1.18 radii from the center.
        val haloRadius = 1.35f * radius
        scope.z0(r1.h0_2(haloColors, center, haloRadius), haloRadius, center)
        // Three orbs sit 2.094 radians (about 120°) apart on a circle of 0.18 × radius around the
        // center, all turned by the current rotation value; with rotation 0 the first orb is at
        // (cx + 0.18r, cy).
        for (i in 0 until 3) {
            val angle = i * 2.094f + (rotation.value as Number).toFloat()
            val centerX = Float.fromBits((center shr 32).toInt())
            val orbX = Math.cos(angle.toDouble()).toFloat() * radius * 0.18f + centerX
            val centerY = Float.fromBits((center and 0xffffffffL).toInt())
            val orbY = Math.sin(angle.toDouble()).toFloat() * radius * 0.18f + centerY
            val orbCenter = (orbX.toRawBits().toLong() shl 32) or (orbY.toRawBits().toLong() and 0xffffffffL)
            // Each orb brush uses two colors made from accent with the factors 0.7 and 0.0, and
            // its radius is the full radius, so the orbs overlap the center.
            val orbColors = listOf(r1.s_2(r1.s_2.b(0.7f, accent)), r1.s_2(r1.s_2.b(0.0f, accent)))
            scope.z0(r1.h0_2(orbColors, orbCenter, radius), radius, orbCenter)
        }
        val white = r1.s_2.c
        val coreColors = listOf(r1.s_2(white), r1.s_2(r1.s_2.b(0.6f, white)), r1.s_2(r1.s_2.f))
        val highBits = (center shr 32).toInt()
        val dx = 0.12f * radius
        val lowBits = (center and 0xffffffffL).toInt()
        val dy = 0.15f * radius
        // The core center subtracts 0.12r from the first coordinate and 0.15r from the second, so
        // radius 74 shifts it by 8.88 and 11.1, and the core radius is 0.75r.
        val coreCenter = ((Float.fromBits(highBits) - dx).toRawBits().toLong() shl 32) or
            ((Float.fromBits(lowBits) - dy).toRawBits().toLong() and 0xffffffffL)
        val coreRadius = radius * 0.75f
        val coreBrush = r1.h0_2(coreColors, coreCenter, coreRadius)
        // coreX and coreY compute the same shifted point as coreCenter, so the brush and the third
        // argument of z0 agree.
        val coreX = Float.fromBits(highBits) - dx
        val coreY = Float.fromBits(lowBits) - dy
        scope.z0(coreBrush, coreRadius, (coreX.toRawBits().toLong() shl 32) or (coreY.toRawBits().toLong() and 0xffffffffL))
        return Unit
    }

    /**
     * Handles id 14. Blank input puts the stored contact.nom back into nameState and saves
     * nothing; other input is trimmed and passed to LocalizedText.putField under the key "nom".
     * For example "  Dupont " saves "Dupont", while "   " restores the old name.
     */
    private fun onNameChanged(arg: Any?): Any? {
        val contact = capturedF as Contact
        val nameState = capturedG as x0_2<Any?>
        val updater = capturedH as FieldUpdater
        val input = arg as String
        if (input.isBlank()) {
            nameState.value = contact.nom
        } else {
            LocalizedText.putField(updater, "nom", input.trim())
        }
        return Unit
    }

    /**
     * Handles id 15 and returns a new list of the same size and order, where every item whose
     * DonneesViewModel.idOf equals id is swapped for replacement; if several match, all of them
     * are replaced, and if none match the list has the same contents.
     */
    private fun replaceMatchingItem(arg: Any?): Any? {
        val repository = capturedF as DonneesViewModel
        val id = capturedG as String
        val replacement = capturedH as i8.m_2
        val items = arg as List<i8.m_2>
        return items.map { item ->
            if (DonneesViewModel.idOf(repository, item) == id) replacement else item
        }
    }

    /**
     * Handles id 16. A null date is ignored. A date after limits.maxDate shows message through the
     * store and leaves selectedDate unchanged. isAfter is strict, so maxDate itself is accepted.
     */
    private fun onDateSelected(arg: Any?): Any? {
        val limits = capturedF as DateLimits
        val message = capturedG as String
        val selectedDate = capturedH as x0_2<Any?>
        val date = arg as LocalDate?
        if (date != null) {
            if (date.isAfter(limits.maxDate as LocalDate)) {
                DonneesViewModel.showMessage(limits.store as DonneesViewModel, message)
            } else {
                selectedDate.value = date
            }
        }
        return Unit
    }

    /**
     * Handles id 17. It calls selectionHandler.d with the change position only when all three
     * conditions on manager hold. change.a() and consumed are set only in that case, so callers
     * can tell whether this event was acted on.
     */
    private fun updateSelectionState(arg: Any?): Any? {
        val selectionHandler = capturedF as d.k_2
        val adjustment = capturedG as h2.b0_2
        val consumed = capturedH as Ref.BooleanRef
        val change = arg as d2.u_2
        val position = change.c
        val manager = selectionHandler.d as r0_2
        // Because && short-circuits, manager.m().a.f and manager.d?.d() are read only when
        // manager.j() is true, and the null check on manager.d stops a call through a missing d.
        val started = if (manager.j() && manager.m().a.f.length != 0 && manager.d?.d() != null) {
            selectionHandler.d(manager.m(), position, false, adjustment)
            true
        } else {
            false
        }
        if (started) {
            change.a()
            consumed.element = true
        }
        return Unit
    }

    /**
     * Handles id 18. It adds a separator, then up to five conditional entries, then another
     * separator. Four of the entries take their labels from the platform strings
     * android.R.string.cut, copy, paste and selectAll, and their icons from the matching
     * actionMode drawable attributes.
     */
    private fun buildTextContextMenu(arg: Any?): Any? {
        val manager = capturedF as r0_2
        val scope = capturedG as t7.u_2
        val context = capturedH as Context
        val builder = arg as j0.a_2
        val items = builder.a
        val separator = k0.f_2.b
        items.a(separator)

        // Cut needs n0_2.c of the current selection to be false, manager.m to be true and
        // manager.f not to be a z2.r_2; copy below drops the manager.m condition, so read-only
        // text can still be copied.
        val canCut = !n0_2.c(manager.m().b) && manager.m.value as Boolean && manager.f !is z2.r_2
        // The launch lambdas and actions are built even when the entry stays hidden; only the
        // items.a call depends on the condition.
        val cutLaunch = ScopeLambda(scope, s0.k0_2(manager, null, 1))
        val cutResources = context.resources
        val cutAction = MenuActionLambda(cutLaunch, null, 1)
        if (canCut) {
            val label = cutResources.getString(android.R.string.cut)
            items.a(k0.d_2(k0.e_2.a, label, android.R.attr.actionModeCutDrawable, cutAction))
        }

        val canCopy = !n0_2.c(manager.m().b) && manager.f !is z2.r_2
        val copyLaunch = ScopeLambda(scope, s0.k0_2(manager, null, 2))
        val copyResources = context.resources
        val copyAction = MenuActionLambda(copyLaunch, null, 1)
        if (canCopy) {
            val label = copyResources.getString(android.R.string.copy)
            items.a(k0.d_2(k0.e_2.b, label, android.R.attr.actionModeCopyDrawable, copyAction))
        }

        // Paste only when editable and the clipboard holds text
        val clip = if (manager.m.value as Boolean) manager.x.value as m1_2? else null
        val canPaste = clip != null && clip.a.description.hasMimeType("text/*")
        val pasteLaunch = ScopeLambda(scope, s0.k0_2(manager, null, 3))
        val pasteResources = context.resources
        val pasteAction = MenuActionLambda(pasteLaunch, null, 1)
        if (canPaste) {
            val label = pasteResources.getString(android.R.string.paste)
            items.a(k0.d_2(k0.e_2.c, label, android.R.attr.actionModePasteDrawable, pasteAction))
        }

        // Select-all shows while n0_2.d of the selection differs from the full text length. It is
        // the only entry that passes a second lambda (selectAllCheck) to MenuActionLambda; the
        // others pass null.
        val canSelectAll = n0_2.d(manager.m().b) != manager.m().a.f.length
        val selectAllCheck = v0_2(manager, 0)
        val selectAllRun = v0_2(manager, 1)
        val selectAllResources = context.resources
        val selectAllAction = MenuActionLambda(selectAllRun, selectAllCheck, 1)
        if (canSelectAll) {
            val label = selectAllResources.getString(android.R.string.selectAll)
            items.a(k0.d_2(k0.e_2.d, label, android.R.attr.actionModeSelectAllDrawable, selectAllAction))
        }

        // Autofill uses the opposite n0_2.c condition from cut and copy and also needs manager.m.
        // Its key, label resource and icon come from the j1_2.Autofill entry, not from platform
        // constants.
        val autofill = j1_2.Autofill
        val canAutofill = manager.m.value as Boolean && n0_2.c(manager.m().b)
        val autofillRun = v0_2(manager, 2)
        val autofillResources = context.resources
        val autofillAction = MenuActionLambda(autofillRun, null, 1)
        if (canAutofill) {
            val key = autofill.e
            val label = autofillResources.getString(autofill.f)
            val icon = autofill.g
            items.a(k0.d_2(key, label, icon, autofillAction))
        }
        // This separator is added whether or not any entry was, so a menu with no entries still
        // gets two separators.
        items.a(separator)
        return Unit
    }

    /**
     * Handles id 19. It adds an observer built from event and state to lifecycleOwner.i(), then
     * returns a DisposeEffectLambda (id 12) that captures the same owner and observer.
     */
    private fun observeLifecycle(arg: Any?): Any? {
        val lifecycleOwner = capturedF as androidx.lifecycle.u_2
        val event = capturedG as androidx.lifecycle.o
        val state = capturedH as x0_2<Any?>
        val observer = c.f_2(1, event, state)
        lifecycleOwner.i().a(observer)
        return DisposeEffectLambda(12, lifecycleOwner, observer)
    }

    /**
     * Handles id 20. It splits the width held in the high 32 bits of layout.B, read as an integer
     * rather than as float bits, into one equal slot per item, and maps the x of the touch to a
     * slot. items must not be empty, because coerceIn(0, -1) throws.
     */
    private fun onSliderValueChanged(arg: Any?): Any? {
        val layout = capturedF as d2.y_2
        val items = capturedG as ArrayList<*>
        val selected = capturedH as x0_2<Any?>
        val position = arg as q1.b_2
        val barWidth = ((layout as d2.h0_2).B shr 32).toInt().toFloat() / items.size
        // With width 300 and 3 items, barWidth is 100: x = 250 gives 2, x = -5 is coerced to 0 and
        // x = 320 gives 3, which is coerced to 2.
        val index = (Float.fromBits((position.a shr 32).toInt()) / barWidth).toInt().coerceIn(0, items.size - 1)
        val current = selected.value as Int?
        selected.value = if (current == null || current != index) index else null
        return Unit
    }

    /**
     * Handles id 21. The velocity from arg goes to q2.c_2, which is launched on scope through
     * t7.w_2.s; o1_2 with sheetState and onDismiss is then attached to the result of that launch
     * with n.
     */
    private fun launchSnapAnimation(arg: Any?): Any? {
        val scope = capturedF as t7.u_2
        val sheetState = capturedG as k3_2
        val onDismiss = capturedH as Function0<Any?>
        val velocity = arg as Float
        t7.w_2.s(scope, null, q2.c_2(sheetState, velocity, null, 1), 3).n(o1_2(sheetState, onDismiss, 1))
        return Unit
    }

    /**
     * Handles id 22. It adds a semantics entry under r2.j_2.c that pairs label with a ScopeLambda
     * (id 27) capturing scope and sheetState.
     */
    private fun launchRequest(arg: Any?): Any? {
        val label = capturedF as String
        val scope = capturedG as t7.u_2
        val sheetState = capturedH as l4_2
        val semantics = arg as r2.k_2
        val action = ScopeLambda(27, scope, sheetState)
        semantics.f(r2.j_2.c, r2.a_2(label, action))
        return Unit
    }

    /**
     * Handles id 23. measureScope.v() chooses between two sources for the offset. placeable then
     * moves along one axis only: a Horizontal orientation moves x and a Vertical one moves y, so
     * any other orientation leaves both at 0.
     */
    private fun drawScrollbarLtr(arg: Any?): Any? {
        val measureScope: h2.r_2 = capturedF as h2.r0_2
        val node = capturedG as v0.z_2
        val placeable = capturedH as d1_2
        val scope = arg as c1_2
        val offset = if (measureScope.v()) {
            node.s.d().d(node.s.h.value)
        } else {
            node.s.f()
        }
        val orientation = node.u
        val x = if (orientation == g1_2.Horizontal) offset else 0.0f
        val y = if (orientation != g1_2.Vertical) 0.0f else offset
        // scope.e is true only around the j call and is reset right after, so it does not stay set
        // for later placements through the same scope.
        scope.e = true
        scope.j(placeable, k7.a_2.n0(x), k7.a_2.n0(y), 0.0f)
        scope.e = false
        return Unit
    }

    /**
     * Handles id 24. Same placement as drawScrollbarLtr, except the offset comes from node.s.e()
     * or node.s.h() and x may be negated.
     */
    private fun drawScrollbarRtl(arg: Any?): Any? {
        val measureScope: h2.r_2 = capturedF as h2.r0_2
        val node = capturedG as v0.a0_2
        val placeable = capturedH as d1_2
        val scope = arg as c1_2
        val offset = if (measureScope.v()) {
            node.s.e().c((node.s.f as y0.e0_2).value)
        } else {
            node.s.h()
        }
        // Horizontal offsets are mirrored in right-to-left layouts
        val direction = if (j2.f_2.x(node).B == g3.m_2.Rtl && node.u == g1_2.Horizontal) -1.0f else 1.0f
        val orientation = node.u
        val x = if (orientation == g1_2.Horizontal) direction * offset else 0.0f
        val y = if (orientation != g1_2.Vertical) 0.0f else offset
        scope.e = true
        scope.j(placeable, k7.a_2.n0(x), k7.a_2.n0(y), 0.0f)
        scope.e = false
        return Unit
    }

    /**
     * Handles id 25. It scrolls by the frame's delta through the drag scope and, when less was
     * used than requested, cancels continuation with a CancellationException. logic.u sets the
     * sign, so the delta goes in with that sign and the consumed amount comes back in the caller's
     * direction.
     */
    private fun cancelScrollAnimation(arg: Any?): Any? {
        val logic = capturedF as w.r_2
        val continuation = capturedG as t7.v0_2
        val dragScope = capturedH as w.d2_2
        val delta = arg as Float
        val sign = if (logic.u) 1.0f else -1.0f
        val scaled = sign * delta
        val scrollLogic = logic.t
        val offset = scrollLogic.e(scrollLogic.h(scaled))
        val scope = dragScope.a
        val consumed = scrollLogic.g(scrollLogic.e(scope.c(scope.k, offset, 1))) * sign
        // abs makes the check work in both directions: a delta of 10 or -10 with only 6 used
        // cancels, while 10 used lets the animation go on.
        if (abs(consumed) < abs(delta)) {
            val exception = CancellationException(
                "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
            )
            exception.initCause(null)
            continuation.c(exception)
        }
        return Unit
    }

    /**
     * Handles id 26. It turns the animation's absolute value into a per-frame delta by subtracting
     * previous.element, scrolls by that delta, then stores the new absolute value in previous.
     * velocity.element is set from animation.a.b applied to animation.f.
     */
    private fun updateScrollOffset(arg: Any?): Any? {
        val previous = capturedF as Ref.FloatRef
        val scrollScope = capturedG as w.o1_2
        val velocity = capturedH as Ref.FloatRef
        val animation = arg as s.i
        val delta = (animation.e.value as Number).toFloat() - previous.element
        val consumed = scrollScope.a(delta)
        // previous is updated after the scroll, so the next frame's delta is measured from this
        // frame's value even if the scroll used only part of it.
        previous.element = (animation.e.value as Number).toFloat()
        velocity.element = (animation.a.b.invoke(animation.f) as Number).toFloat()
        // If the value goes from 80 to 100, the delta is 20; if scrollScope.a returns 12, the gap
        // of 8 is above 0.5, so animation.a() is called, while gaps of 0.5 or less are ignored.
        if (abs(delta - consumed) > 0.5f) {
            animation.a()
        }
        return Unit
    }

    /**
     * Handles id 27. It adds the final change to tracker, works out the velocity capped by the
     * maximum fling value on both axes, clears both axis trackers and tracker.c, then sends the
     * velocity to draggable.y if that is not null.
     */
    private fun onDragEnd(arg: Any?): Any? {
        val tracker = capturedF as e2.d_2
        val yTracker = tracker.b
        val xTracker = tracker.a
        val node = capturedG as d2.y_2
        val draggable = capturedH as o0_2
        k7.a_2.B(tracker, arg as d2.u_2, 0L)
        val pointerNode = node as d2.h0_2
        val maxFling = j2.f_2.x(pointerNode).C.a()
        val maximumVelocity = b6.a_2.T(maxFling, maxFling)
        // The negated > 0 checks also catch NaN, so a NaN or non-positive maximum on either axis
        // triggers the message.
        if (!(g3.q_2.b(maximumVelocity) > 0.0f) || !(g3.q_2.c(maximumVelocity) > 0.0f)) {
            g2.a_2.b("maximumVelocity should be a positive value. You specified=" + g3.q_2.g(maximumVelocity))
        }
        // The velocity is read before the trackers are reset below, so it uses the samples of this
        // drag; the next drag starts with empty trackers.
        val velocity = b6.a_2.T(xTracker.b(g3.q_2.b(maximumVelocity)), yTracker.b(g3.q_2.c(maximumVelocity)))
        // Reset both axis trackers
        w6.l_2.J(xTracker.d)
        xTracker.e = 0
        w6.l_2.J(yTracker.d)
        yTracker.e = 0
        tracker.c = 0L
        val channel = draggable.y
        if (channel != null) {
            // NaN components become 0 before sending, so no NaN reaches the channel; a vertical
            // NaN is handled the same way.
            val vx = if (g3.q_2.b(velocity).isNaN()) 0.0f else g3.q_2.b(velocity)
            val vy = if (!g3.q_2.c(velocity).isNaN()) g3.q_2.c(velocity) else 0.0f
            channel.o(w.b0_2(b6.a_2.T(vx, vy)))
        }
        return Unit
    }

    /**
     * Ids 0–10, 12 and 13 run inline; 11 and 14–27 forward to the helpers; every other id,
     * including negative ones, runs the focus branch at the end.
     */
    override fun invoke(arg: Any?): Any? {
        return when (switchId) {
            // Adds entry to backStack and returns a DisposeLambda (id 0) capturing navigator,
            // entry and backStack.
            0 -> {
                val backStack = capturedF as i1.t_2<z4.j_2>
                val entry = capturedG as z4.j_2
                val navigator = capturedH as DialogHostNavigator
                backStack.add(entry)
                DisposeLambda(navigator, entry, backStack, 0)
            }
            // Registers callback with the dispatcher for owner and returns d.c_2 tagged 1 around
            // the same callback; id 2 differs only in the callback type and the tag.
            1 -> {
                val dispatcher = capturedF as c.f0_2
                val owner = capturedG as androidx.lifecycle.u_2
                val callback = capturedH as d.e_2
                dispatcher.a(owner, callback)
                d.c_2(1, callback)
            }
            2 -> {
                val dispatcher = capturedF as c.f0_2
                val owner = capturedG as androidx.lifecycle.u_2
                val callback = capturedH as d.l_2
                dispatcher.a(owner, callback)
                d.c_2(2, callback)
            }
            // Builds the text shown for one measurement. Among units it takes the first entry
            // whose genre is "indicateurs" and whose projetId equals profileKey, then, in its
            // contenu.series, the first series whose cle equals mesure.cle, and yields that
            // series' libelle and unite.
            3 -> {
                val units = capturedF as List<i8.y_2>
                val profileKey = capturedG as String
                val fileUnits = capturedH as List<*>
                val mesure = arg as Mesure
                val key = mesure.cle
                val unit = units.firstNotNullOfOrNull { u ->
                    val id = (u["genre"] as? i8.c0_2)?.let { if (it is i8.v_2) null else it.a() }
                    if (id != "indicateurs") return@firstNotNullOfOrNull null
                    val projetId = (u["projetId"] as? i8.c0_2)?.let { if (it is i8.v_2) null else it.a() }
                    if (projetId != profileKey) return@firstNotNullOfOrNull null
                    val contenu = u["contenu"] as? i8.y_2
                    val series = (contenu?.get("series") as? i8.e_2)?.e ?: return@firstNotNullOfOrNull null
                    series.firstNotNullOfOrNull { sr ->
                        val serie = sr as? i8.y_2 ?: return@firstNotNullOfOrNull null
                        val cle = (serie["cle"] as? i8.c0_2)?.let { if (it is i8.v_2) null else it.a() }
                        if (cle != key) return@firstNotNullOfOrNull null
                        val libelle = (serie["libelle"] as? i8.c0_2)?.let { if (it is i8.v_2) null else it.a() }
                        val unite = (serie["unite"] as? i8.c0_2)?.let { if (it is i8.v_2) null else it.a() }
                        Serie(libelle, unite)
                    }
                }
                // The unit comes from mesure.unite first, then from the matched series, and is
                // empty otherwise.
                val unitStr = mesure.unite ?: unit?.unite ?: ""
                // The label prefix appears only when fileUnits holds more than one element; it
                // falls back to mesure.cle and always ends with a space.
                val label = if (fileUnits.size > 1) "${unit?.libelle ?: mesure.cle} " else ""
                // Units longer than 3 characters are not joined to the number; they are added at
                // the end, and only when there is no label.
                val unitDisplay = if (unitStr.length <= 3) unitStr else ""
                // NaN and infinite values fail the takeIf because abs of them is not ≤
                // Double.MAX_VALUE, so they show the localized "Aucune"/"None", like a null value
                // does.
                val value = mesure.valeur?.takeIf { abs(it) <= Double.MAX_VALUE }?.let {
                    // Precision is 2 below 10, 1 below 100 and 0 otherwise: 3.14 gets 2, 57.3 gets
                    // 1 and 1234 gets 0; negative values are measured by abs.
                    val precision = abs(it).let { n ->
                        when {
                            n < 10.0 -> 2
                            n < 100.0 -> 1
                            else -> 0
                        }
                    }
                    FormatUtils.formatNumber(it, precision).let { vu ->
                        if (unitDisplay.isEmpty() || unitDisplay.length > 3) vu
                        else vu + (if (unitDisplay == "%" && LanguageSettings.isEnglish) "" else " ") + unitDisplay
                    }
                } ?: LocalizedText.localized("Aucune", "None")
                // Two fileUnits, libelle "Poids", unite "kg" and valeur 72.456 give "Poids " +
                // formatNumber(72.456, 1) + " kg"; one fileUnit and unite "mmHg" give
                // formatNumber(...) + " mmHg".
                label + value + (if (unitStr.length > 3 && label.isEmpty()) " $unitStr" else "")
            }
            // expanded takes the new value as it is, and selectedItem takes its text.
            // onSelectDropdown runs only when that text differs from the one held before, so
            // picking the same item again does not call it.
            4 -> {
                val onSelectDropdown = capturedF as (Any?) -> Any?
                val expanded = capturedG as x0_2<Any?>
                val selectedItem = capturedH as x0_2<Any?>
                val newValue = arg as z2.x_2
                expanded.value = newValue
                val unchanged = selectedItem.value as String? == newValue.a.f
                val text = newValue.a
                selectedItem.value = text.f
                if (!unchanged) {
                    onSelectDropdown(text.f)
                }
                Unit
            }
            // Draws nothing when layoutState.d() is null. Otherwise it paints at most one
            // highlight, checking the range in layoutState.A first, then the one in layoutState.B,
            // then textFieldValue.b, and then paints the text.
            5 -> {
                val unspecifiedStyle = f3.n_2.a
                val layoutState = capturedF as a1_2
                val textFieldValue = capturedG as z2.x_2
                val drawColorProvider = capturedH as z2.q_2
                val scope = arg as t1.d_2
                val layoutResult = layoutState.d()
                if (layoutResult != null) {
                    val canvas = scope.I().f()
                    val highlight = (layoutState.A.value as n0_2).a
                    val sel = (layoutState.B.value as n0_2).a
                    val textLayout = layoutResult.a
                    val layoutInput = textLayout.a
                    val style = textLayout.b
                    val tr = layoutState.y
                    val tc = layoutState.z
                    // Each range end is mapped through drawColorProvider.q, and a range whose two
                    // ends map to the same offset paints nothing.
                    if (!n0_2.c(highlight)) {
                        tr.B(tc)
                        val lo = drawColorProvider.q(n0_2.f(highlight))
                        val hi = drawColorProvider.q(n0_2.e(highlight))
                        if (lo != hi) canvas.l(textLayout.h(lo, hi), tr)
                    } else if (!n0_2.c(sel)) {
                        val textColor = layoutInput.b.b()
                        // 16L is the unspecified color
                        val baseColor = if (textColor == 16L) r1.s_2.b else textColor
                        // The layoutState.B range uses a color made from baseColor with the factor
                        // 0.2 instead of tc.
                        tr.B(r1.s_2.b(r1.s_2.d(baseColor) * 0.2f, baseColor))
                        val lo = drawColorProvider.q(n0_2.f(sel))
                        val hi = drawColorProvider.q(n0_2.e(sel))
                        if (lo != hi) canvas.l(textLayout.h(lo, hi), tr)
                    } else if (!n0_2.c(textFieldValue.b)) {
                        tr.B(tc)
                        val range = textFieldValue.b
                        val lo = drawColorProvider.q(n0_2.f(range))
                        val hi = drawColorProvider.q(n0_2.e(range))
                        if (lo != hi) canvas.l(textLayout.h(lo, hi), tr)
                    }
                    val cs = textLayout.c
                    // The text is clipped when the laid-out width (high 32 bits of textLayout.c)
                    // is below style.d, when style.c is true, or when the height (low 32 bits) is
                    // below style.e, but never when layoutInput.f is 3.
                    val needsClip = ((cs shr 32).toInt() < style.d || style.c ||
                        (cs and 0xffffffffL).toInt() < style.e) && layoutInput.f != 3
                    if (needsClip) {
                        // The integer sizes are turned into float bit patterns and repacked with
                        // width high and height low, the same layout as the other packed pairs
                        // here.
                        val widthBits = (cs shr 32).toInt().toFloat().toRawBits().toLong()
                        val heightBits = (cs and 0xffffffffL).toInt().toFloat().toRawBits().toLong()
                        val clip = k7.a_2.p(0L, (heightBits and 0xffffffffL) or (widthBits shl 32))
                        // canvas.k() is matched by canvas.j() in the finally block, which runs
                        // even if the paint call throws, so the canvas is not left in the clipped
                        // state.
                        canvas.k()
                        r1.p_2.r(canvas, clip)
                    }
                    val spanStyle = layoutInput.b.a
                    // Missing span attributes fall back to f3.l_2.b, l0_2.d and t1.f_2.b, so the
                    // paint calls always get non-null values.
                    val td2 = spanStyle.m ?: f3.l_2.b
                    val foreground = spanStyle.a
                    val fs = spanStyle.n ?: l0_2.d
                    val sh = spanStyle.o_2 ?: t1.f_2.b
                    try {
                        // A non-null brush paints with foreground.a(), or 1.0 for the unspecified
                        // style; otherwise a plain color is used, r1.s_2.b when unspecified.
                        val brush = foreground.c()
                        if (brush != null) {
                            u2.p_2.j(style, canvas, brush, if (foreground !== unspecifiedStyle) foreground.a() else 1.0f, fs, td2, sh)
                        } else {
                            val color = if (foreground !== unspecifiedStyle) foreground.b() else r1.s_2.b
                            u2.p_2.i(style, canvas, color, fs, td2, sh)
                        }
                    } finally {
                        if (needsClip) canvas.j()
                    }
                }
                Unit
            }
            // Returns result unchanged unless skipCountdown was set by the previous call and
            // result.a is a u2.f0_2 whose b and c match lastSemanticsPaint. In that case it
            // returns a copy with the same b and c that carries canvasShadow, or a new u2.f0_2
            // when canvasShadow is null.
            6 -> {
                val skipCountdown = capturedF as Ref.BooleanRef
                val lastSemanticsPaint = capturedG as u2.e_2
                val canvasShadow = capturedH as u2.f0_2?
                val result = arg as u2.e_2
                var settled = result
                if (skipCountdown.element) {
                    val end = result.c
                    val start = result.b
                    if (result.a is u2.f0_2 &&
                        start == lastSemanticsPaint.b &&
                        end == lastSemanticsPaint.c
                    ) {
                        val ch = canvasShadow ?: u2.f0_2(
                            0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535
                        )
                        settled = u2.e_2(start, end, ch)
                    }
                }
                // This records whether the current result equals lastSemanticsPaint, so a
                // substitution can happen only on the call right after an equal result.
                skipCountdown.element = lastSemanticsPaint == result
                settled
            }
            // Converts data to a string with snapshotMap.i, gives it to the timer held in
            // requestId if there is one, then always to callbackHandler. requestId is read on each
            // call, so a value set after construction is used.
            7 -> {
                val snapshotMap = capturedF as u5.l_2
                val callbackHandler = capturedG as (Any?) -> Any?
                val requestId = capturedH as Ref.ObjectRef<*>
                val data = arg as List<*>
                val timer = requestId.element as z2.c0_2?
                val jsonString = snapshotMap.i(data)
                timer?.a(null, jsonString)
                callbackHandler(jsonString)
                Unit
            }
            // Most branches clear state.e.a first and act only when state.g.f is non-empty.
            // Branches 29–44 call a method or repeat an earlier branch and then call state.p().
            8 -> {
                val action = capturedF as s0_2
                val scrollCallback = capturedG as q1_2
                val mutexRef = capturedH as Ref.BooleanRef
                val state = arg as s0.i0_2
                // Branch numbers come from the key command's switch map
                when (p1_2.`$SwitchMap$h0$s0_2`[action.ordinal]) {
                    // Branches 1–3 only forward to scrollCallback.b and never touch state.
                    1 -> {
                        scrollCallback.b.d(false)
                    }
                    2 -> {
                        scrollCallback.b.o()
                    }
                    3 -> {
                        scrollCallback.b.f()
                    }
                    // When n0_2.c(state.f) is true this calls state.i(); otherwise both ends go to
                    // one end of state.f, n0_2.f when state.f() is true and n0_2.e when it is
                    // false. Branch 5 mirrors this with m() and the ends swapped.
                    4 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            if (n0_2.c(state.f)) {
                                state.i()
                            } else if (state.f()) {
                                val pos = n0_2.f(state.f)
                                state.q(pos, pos)
                            } else {
                                val pos = n0_2.e(state.f)
                                state.q(pos, pos)
                            }
                        }
                    }
                    5 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            if (n0_2.c(state.f)) {
                                state.m()
                            } else if (state.f()) {
                                val pos = n0_2.e(state.f)
                                state.q(pos, pos)
                            } else {
                                val pos = n0_2.f(state.f)
                                state.q(pos, pos)
                            }
                        }
                    }
                    // state.f() chooses between state.e() and state.d(), and a null result leaves
                    // the selection as it is; branch 7 swaps the two. The inner clear and length
                    // check repeat the outer ones.
                    6 -> {
                        val cache = state.e
                        cache.a = null
                        val text = state.g.f
                        if (text.length > 0) {
                            if (state.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.e()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.d()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            }
                        }
                    }
                    7 -> {
                        val cache = state.e
                        cache.a = null
                        val text = state.g.f
                        if (text.length > 0) {
                            if (state.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.d()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.e()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            }
                        }
                    }
                    8 -> {
                        state.l()
                    }
                    9 -> {
                        state.j()
                    }
                    // Branches 10–13 step state.c or state.i by -1 or +1 through state.g or
                    // state.h; a null current value does nothing.
                    10 -> {
                        if (state.g.f.length > 0) {
                            val current = state.c
                            if (current != null) {
                                val target = state.g(current, -1)
                                state.q(target, target)
                            }
                        }
                    }
                    11 -> {
                        if (state.g.f.length > 0) {
                            val current = state.c
                            if (current != null) {
                                val target = state.g(current, 1)
                                state.q(target, target)
                            }
                        }
                    }
                    12 -> {
                        if (state.g.f.length > 0) {
                            val current = state.i
                            if (current != null) {
                                val target = state.h(current, -1)
                                state.q(target, target)
                            }
                        }
                    }
                    13 -> {
                        if (state.g.f.length > 0) {
                            val current = state.i
                            if (current != null) {
                                val target = state.h(current, 1)
                                state.q(target, target)
                            }
                        }
                    }
                    14 -> {
                        state.o()
                    }
                    15 -> {
                        state.n()
                    }
                    // Branches 16 and 17 pick o() or n() by state.f(), in opposite orders.
                    16 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            if (state.f()) state.o() else state.n()
                        }
                    }
                    17 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            if (state.f()) state.n() else state.o()
                        }
                    }
                    // Branches 18 and 19 put both ends at 0 or at the text length; with "abc"
                    // branch 19 calls q(3, 3).
                    18 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            state.q(0, 0)
                        }
                    }
                    19 -> {
                        state.e.a = null
                        val text = state.g
                        if (text.f.length > 0) {
                            val end = text.f.length
                            state.q(end, end)
                        }
                    }
                    // Branches 20–25 differ only in the EditCommandLambda id (23–28); a null
                    // result of state.a sends nothing to scrollCallback.a.
                    20 -> state.a(EditCommandLambda(23))?.let { scrollCallback.a(it) }
                    21 -> state.a(EditCommandLambda(24))?.let { scrollCallback.a(it) }
                    22 -> state.a(EditCommandLambda(25))?.let { scrollCallback.a(it) }
                    23 -> state.a(EditCommandLambda(26))?.let { scrollCallback.a(it) }
                    24 -> state.a(EditCommandLambda(27))?.let { scrollCallback.a(it) }
                    25 -> state.a(EditCommandLambda(28))?.let { scrollCallback.a(it) }
                    // When scrollCallback.e is false, a newline goes to scrollCallback.a as one
                    // z2.a_2 with 1; otherwise the newline is not inserted and mutexRef takes the
                    // result of ime.f.r.b(mks).
                    26 -> {
                        if (!scrollCallback.e) {
                            scrollCallback.a(listOf(z2.a_2("\n", 1)))
                        } else {
                            val ime = scrollCallback.a.x
                            val mks = scrollCallback.l
                            mutexRef.element = ime.f.r.b(mks)
                        }
                    }
                    // Same as branch 26 for a tab, except that when scrollCallback.e is true
                    // mutexRef is set to false directly.
                    27 -> {
                        if (!scrollCallback.e) {
                            scrollCallback.a(listOf(z2.a_2("\t", 1)))
                        } else {
                            mutexRef.element = false
                        }
                    }
                    // q(0, length) covers the whole text; with "abc" that is q(0, 3).
                    28 -> {
                        state.e.a = null
                        val text = state.g
                        if (text.f.length > 0) {
                            state.q(0, text.f.length)
                        }
                    }
                    // Collapses both ends to the value held in the low 32 bits of state.f.
                    29 -> {
                        state.i()
                        state.p()
                    }
                    30 -> {
                        state.m()
                        state.p()
                    }
                    31 -> {
                        val cache = state.e
                        cache.a = null
                        val text = state.g.f
                        if (text.length > 0) {
                            if (state.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.e()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.d()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            }
                        }
                        state.p()
                    }
                    32 -> {
                        val cache = state.e
                        cache.a = null
                        val text = state.g.f
                        if (text.length > 0) {
                            if (state.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.d()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val next = state.e()
                                    if (next != null) {
                                        val pos = next.toInt()
                                        state.q(pos, pos)
                                    }
                                }
                            }
                        }
                        state.p()
                    }
                    33 -> {
                        state.l()
                        state.p()
                    }
                    34 -> {
                        state.j()
                        state.p()
                    }
                    35 -> {
                        state.o()
                        state.p()
                    }
                    36 -> {
                        state.n()
                        state.p()
                    }
                    37 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            if (state.f()) state.o() else state.n()
                        }
                        state.p()
                    }
                    38 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            if (state.f()) state.n() else state.o()
                        }
                        state.p()
                    }
                    39 -> {
                        if (state.g.f.length > 0) {
                            val current = state.c
                            if (current != null) {
                                val target = state.g(current, -1)
                                state.q(target, target)
                            }
                        }
                        state.p()
                    }
                    40 -> {
                        if (state.g.f.length > 0) {
                            val current = state.c
                            if (current != null) {
                                val target = state.g(current, 1)
                                state.q(target, target)
                            }
                        }
                        state.p()
                    }
                    41 -> {
                        if (state.g.f.length > 0) {
                            val current = state.i
                            if (current != null) {
                                val target = state.h(current, -1)
                                state.q(target, target)
                            }
                        }
                        state.p()
                    }
                    42 -> {
                        if (state.g.f.length > 0) {
                            val current = state.i
                            if (current != null) {
                                val target = state.h(current, 1)
                                state.q(target, target)
                            }
                        }
                        state.p()
                    }
                    43 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            state.q(0, 0)
                        }
                        state.p()
                    }
                    44 -> {
                        state.e.a = null
                        val text = state.g
                        if (text.f.length > 0) {
                            val end = text.f.length
                            state.q(end, end)
                        }
                        state.p()
                    }
                    45 -> {
                        state.e.a = null
                        if (state.g.f.length > 0) {
                            val anchor = (state.f and 0xffffffffL).toInt()
                            state.q(anchor, anchor)
                        }
                    }
                    46 -> {
                        // Undo: record the current value, then step back one entry
                        val um = scrollCallback.h
                        // The snapshot of state.h, g and f goes through um.a before the stack is
                        // read, so the entry removed below includes the current value.
                        um?.a(z2.x_2.a(state.h, state.g, state.f, 4))
                        val stack = scrollCallback.h
                        // Only when the top entry has a predecessor does the predecessor become
                        // the top; its text length comes off stack.c, the removed value goes on
                        // stack.b and the predecessor's value goes to scrollCallback.k. A single
                        // entry restores nothing.
                        if (stack != null) {
                            val entry = stack.a
                            val previous = entry?.f as b8.d_2?
                            val restoredText = if (entry != null && previous != null) {
                                stack.a = previous
                                stack.c -= (entry.g as z2.x_2).a.f.length
                                val current = entry.g as z2.x_2
                                val redo = stack.b
                                stack.b = b8.d_2(8, redo, current)
                                previous.g as z2.x_2
                            } else {
                                null
                            }
                            if (restoredText != null) {
                                scrollCallback.k.invoke(restoredText)
                            }
                        }
                    }
                    47 -> {
                        // Redo: move the next entry back onto the undo stack
                        val um = scrollCallback.h
                        // Takes the head of um.b, pushes its value onto um.a, adds its text length
                        // to um.c, which balances the subtraction in branch 46, and restores it;
                        // an empty um.b does nothing.
                        if (um != null) {
                            val entry = um.b
                            val restoredText = if (entry != null) {
                                um.b = entry.f as b8.d_2?
                                val current = entry.g as z2.x_2
                                val undo = um.a
                                um.a = b8.d_2(8, undo, current)
                                val count = um.c
                                um.c = current.a.f.length + count
                                entry.g as z2.x_2
                            } else {
                                null
                            }
                            if (restoredText != null) {
                                scrollCallback.k.invoke(restoredText)
                            }
                        }
                    }
                    // 48 and 49 are no-ops; any other branch number throws i5.c_2.
                    48, 49 -> {}
                    else -> throw i5.c_2()
                }
                Unit
            }
            // require fails with IllegalArgumentException naming the key when value is already
            // registered in itemIdentity. Otherwise value is removed from key.e, content is stored
            // under it, and a DisposeLambda (id 1) is returned.
            9 -> {
                val key = capturedF as h1.e_2
                val value = capturedG
                val content = capturedH as h1.i
                val itemIdentity = key.f
                require(!itemIdentity.b(value)) { "Key $value was used multiple times " }
                key.e.remove(value)
                itemIdentity.m(value, content)
                DisposeLambda(key, value, content, 1)
            }
            // Switches the agenda to AgendaMode.JOUR for context and highlight, then stores the
            // chosen day in date as LocalDate.toString text (ISO yyyy-MM-dd).
            10 -> {
                val context = capturedF as Context
                val highlight = capturedG as x0_2<Any?>
                val date = capturedH as x0_2<Any?>
                val day = arg as LocalDate
                AgendaNavigation.selectMode(context, highlight, AgendaMode.JOUR)
                date.value = day.toString()
                Unit
            }
            11 -> drawLoadingIndicator(arg)
            // Walks state.a by index and emits one entry per k0.d_2 and per k0.h_2, and adds
            // v.b_2.a to scope.a for each k0.f_2; items of other types are skipped.
            12 -> {
                val state = capturedF as k0.c_2
                val context = capturedG as Context?
                val menuState = capturedH as k0.g_2
                val scope = arg as v.f_2
                val sections = state.a
                val size = (sections as Collection<*>).size
                for (index in 0 until size) {
                    val item = (sections as List<*>)[index] as k0.b_2
                    if (item is k0.d_2) {
                        val label = m0.l_2(0, item)
                        // A k0.d_2 gets an icon only when item.c is non-zero.
                        val icon = if (item.c == 0) null else g1.e_2(-1930700965, IconLambda(5, item), true)
                        v.f_2.b(scope, label, icon, ClickLambda(19, item, menuState), 6)
                    } else if (item is k0.h_2) {
                        // Classification entries need API 28 or higher and a non-null context;
                        // otherwise they are left out, with no placeholder.
                        if (Build.VERSION.SDK_INT >= 28) {
                            if (context != null) {
                                val actionIndex = item.c
                                val classification = item.b
                                // A negative item.c uses the classification's own label and icon;
                                // otherwise item.c indexes classification.actions.
                                if (actionIndex < 0) {
                                    val label = m0.l_2(1, classification)
                                    val drawable = classification.icon
                                    val icon = if (drawable != null) {
                                        g1.e_2(-1123224187, IconLambda(6, drawable), true)
                                    } else {
                                        null
                                    }
                                    v.f_2.b(scope, label, icon, ClickLambda(20, context, classification), 6)
                                } else {
                                    val remoteAction = classification.actions[actionIndex]
                                    val isFirst = actionIndex == 0
                                    val label = m0.l_2(2, remoteAction)
                                    // A RemoteAction shows its icon when it is the first action or
                                    // when shouldShowIcon() returns true.
                                    val icon = if (!isFirst && !remoteAction.shouldShowIcon()) {
                                        null
                                    } else {
                                        g1.e_2(-1261173016, IconLambda(7, remoteAction), true)
                                    }
                                    v.f_2.b(scope, label, icon, androidx.lifecycle.v0_2(19, remoteAction), 6)
                                }
                            }
                        }
                    } else if (item is k0.f_2) {
                        scope.a.add(v.b_2.a)
                    }
                }
                Unit
            }
            // Any input that differs from initialValue sets showError to true. Nothing here sets
            // it back, so returning to the initial value leaves it true. onInputChange receives
            // every input.
            13 -> {
                val initialValue = capturedF as String
                val onInputChange = capturedG as (Any?) -> Any?
                val showError = capturedH as x0_2<Any?>
                val input = arg as String
                if (input != initialValue) {
                    showError.value = true
                }
                onInputChange(input)
                Unit
            }
            14 -> onNameChanged(arg)
            15 -> replaceMatchingItem(arg)
            16 -> onDateSelected(arg)
            17 -> updateSelectionState(arg)
            18 -> buildTextContextMenu(arg)
            19 -> observeLifecycle(arg)
            20 -> onSliderValueChanged(arg)
            21 -> launchSnapAnimation(arg)
            22 -> launchRequest(arg)
            23 -> drawScrollbarLtr(arg)
            24 -> drawScrollbarRtl(arg)
            25 -> cancelScrollAnimation(arg)
            26 -> updateScrollOffset(arg)
            27 -> onDragEnd(arg)
            else -> {
                // Default branch for every switchId that matches no other case.
                val errorManager = capturedF as PatientViewModel
                val editMode = capturedG as x0_2<Any?>
                val tagsInput = capturedH as x0_2<Any?>
                val focusState = arg as p1.q_2
                // Save the tags when the field loses focus while editing
                if (editMode.value as Boolean && !(focusState as p1.r_2).a()) {
                    val texte = tagsInput.value as String
                    val patient = (errorManager.uiState.value as PatientUiState).patient
                    if (patient != null) {
                        // Splitting on runs of whitespace turns "a  b" into "a" and "b" before
                        // q7.n_2.j1 with "#" is applied; results that are empty after that step
                        // are dropped.
                        val parsed = Regex("\\s+").split(texte)
                            .map { q7.n_2.j1("#", it) }
                            .filter { it.isNotEmpty() }
                        // List equality compares elements in order, so a reordering also counts as
                        // a change. The map passed to update holds only the "tags" key.
                        if (parsed != patient.tags) {
                            val map = LinkedHashMap<String, i8.m_2>()
                            map["tags"] = i8.e_2(parsed.map { i8.n_2.b(it) })
                            PatientViewModel.update(errorManager, i8.y_2(map))
                        }
                    }
                }
                // This runs after the save check, so the save used the edit mode from before this
                // event, and editMode then follows the new focus state.
                editMode.value = (focusState as p1.r_2).a()
                Unit
            }
        }
    }
}
