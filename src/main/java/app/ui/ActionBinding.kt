/*
 * Builds an a5.h_2 destination through the z4.v_2 builder: b() creates it from scope and factory,
 * and a() takes the built result and copies the four callbacks onto its k, l, m and n fields.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui

class ActionBinding(
    val scope: a5.i,
    route: kotlin.jvm.internal.e_2,
    val factory: g1.e_2,
) : z4.v_2(scope, route, emptyMap()) {
    var callbackA: Function1<Any?, Any?>? = null
    var callbackB: Function1<Any?, Any?>? = null
    var callbackC: Function1<Any?, Any?>? = null
    var callbackD: Function1<Any?, Any?>? = null

    override fun a(): z4.u_2 {
        val destination = super.a() as a5.h_2
        destination.k = callbackA
        destination.l = callbackB
        destination.m = callbackC
        destination.n = callbackD
        return destination
    }

    override fun b(): z4.u_2 = a5.h_2(scope, factory)
}
