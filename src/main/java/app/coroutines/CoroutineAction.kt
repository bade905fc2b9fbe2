/*
 * Runs one of three suspendable bodies, picked by variant, as a resumable state machine. invoke
 * copies the instance through g with the f0_2 scope as receiver, then j runs the body. Whenever a
 * call returns COROUTINE_SUSPENDED, the body saves its locals in receiver, firstSlot and
 * secondSlot and its resume point in label, so the next j call continues from there. Variant 0
 * follows changes matching a first down until a threshold is passed, then may request focus and
 * invokes node.u. Variant 1 sends one awaited event to d_2.z or d_2.B. Variant 2 loops over events
 * and reacts to d values 4 and 5.
 */
package app.coroutines

import a1_2
import b7.i
import d.k_2
import d2.f0_2
import d2.m_2
import d2.n_2
import d2.t_2
import h0.l1_2
import i7.e_2
import j2.f_2
import k1.q_2
import app.coroutines.b_2
import p1.l_2
import p1.s_2
import t7.u_2
import t7.w_2
import t8.d_2
import u0.l4_2
import v6.y_2
import w.q2_2

/**
 * The copy made by g owns the mutable label and slots, while variant and captured stay fixed for
 * that copy.
 */
class CoroutineAction : i, e_2 {
    /**
     * Holds the resume point of the running body, where 0 means not yet started; a value the
     * current variant does not handle makes j throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Holds the value handed to g, which invoke always makes the f0_2 scope; bodies write it back
     * before each suspension, and variant 1 clears it before its final call.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Set to 0 by the b_2 constructor, 1 by the k_2/a1_2/l1_2 one and 2 by the u_2/l4_2 one; g and
     * j treat any value other than 0 and 1 as 2.
     */
    @JvmField
    val variant: Int

    /**
     * In variants 1 and 2 this holds the k_2 or u_2 constructor argument; variant 0 reuses it to
     * keep down across suspensions.
     */
    @JvmField
    var firstSlot: Any? = null

    /**
     * In variant 1 this holds the a1_2 argument; variants 0 and 2 reuse it for the current pass,
     * and variant 0 sets it to null from label 3 on.
     */
    @JvmField
    var secondSlot: Any? = null

    /**
     * Holds the per-variant object that j reads but never replaces: the b_2 node, the l1_2 handler
     * or the l4_2 target.
     */
    @JvmField
    val captured: Any?

    constructor(primaryHandler: k_2, primaryState: a1_2, fallbackHandler: l1_2, completion: z6.c_2?) : super(2, completion) {
        // Variant 1's body never writes firstSlot or secondSlot, so they still hold these values
        // when d_2.z reads them.
        variant = 1
        firstSlot = primaryHandler
        secondSlot = primaryState
        captured = fallbackHandler
    }

    /**
     * Only captured is set here; both slots stay null until the body stores down and pass in them.
     */
    constructor(node: b_2, completion: z6.c_2?) : super(2, completion) {
        variant = 0
        captured = node
    }

    /**
     * firstSlot keeps the u_2 value, which is read each time an event with d equal to 4 arrives;
     * secondSlot gets pass on the first j call.
     */
    constructor(coroutineScope: u_2, target: l4_2, completion: z6.c_2?) : super(2, completion) {
        variant = 2
        firstSlot = coroutineScope
        captured = target
    }

    /**
     * Builds a new instance of the same variant from this one's constructor values and the new
     * completion, then stores value as its receiver; label starts at 0, so the copy runs its body
     * from the start.
     */
    override fun g(value: Any?, completion: z6.c_2): z6.c_2 {
        when (variant) {
            0 -> {
                val created = CoroutineAction(captured as b_2, completion)
                created.receiver = value
                return created
            }
            1 -> {
                val created = CoroutineAction(firstSlot as k_2, secondSlot as a1_2, captured as l1_2, completion)
                created.receiver = value
                return created
            }
            else -> {
                val created = CoroutineAction(firstSlot as u_2, captured as l4_2, completion)
                created.receiver = value
                return created
            }
        }
    }

    /**
     * Each branch runs a new copy from label 0, with y_2.a as the first result. Variant 2 ignores
     * the outcome and always returns COROUTINE_SUSPENDED, which matches its body, since that body
     * can only return that marker.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val variant = this.variant
        val scope = value as f0_2
        val continuation = completion as z6.c_2
        when (variant) {
            0 -> return (g(scope, continuation) as CoroutineAction).j(y_2.a)
            1 -> return (g(scope, continuation) as CoroutineAction).j(y_2.a)
            else -> {
                (g(scope, continuation) as CoroutineAction).j(y_2.a)
                return a7.a_2.COROUTINE_SUSPENDED
            }
        }
    }

    /**
     * Each branch first switches on label. State 0 starts the body. Higher states apply s2.b_2.o
     * to result, treat it as the value of the call that suspended, and fall through into the steps
     * after that call.
     */
    override fun j(result: Any?): Any? {
        when (this.variant) {
            0 -> {
                val node = captured as b_2
                val suspended: Any? = a7.a_2.COROUTINE_SUSPENDED
                // Labels 1, 2 and 3 mark suspension in q2_2.b, in the scope.a loop with pass, and
                // in the scope.a loop with n_2.Initial; the state <= n checks below skip steps
                // already done.
                val state = this.label
                val scope: f0_2
                lateinit var down: d2.u_2
                lateinit var pass: n_2
                var awaited: Any?
                when (state) {
                    0 -> {
                        s2.b_2.o(result)
                        scope = receiver as f0_2
                        receiver = scope
                        this.label = 1
                        // Awaits the first change through q2_2.b with true and n_2.Initial; if the
                        // call returns without suspending, awaited already holds the change and
                        // the code below runs in the same call.
                        awaited = q2_2.b(scope, true, n_2.Initial, this)
                        if (awaited === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        scope = receiver as f0_2
                        s2.b_2.o(result)
                        awaited = result
                    }
                    // Resuming inside the tracking loop needs down and pass restored from the
                    // slots, because this call does not pass through the code that first set them.
                    2 -> {
                        pass = secondSlot as n_2
                        down = firstSlot as d2.u_2
                        scope = receiver as f0_2
                        s2.b_2.o(result)
                        awaited = result
                    }
                    // Only down is needed from here on; pass was set to null before this
                    // suspension.
                    3 -> {
                        down = firstSlot as d2.u_2
                        scope = receiver as f0_2
                        s2.b_2.o(result)
                        awaited = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only states 0 and 1 reach this; a down whose i is neither 3 nor 4 ends the body
                // at once with y_2.a.
                if (state <= 1) {
                    down = awaited as d2.u_2
                    val type = down.i
                    val position = down.c
                    if (type != 3 && type != 4) {
                        return y_2.a
                    }
                    // Whether the down position lies inside the scope's bounds
                    val xBits = (position shr 32).toInt()
                    // x and y are float bits in the high and low halves of position, while the
                    // limits are the integer halves of scope.j.B. With B holding 100 and 50, x 120
                    // and y 10 fails on x, and any negative coordinate also fails.
                    val yBits = (position and 0xffffffffL).toInt()
                    val inBounds = Float.fromBits(xBits) >= 0.0f && Float.fromBits(xBits) < (scope.j.B shr 32).toInt() &&
                        Float.fromBits(yBits) >= 0.0f && Float.fromBits(yBits) < (0xffffffffL and scope.j.B).toInt()
                    // Main is used only when node.v is false and down lies outside those bounds;
                    // every other case uses Initial.
                    pass = if (!node.v && !inBounds) n_2.Main else n_2.Initial
                    receiver = scope
                    firstSlot = down
                    secondSlot = pass
                    // label, receiver and both slots are set before scope.a, so a resume finds
                    // down and pass in place.
                    this.label = 2
                    awaited = scope.a(pass, this)
                    if (awaited === suspended) {
                        return suspended
                    }
                }
                if (state <= 2) {
                    var change: d2.u_2? = null
                    while (true) {
                        val event = awaited as m_2
                        val changes = event.a as List<*>
                        val count = changes.size
                        var match: d2.u_2? = null
                        var index = 0
                        while (index < count) {
                            val item = changes[index] as d2.u_2
                            // A match must not report b(), must have an a equal to down.a by
                            // t_2.d, and must have d set; the first such change in list order is
                            // taken.
                            if (!item.b() && t_2.d(item.a, down.a) && item.d) {
                                match = item
                                break
                            }
                            index++
                        }
                        change = match
                        // Tracking gives up with change null if nothing matches, if change.b minus
                        // down.b has reached scope.j().c(), or if event.b is 2. For example, with
                        // down.b 100, c() 500 and change.b 650, the gap of 550 is at least 500, so
                        // tracking ends.
                        if (change == null || change.b - down.b >= scope.j().c() || event.b == 2) {
                            change = null
                            break
                        }
                        // Once the q1.b_2 value for change.c and down.c exceeds scope.j().e(), the
                        // loop stops with change kept, and this is the only way to reach the
                        // action below; otherwise the body waits for another event in the same
                        // pass.
                        if (q1.b_2.c(q1.b_2.d(change.c, down.c)) > scope.j().e()) {
                            break
                        }
                        receiver = scope
                        firstSlot = down
                        secondSlot = pass
                        this.label = 2
                        awaited = scope.a(pass, this)
                        if (awaited === suspended) {
                            return suspended
                        }
                    }
                    // A null change means one of the give-up conditions was met, so nothing is
                    // invoked.
                    if (change == null) {
                        return y_2.a
                    }
                    if (!node.v) {
                        // Request focus on the first focus target found from this node or among its children
                        val direction = l_2.h
                        // The search starts at node.e. An s_2 gets S0 when O0().a is set, and
                        // otherwise gets p1.f_2.i with 7 and l_2.h; handling one s_2 ends the
                        // whole search.
                        var current: q_2? = node.e
                        var stack: a1.e_2<q_2>? = null
                        while (true) {
                            // Once no candidate remains, the search moves to the children of
                            // node.e; if r_3 is false, g2.a_2.b is first called with the message.
                            if (current == null) {
                                if (!node.e.r_3) {
                                    g2.a_2.b("visitChildren called on an unattached node")
                                }
                                // branches starts with node.e.j if it exists, and otherwise with
                                // whatever f_2.b adds for node.e.
                                val branches = a1.e_2(arrayOfNulls<q_2>(16))
                                val self = node.e
                                val child = self.j
                                if (child == null) {
                                    f_2.b(branches, self)
                                } else {
                                    branches.b(child)
                                }
                                // Each round removes the last entry. An entry without bit 0x400 in
                                // h is passed to f_2.b. For an entry with the bit, its j chain is
                                // scanned for entries with 0x400 in g, and each of those is
                                // checked by the same s_2 and j2.m_2 rules as above.
                                outer@ while (true) {
                                    var size = branches.g
                                    if (size == 0) {
                                        break
                                    }
                                    size--
                                    val removed = branches.k(size)
                                    if ((removed.h and 0x400) == 0) {
                                        f_2.b(branches, removed)
                                        continue
                                    }
                                    var next: q_2? = removed
                                    inner@ while (true) {
                                        if (next == null) {
                                            continue@outer
                                        }
                                        if ((next.g and 0x400) != 0) {
                                            var nested: a1.e_2<q_2>? = null
                                            while (next != null) {
                                                if (next is s_2) {
                                                    if (next.O0().a) {
                                                        s_2.S0(next)
                                                    } else {
                                                        p1.f_2.i(next, 7, direction)
                                                    }
                                                    break@inner
                                                }
                                                if ((next.g and 0x400) != 0 && next is j2.m_2) {
                                                    var delegate: q_2? = next.t
                                                    var found = 0
                                                    while (delegate != null) {
                                                        if ((delegate.g and 0x400) != 0) {
                                                            if (++found == 1) {
                                                                next = delegate
                                                            } else {
                                                                if (nested == null) {
                                                                    nested = a1.e_2(arrayOfNulls<q_2>(16))
                                                                }
                                                                if (next != null) {
                                                                    nested.b(next)
                                                                    next = null
                                                                }
                                                                nested.b(delegate)
                                                            }
                                                        }
                                                        delegate = delegate.j
                                                    }
                                                    if (found == 1) {
                                                        continue
                                                    }
                                                }
                                                // Further candidates come from f_2.f(nested), in the
                                                // same way stack feeds the outer search; when it
                                                // yields null, the scan goes back to branches.
                                                next = f_2.f(nested)
                                            }
                                            continue@outer
                                        }
                                        next = next.j
                                    }
                                    break
                                }
                                break
                            }
                            if (current is s_2) {
                                if (current.O0().a) {
                                    s_2.S0(current)
                                } else {
                                    p1.f_2.i(current, 7, direction)
                                }
                                break
                            }
                            // A j2.m_2 with bit 0x400 in g is looked through. If exactly one
                            // delegate in its t chain has the bit, current moves straight to it.
                            // If two or more do, current and every such delegate are pushed on
                            // stack, and the next candidate comes from f_2.f(stack).
                            if ((current.g and 0x400) != 0 && current is j2.m_2) {
                                var delegate: q_2? = current.t
                                var found = 0
                                while (delegate != null) {
                                    if ((delegate.g and 0x400) != 0) {
                                        if (++found == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = a1.e_2(arrayOfNulls<q_2>(16))
                                            }
                                            if (current != null) {
                                                stack.b(current)
                                                current = null
                                            }
                                            stack.b(delegate)
                                        }
                                    }
                                    delegate = delegate.j
                                }
                                if (found == 1) {
                                    continue
                                }
                            }
                            current = f_2.f(stack)
                        }
                    }
                    // node.u is invoked and change.a() is called on the match before the body
                    // waits again.
                    node.u.invoke()
                    change.a()
                    receiver = scope
                    firstSlot = down
                    secondSlot = null
                    // From here on, secondSlot is null and the Initial pass is used, whichever
                    // pass tracking ran with.
                    this.label = 3
                    awaited = scope.a(n_2.Initial, this)
                    if (awaited === suspended) {
                        return suspended
                    }
                }
                // Consume the remaining events of the same pointer
                while (true) {
                    // Uses the same match rule as the tracking loop. Each match gets a() and the
                    // body waits again; an event with no match ends the body with y_2.a.
                    val changes = (awaited as m_2).a as List<*>
                    val count = changes.size
                    var match: d2.u_2? = null
                    var index = 0
                    while (index < count) {
                        val item = changes[index] as d2.u_2
                        if (!item.b() && t_2.d(item.a, down.a) && item.d) {
                            match = item
                            break
                        }
                        index++
                    }
                    if (match == null) {
                        break
                    }
                    match.a()
                    receiver = scope
                    firstSlot = down
                    secondSlot = null
                    this.label = 3
                    awaited = scope.a(n_2.Initial, this)
                    if (awaited === suspended) {
                        return suspended
                    }
                }
                return y_2.a
            }
            // Label 1 waits on d_2.u. Labels 2 and 3 follow the final d_2.z and d_2.B calls, so
            // resuming there only applies s2.b_2.o and returns.
            1 -> {
                val suspended: Any? = a7.a_2.COROUTINE_SUSPENDED
                val state = this.label
                val scope: f0_2
                val awaited: Any?
                when (state) {
                    0 -> {
                        s2.b_2.o(result)
                        scope = receiver as f0_2
                        receiver = scope
                        this.label = 1
                        awaited = d_2.u(scope, this)
                        if (awaited === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        scope = receiver as f0_2
                        s2.b_2.o(result)
                        awaited = result
                    }
                    2, 3 -> {
                        s2.b_2.o(result)
                        return y_2.a
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val event = awaited as m_2
                // d_2.z runs only when d_2.c0(event) holds, event.c shares a bit with 0x21, and no
                // change reports b(). If c0 holds but either check fails, no handler runs.
                if (d_2.c0(event) && (event.c and 0x21) != 0) {
                    val changes = event.a as List<*>
                    val count = changes.size
                    var index = 0
                    while (true) {
                        if (index >= count) {
                            val handler = firstSlot as k_2
                            val handlerState = secondSlot as a1_2
                            receiver = null
                            this.label = 2
                            // receiver is cleared because nothing after this call needs the scope;
                            // both slots were read before it.
                            if (d_2.z(scope, handler, handlerState, event, this) === suspended) {
                                return suspended
                            }
                            return y_2.a
                        }
                        if ((changes[index] as d2.u_2).b()) {
                            break
                        }
                        index++
                    }
                }
                // When d_2.c0(event) is false, the event goes to the captured l1_2 through d_2.B
                // instead.
                if (!d_2.c0(event)) {
                    val handler = captured as l1_2
                    receiver = null
                    this.label = 3
                    if (d_2.B(scope, handler, event, this) === suspended) {
                        return suspended
                    }
                }
                return y_2.a
            }
            else -> {
                // Only labels 0 and 1 exist. Label 0 sets pass to n_2.Main and makes the first
                // scope.a call; label 1 restores pass and scope from the slots.
                val target = captured as l4_2
                val suspended = a7.a_2.COROUTINE_SUSPENDED
                val state = this.label
                val pass: n_2
                val scope: f0_2
                var awaited: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    pass = secondSlot as n_2
                    scope = receiver as f0_2
                    s2.b_2.o(result)
                    awaited = result
                } else {
                    s2.b_2.o(result)
                    scope = receiver as f0_2
                    pass = n_2.Main
                    receiver = scope
                    secondSlot = pass
                    this.label = 1
                    awaited = scope.a(pass, this)
                    if (awaited === suspended) {
                        return suspended
                    }
                }
                do {
                    val event = awaited as m_2
                    // Only the first change of each event is checked, so its list must not be
                    // empty, and that change's i must be 2 before event.d is examined.
                    if (((event.a as List<*>)[0] as d2.u_2).i == 2) {
                        val eventType = event.d
                        if (eventType == 4) {
                            // When d is 4, w_2.s gets the u_2 from firstSlot and a new v0.t_2
                            // built on target; when d is 5, target.a() is called; other values are
                            // ignored.
                            w_2.s(firstSlot as u_2, null, v0.t_2(target, null, 1), 3)
                        } else if (eventType == 5) {
                            target.a()
                        }
                    }
                    // The loop goes on while scope.a returns without suspending; once it suspends,
                    // the marker is returned and the next resume re-enters at label 1.
                    receiver = scope
                    secondSlot = pass
                    this.label = 1
                    awaited = scope.a(pass, this)
                } while (awaited !== suspended)
                return suspended
            }
        }
    }
}
