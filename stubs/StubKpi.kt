// Stand-in for the server's KPIs (not the real server): computed from the stored tasks, spaces and
// contacts. Tasks created (`cree`) and done (`faitLe`) per slot: days of a week, weeks of a month,
// months of a year; the period's figures and the previous period's; today's state; each person's
// load; the spaces with their risk; the contacts to follow up.
package stubs

import app.donnees.api.Contact
import app.donnees.api.ContactsKpi
import app.donnees.api.FluxKpi
import app.donnees.api.Kpi
import app.donnees.api.MaintenantKpi
import app.donnees.api.PeriodeKpi
import app.donnees.api.Personne
import app.donnees.api.PersonneKpi
import app.donnees.api.PointKpi
import app.donnees.api.Projet
import app.donnees.api.ProjetKpi
import app.donnees.api.Tache
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale

object StubKpi {
    private fun jour(date: String?): LocalDate? = date?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

    /** First and last day of [periode] shifted by [decalage] periods from the one holding [aujourdhui]. */
    private fun bornes(periode: String, decalage: Int, aujourdhui: LocalDate): Pair<LocalDate, LocalDate> = when (periode) {
        "semaine" -> aujourdhui.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(decalage.toLong()).let { it to it.plusDays(6) }
        "mois" -> aujourdhui.withDayOfMonth(1).plusMonths(decalage.toLong()).let { it to it.with(TemporalAdjusters.lastDayOfMonth()) }
        else -> aujourdhui.withDayOfYear(1).plusYears(decalage.toLong()).let { it to it.plusYears(1).minusDays(1) }
    }

    private fun flux(a: LocalDate, b: LocalDate, taches: List<Tache>, contacts: List<Contact>): FluxKpi {
        fun dans(date: String?) = jour(date)?.let { !it.isBefore(a) && !it.isAfter(b) } == true
        val faites = taches.filter { it.fait && dans(it.faitLe) }
        val avecEcheance = faites.filter { jour(it.echeance) != null }
        val aTemps = avecEcheance.count { !jour(it.faitLe)!!.isAfter(jour(it.echeance)) }
        val delais = faites.mapNotNull { t -> jour(t.cree)?.let { ChronoUnit.DAYS.between(it, jour(t.faitLe)).toDouble() } }
        return FluxKpi(a.toString(), b.toString(), creees = taches.count { dans(it.cree) }, faites = faites.size,
            faitesAvecEcheance = avecEcheance.size, faitesATemps = aTemps,
            tauxATemps = if (avecEcheance.isEmpty()) null else aTemps.toDouble() / avecEcheance.size,
            delaiMoyenJours = if (delais.isEmpty()) null else delais.average(),
            heuresFaites = faites.sumOf { it.duree ?: 0 } / 60.0, contactsNouveaux = contacts.count { dans(it.cree) })
    }

    fun kpi(
        periode: String, decalage: Int, taches: List<Tache>, aujourdhui: LocalDate = LocalDate.now(),
        projets: List<Projet> = StubData.projets.toList(), contacts: List<Contact> = StubData.contacts.toList(),
        personnes: List<Personne> = StubData.personnes.toList(),
    ): Kpi {
        val fr = Locale.FRENCH
        val (debut, fin) = bornes(periode, decalage, aujourdhui)
        val creneaux = when (periode) {
            "semaine" -> (0L..6L).map { debut.plusDays(it).let { j -> Triple(j, j, j.format(DateTimeFormatter.ofPattern("EEE d", fr))) } }
            "mois" -> generateSequence(debut) { it.plusWeeks(1).with(DayOfWeek.MONDAY) }.takeWhile { !it.isAfter(fin) }
                .map { s -> Triple(s, minOf(fin, s.with(DayOfWeek.SUNDAY)), "${s.dayOfMonth}/${s.monthValue}") }.toList()
            else -> (0L..11L).map { debut.plusMonths(it).let { m -> Triple(m, m.with(TemporalAdjusters.lastDayOfMonth()), m.format(DateTimeFormatter.ofPattern("MMM", fr))) } }
        }
        val serie = creneaux.map { (a, b, libelle) ->
            fun dans(date: String?) = jour(date)?.let { !it.isBefore(a) && !it.isAfter(b) } == true
            PointKpi(a.toString(), b.toString(), libelle, taches.count { dans(it.cree) }, taches.count { it.fait && dans(it.faitLe) })
        }
        val libelle = "${debut.format(DateTimeFormatter.ofPattern("d MMM", fr))} – ${fin.format(DateTimeFormatter.ofPattern("d MMM yyyy", fr))}"
        val (avantDebut, avantFin) = bornes(periode, decalage - 1, aujourdhui)
        val ouvertes = taches.filter { !it.fait }
        fun enRetard(t: Tache) = jour(t.echeance)?.isBefore(aujourdhui) == true
        fun aVenir(date: String?) = jour(date)?.let { !it.isBefore(aujourdhui) && !it.isAfter(fin) } == true
        val projetsKpi = projets.filter { it.etat == "actif" }.map { p ->
            val siennes = taches.filter { it.projetId == p.id }
            val echeance = jour(p.echeance)
            ProjetKpi(p.id, p.nom, p.couleur, p.etat, echeance = p.echeance,
                joursRestants = echeance?.let { ChronoUnit.DAYS.between(aujourdhui, it).toInt() },
                avancement = if (siennes.isEmpty()) null else siennes.count { it.fait }.toDouble() / siennes.size,
                // Late once its due date is past, at risk while one of its open tasks is late.
                risque = when { echeance?.isBefore(aujourdhui) == true -> "en_retard"; siennes.any { !it.fait && enRetard(it) } -> "a_risque"; else -> null })
        }
        val relances = contacts.filter { jour(it.relance) != null }
        // Capacity: 35 hours a week, over the period's days.
        val capacite = 35.0 * (ChronoUnit.DAYS.between(debut, fin) + 1) / 7
        val charges = personnes.filter { !it.parti }.map { p ->
            val siennes = ouvertes.filter { it.responsable == p.id }
            val heures = siennes.sumOf { it.duree ?: 0 } / 60.0
            PersonneKpi(p.id, p.nom, p.initiale, faites = taches.count { it.responsable == p.id && it.fait && jour(it.faitLe)?.let { j -> !j.isBefore(debut) && !j.isAfter(fin) } == true },
                ouvertes = siennes.size, enRetard = siennes.count(::enRetard), heuresPrevues = heures,
                sansDuree = siennes.count { it.duree == null }, capacite = capacite, capaciteRestante = capacite - heures, charge = heures / capacite)
        }
        return Kpi(periode = PeriodeKpi(periode, debut.toString(), fin.toString(), libelle, !aujourdhui.isBefore(debut) && !aujourdhui.isAfter(fin)),
            precedente = flux(avantDebut, avantFin, taches, contacts), aujourdhui = aujourdhui.toString(), flux = flux(debut, fin, taches, contacts),
            serie = serie,
            maintenant = MaintenantKpi(ouvertes = ouvertes.size, enRetard = ouvertes.count(::enRetard), enAttente = ouvertes.count { it.statut == "en_attente" },
                echeancesAVenir = ouvertes.count { aVenir(it.echeance) }, projetsActifs = projetsKpi.size,
                projetsEnRetard = projetsKpi.count { it.risque == "en_retard" }, projetsARisque = projetsKpi.count { it.risque == "a_risque" },
                projetsSansProchaineAction = projetsKpi.count { p -> ouvertes.none { it.projetId == p.id } },
                relancesEnRetard = relances.count { jour(it.relance)!!.isBefore(aujourdhui) }, relancesAVenir = relances.count { aVenir(it.relance) }),
            personnes = charges, projets = projetsKpi,
            contacts = ContactsKpi(contacts.size, contacts.groupingBy { it.type ?: "autre" }.eachCount(), relances.sortedBy { it.relance }))
    }
}
