/*
 * Converts ApparenceServeur to and from an encoded form through three nullable string fields:
 * style, theme and densite. The descriptor fixes their slot order as 0 to 2, and both b and c use
 * that order. b handles indices in whatever order dec.x returns them. c writes the fields back in
 * slot order. A field missing from the input stays null, and c omits a null field unless enc.n
 * returns true.
 */
package app.donnees.api

object ApparenceServeurSerializer : h8.c0_2<ApparenceServeur> {
    private val descriptor: f8.g_2 = h8.c1_2(
        "si.velmelio.app.donnees.api.ApparenceServeur",
        this,
        3,
    ).apply {
        k("style", true)
        k("theme", true)
        k("densite", true)
    }

    override fun a(): Array<d8.a_2<*>> = arrayOf(
        t8.d_2.X(h8.n1_2),
        t8.d_2.X(h8.n1_2),
        t8.d_2.X(h8.n1_2),
    )

    override fun b(decoder: g8.c_2): ApparenceServeur {
        var style: String? = null
        var theme: String? = null
        var densite: String? = null
        val dec = decoder.a(descriptor)
        var keepGoing = true
        while (keepGoing) {
            // The loop runs until dec.x returns -1. Any index outside 0 to 2 throws d8.i with that
            // index.
            when (val index = dec.x(descriptor)) {
                -1 -> keepGoing = false
                0 -> style = dec.l(descriptor, 0, h8.n1_2, style)
                1 -> theme = dec.l(descriptor, 1, h8.n1_2, theme)
                2 -> densite = dec.l(descriptor, 2, h8.n1_2, densite)
                else -> throw d8.i(index)
            }
        }
        dec.c(descriptor)
        return ApparenceServeur(style, theme, densite)
    }

    override fun c(encoder: g8.d_2, value: ApparenceServeur) {
        val enc = encoder.a(descriptor)
        if (enc.n(descriptor) || value.style != null) {
            enc.z(descriptor, 0, h8.n1_2, value.style)
        }
        if (enc.n(descriptor) || value.theme != null) {
            enc.z(descriptor, 1, h8.n1_2, value.theme)
        }
        if (enc.n(descriptor) || value.densite != null) {
            enc.z(descriptor, 2, h8.n1_2, value.densite)
        }
        enc.c(descriptor)
    }

    override fun d(): f8.g_2 = descriptor
}
