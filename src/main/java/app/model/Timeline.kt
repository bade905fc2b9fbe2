package app.model

import app.donnees.api.Projet

/** La frise des jalons : son étendue, ses mois, la place d'aujourd'hui (0..1) et une ligne par espace. */
data class Timeline(val span: Span, val months: List<MonthMark>, val todayPosition: Double, val rows: List<ProjectRow>)

/** Un début de mois sur la frise, à la place [value] (0..1). */
data class MonthMark(val value: Double, val name: String)

/** Un jalon sur la frise : début et longueur en parts de l'étendue, en retard ou non. */
data class TimelineBar(val milestone: Milestone, val page: Page, val start: Double, val length: Double, val late: Boolean)

/** Les pistes d'un espace : chacune tient des jalons qui ne se chevauchent pas. */
data class ProjectRow(val project: Projet?, val lanes: List<List<TimelineBar>>)
