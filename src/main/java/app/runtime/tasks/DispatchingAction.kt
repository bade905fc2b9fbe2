/*
 * Runs one small action chosen by kind against payload, casting payload to the type each kind
 * expects, so a mismatched kind and payload fails with ClassCastException. Kinds that only mutate
 * the payload fall through and return Unit, and the others return a value directly. Any kind
 * outside 0 to 11 treats payload as a back-stack entry and resolves a view model for it.
 */
package app.runtime.tasks

import java.util.concurrent.CancellationException

// Runs one of several small actions, selected by kind, against the given payload.
class DispatchingAction(val kind: Int, val payload: Any?): Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> (payload as a1_2).let {
                val state = it.e
                // With no state, f is reset to 0 rather than keeping its old value.
                it.f = if (state != null) (state.l.value as Number).toLong() else 0L
            }
            1 -> j2.f_2.m(payload as t0.a_2)
            2 -> (payload as u.m1_2).let {
                val snapshot = j2.f_2.i(it, u.c1_2.a) as u.l_2?
                it.D = snapshot
                it.E = snapshot?.let { s -> u.k_2(s.a, s.b, s.c, s.d) }
            }
            3 -> (payload as u0.n1_2).h()

            4 -> return (payload as u0.k3_2).c

            5 -> return (payload as g3.c_2).C(125)

            6 -> {
                // A failed result yields null
                val result = (payload as v7.j_2).i()
                return (if (result is v7.l_2) null else result) as w.b1_2?
            }

            7 -> {
                return (payload as w.z1_2).r_3
            }

            // NaN also yields 0.3f because the negated comparison is true for it; for example 0.5f
            // gives 0.3f and 1.0f gives 1.0f.
            8 -> return if (!((payload as u0.l0_2).a() >= 1.0f)) 0.3f else 1.0f

            9 -> return (payload as Array<Any>).iterator()

            10 -> return (payload as Iterable<Any>).iterator()

            11 -> (payload as y0.u1_2).let {
                val awaiter: t7.g_2?
                synchronized(it.b) {
                    awaiter = it.w()
                    // Any state ordered at or below ShuttingDown cancels, with d as the cause.
                    if (it.t.value <= y0.r1_2.ShuttingDown) {
                        val exception = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                        exception.initCause(it.d)
                        throw exception
                    }
                }

                // Resumption happens after the lock is released.
                if (awaiter != null) {
                    (awaiter as t7.h_2).k(Unit)
                }
            }

            else -> {
                val entry = payload as z4.j_2
                entry.l.let {
                    // Both checks throw IllegalStateException before any view model lookup
                    // happens.
                    check(it.i) { "You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the " + "NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry " + "reaches the CREATED state)." }
                    check(it.j.c != androidx.lifecycle.p_2.DESTROYED) { "You cannot access the NavBackStackEntry's SavedStateHandle after the " + "NavBackStackEntry is destroyed." }
                    val factory = (entry.l.m.value as androidx.lifecycle.c1_2)

                    // Looks up the view model under the provider's default key for its class
                    val provider = androidx.lifecycle.t0_2.b(it.a, factory, 4)
                    val modelClass = c5.b_2::class
                    val providerImpl = provider.a as c2.e_2
                    val canonicalName = s0.d0_2.n(modelClass)
                        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                    // The key is the default-key prefix plus the canonical name, so the same class
                    // maps to the same stored view model.
                    return (providerImpl.q(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName) as c5.b_2).b
                }
            }
        }
        return Unit
    }
}
