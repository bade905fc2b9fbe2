/*
 * Maps CleAPerso to and from an encoded form with three nullable strings: fin, le and par, at
 * slots 0, 1 and 2 of the descriptor. b fills each field as dec.x yields its index and builds the
 * object after calling dec.c. c writes the fields in slot order and ends with enc.c.
 */
package app.donnees.api

object CleAPersoSerializer : h8.c0_2<CleAPerso> {
    private val descriptor: f8.g_2 = h8.c1_2(
        "si.velmelio.app.donnees.api.CleAPerso",
        this,
        3,
    ).apply {
        k("fin", true)
        k("le", true)
        k("par", true)
    }

    override fun a(): Array<d8.a_2<*>> = arrayOf(
        t8.d_2.X(h8.n1_2),
        t8.d_2.X(h8.n1_2),
        t8.d_2.X(h8.n1_2),
    )

    override fun b(decoder: g8.c_2): CleAPerso {
        var fin: String? = null
        var le: String? = null
        var par: String? = null
        val dec = decoder.a(descriptor)
        var keepGoing = true
        while (keepGoing) {
            when (val index = dec.x(descriptor)) {
                -1 -> keepGoing = false
                0 -> fin = dec.l(descriptor, 0, h8.n1_2, fin)
                1 -> le = dec.l(descriptor, 1, h8.n1_2, le)
                2 -> par = dec.l(descriptor, 2, h8.n1_2, par)
                else -> throw d8.i(index)
            }
        }
        dec.c(descriptor)
        return CleAPerso(fin, le, par)
    }

    override fun c(encoder: g8.d_2, value: CleAPerso) {
        val enc = encoder.a(descriptor)
        // A null field is skipped unless enc.n returns true. For example, a value with only le set
        // writes just slot 1, and decoding that leaves fin and par null.
        if (enc.n(descriptor) || value.fin != null) {
            enc.z(descriptor, 0, h8.n1_2, value.fin)
        }
        if (enc.n(descriptor) || value.le != null) {
            enc.z(descriptor, 1, h8.n1_2, value.le)
        }
        if (enc.n(descriptor) || value.par != null) {
            enc.z(descriptor, 2, h8.n1_2, value.par)
        }
        enc.c(descriptor)
    }

    override fun d(): f8.g_2 = descriptor
}
