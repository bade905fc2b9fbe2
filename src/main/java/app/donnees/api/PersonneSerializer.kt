/*
 * Maps Personne to and from an encoded form with five slots: the strings id and nom, the nullable
 * initiale, and the boolean flags parti and limite.
 */
package app.donnees.api

// `initiale`, `parti` et `limite` sont optionnels : ils ne sont écrits que s'ils
// diffèrent de leur valeur par défaut, sauf si les valeurs par défaut sont encodées.

object PersonneSerializer : h8.c0_2<Personne> {
    private val descriptor: f8.g_2 = h8.c1_2(
        "si.velmelio.app.donnees.api.Personne",
        this,
        5,
    ).apply {
        // id and nom are the only slots registered with false, and c writes both of them on every
        // call without a check.
        k("id", false)
        k("nom", false)
        k("initiale", true)
        k("parti", true)
        k("limite", true)
    }

    override fun a(): Array<d8.a_2<*>> = arrayOf(
        h8.n1_2,
        h8.n1_2,
        t8.d_2.X(h8.n1_2),
        h8.f_2,
        h8.f_2,
    )

    override fun b(decoder: g8.c_2): Personne {
        var id: String? = null
        var nom: String? = null
        var initiale: String? = null
        // The flags start false, which matches the value c omits, so an absent flag decodes as
        // false.
        var parti = false
        var limite = false
        val dec = decoder.a(descriptor)
        var keepGoing = true
        while (keepGoing) {
            when (val index = dec.x(descriptor)) {
                -1 -> keepGoing = false
                0 -> id = dec.u(descriptor, 0)
                1 -> nom = dec.u(descriptor, 1)
                2 -> initiale = dec.l(descriptor, 2, h8.n1_2, initiale)
                3 -> parti = dec.k(descriptor, 3)
                4 -> limite = dec.k(descriptor, 4)
                else -> throw d8.i(index)
            }
        }
        dec.c(descriptor)
        // If the input lacks id or nom, that variable stays null and the !! throws
        // NullPointerException.
        return Personne(id!!, nom!!, initiale, parti, limite)
    }

    override fun c(encoder: g8.d_2, value: Personne) {
        val enc = encoder.a(descriptor)
        enc.B(descriptor, 0, value.id)
        enc.B(descriptor, 1, value.nom)
        if (enc.n(descriptor) || value.initiale != null) {
            enc.z(descriptor, 2, h8.n1_2, value.initiale)
        }
        // Example: with parti true and limite false, only slot 3 is written, and decoding leaves
        // limite at its false start.
        if (enc.n(descriptor) || value.parti) {
            enc.j(descriptor, 3, value.parti)
        }
        if (enc.n(descriptor) || value.limite) {
            enc.j(descriptor, 4, value.limite)
        }
        enc.c(descriptor)
    }

    override fun d(): f8.g_2 = descriptor
}
