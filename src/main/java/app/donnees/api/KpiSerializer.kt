/*
 * Maps Kpi to and from an encoded form with ten slots, from parametres at 0 to contacts at 9.
 * Nested objects use their own serializer objects. The three list slots draw lazily built
 * serializers from childSerializers by slot number. Decoding replaces each absent field with its
 * default instance or an empty list, and only aujourdhui and personnes may stay null. Encoding
 * skips any field equal to that default unless enc.n returns true, so a skipped field comes back
 * equal on decode.
 */
package app.donnees.api

object KpiSerializer : h8.c0_2<Kpi> {
    private val descriptor: f8.g_2 = h8.c1_2(
        "si.velmelio.app.donnees.api.Kpi",
        this,
        10,
    ).apply {
        k("parametres", true)
        k("periode", true)
        k("precedente", true)
        k("aujourdhui", true)
        k("flux", true)
        k("serie", true)
        k("maintenant", true)
        k("personnes", true)
        k("projets", true)
        k("contacts", true)
    }

    // The list serializers of serie (slot 5), personnes (7) and projets (8), built on first use;
    // the other slots are never read.
    private val childSerializers = List(10) { index ->
        lazy { ServiceProviderFactory(when (index) { 5 -> 3; 7 -> 4; else -> 5 }).invoke() as d8.a_2<*> }
    }

    /**
     * The array follows slot order. Slots 2 and 4 share FluxKpiSerializer, and slot 3 is a
     * nullable string. The lazy entries at 5, 7 and 8 are built here if no earlier call built
     * them.
     */
    override fun a(): Array<d8.a_2<*>> {
        // Slots 5, 7 and 8 come from childSerializers by field index. Slots 5 and 8 hold the
        // serie and projets lists. Slot 7 is wrapped as nullable because personnes may be null.
        val projetsSerializers = childSerializers
        return arrayOf(
            ParametresKpiSerializer,
            PeriodeKpiSerializer,
            FluxKpiSerializer,
            t8.d_2.X(h8.n1_2),
            FluxKpiSerializer,
            projetsSerializers[5].value,
            MaintenantKpiSerializer,
            t8.d_2.X(projetsSerializers[7].value),
            projetsSerializers[8].value,
            ContactsKpiSerializer,
        )
    }

    override fun b(decoder: g8.c_2): Kpi {
        // Slots 5, 7 and 8 are read through the same lazy entries as in a and c, so each list
        // serializer is built at most once.
        val projetsSerializers = childSerializers
        var parametres: ParametresKpi? = null
        var periode: PeriodeKpi? = null
        var precedente: FluxKpi? = null
        var aujourdhui: String? = null
        var flux: FluxKpi? = null
        var serie: List<PointKpi>? = null
        var maintenant: MaintenantKpi? = null
        var personnes: List<PersonneKpi>? = null
        var projets: List<ProjetKpi>? = null
        var contacts: ContactsKpi? = null
        val dec = decoder.a(descriptor)
        var keepGoing = true
        while (keepGoing) {
            // Fields may arrive in any order: -1 ends the loop, and an index above 9 throws d8.i.
            // Slot 7 is read with dec.l, like the nullable string at slot 3, while the other
            // object and list slots use dec.C.
            when (val index = dec.x(descriptor)) {
                -1 -> keepGoing = false
                0 -> parametres = dec.C(descriptor, 0, ParametresKpiSerializer, parametres)
                1 -> periode = dec.C(descriptor, 1, PeriodeKpiSerializer, periode)
                2 -> precedente = dec.C(descriptor, 2, FluxKpiSerializer, precedente)
                3 -> aujourdhui = dec.l(descriptor, 3, h8.n1_2, aujourdhui)
                4 -> flux = dec.C(descriptor, 4, FluxKpiSerializer, flux)
                5 -> serie = dec.C(descriptor, 5, projetsSerializers[5].value, serie)
                6 -> maintenant = dec.C(descriptor, 6, MaintenantKpiSerializer, maintenant)
                7 -> personnes = dec.l(descriptor, 7, projetsSerializers[7].value, personnes)
                8 -> projets = dec.C(descriptor, 8, projetsSerializers[8].value, projets)
                9 -> contacts = dec.C(descriptor, 9, ContactsKpiSerializer, contacts)
                else -> throw d8.i(index)
            }
        }
        dec.c(descriptor)
        // Example: input holding only aujourdhui yields default ParametresKpi, PeriodeKpi, two
        // FluxKpi, MaintenantKpi and ContactsKpi instances, empty serie and projets lists, and
        // null personnes.
        return Kpi(
            parametres = parametres ?: ParametresKpi(),
            periode = periode ?: PeriodeKpi(),
            precedente = precedente ?: FluxKpi(),
            aujourdhui = aujourdhui,
            flux = flux ?: FluxKpi(),
            serie = serie ?: emptyList(),
            maintenant = maintenant ?: MaintenantKpi(),
            personnes = personnes,
            projets = projets ?: emptyList(),
            contacts = contacts ?: ContactsKpi(),
        )
    }

    override fun c(encoder: g8.d_2, value: Kpi) {
        val projetsSerializers = childSerializers
        val enc = encoder.a(descriptor)
        // Each check compares the field with a freshly built default using equals. A Kpi whose
        // parametres equals ParametresKpi() therefore writes nothing for slot 0.
        if (enc.n(descriptor) || value.parametres != ParametresKpi()) {
            enc.u(descriptor, 0, ParametresKpiSerializer, value.parametres)
        }
        if (enc.n(descriptor) || value.periode != PeriodeKpi()) {
            enc.u(descriptor, 1, PeriodeKpiSerializer, value.periode)
        }
        if (enc.n(descriptor) || value.precedente != FluxKpi()) {
            enc.u(descriptor, 2, FluxKpiSerializer, value.precedente)
        }
        // Slots 3 and 7 are the nullable ones and go through enc.z, while every other slot goes
        // through enc.u.
        if (enc.n(descriptor) || value.aujourdhui != null) {
            enc.z(descriptor, 3, h8.n1_2, value.aujourdhui)
        }
        if (enc.n(descriptor) || value.flux != FluxKpi()) {
            enc.u(descriptor, 4, FluxKpiSerializer, value.flux)
        }
        // An empty serie list is omitted, and decoding turns the absent slot back into
        // emptyList().
        if (enc.n(descriptor) || value.serie != emptyList<PointKpi>()) {
            enc.u(descriptor, 5, projetsSerializers[5].value, value.serie)
        }
        if (enc.n(descriptor) || value.maintenant != MaintenantKpi()) {
            enc.u(descriptor, 6, MaintenantKpiSerializer, value.maintenant)
        }
        if (enc.n(descriptor) || value.personnes != null) {
            enc.z(descriptor, 7, projetsSerializers[7].value, value.personnes)
        }
        if (enc.n(descriptor) || value.projets != emptyList<ProjetKpi>()) {
            enc.u(descriptor, 8, projetsSerializers[8].value, value.projets)
        }
        if (enc.n(descriptor) || value.contacts != ContactsKpi()) {
            enc.u(descriptor, 9, ContactsKpiSerializer, value.contacts)
        }
        enc.c(descriptor)
    }

    override fun d(): f8.g_2 = descriptor
}
