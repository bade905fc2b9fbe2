/*
 * Checks the pure rules of ReportUtils that the roadmap and indicator views draw from: axis
 * scales, 30-day trends and their signed change, compact value text, and the milestone timeline.
 * Every case calls ReportUtils directly with fixed inputs and a fixed today, so no UI or server is
 * involved. The French default locale set before each case is what gives the comma decimals the
 * expected strings hold.
 */
package si.velmelio.app

import app.model.Milestone
import app.model.Page
import app.model.PointSerie
import app.model.ReportUtils
import app.model.Scale
import app.model.Series
import java.time.LocalDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** The rules the roadmap and indicators views rest on: ticks, trend, change, values, timeline. */
class PageRulesTest {
    /**
     * Runs before every case, because formatValue and computeVariation are expected to write
     * "4,2", with a comma, and not "4.2".
     */
    @Before
    fun french() = Locale.setDefault(Locale.FRANCE)

    @Test
    fun axisTicksHoldTheValuesOnARoundStep() {
        // The range 0 to 37 opens out to whole steps of 10, so the top tick is 40. The range -20
        // to 130 takes steps of 50 and runs from -50 to 150.
        assertEquals(Scale(0.0, 40.0, 10.0), ReportUtils.computeAxisTicks(0.0, 37.0))
        assertEquals(Scale(-50.0, 150.0, 50.0), ReportUtils.computeAxisTicks(-20.0, 130.0))
        // An empty range of 0 to 0 still gives a scale of 0 to 1 in quarters, so the axis never
        // has zero height.
        assertEquals(Scale(0.0, 1.0, 0.25), ReportUtils.computeAxisTicks(0.0, 0.0))
    }

    @Test
    fun trendAndChangeFollowTheKindAndDirection() {
        // Today is fixed so that the 30-day windows fall on known points: the window before starts
        // on 1 March.
        val today = LocalDate.of(2027, 3, 31)
        val points = listOf(PointSerie("2027-02-10", 80.0), PointSerie("2027-03-05", 90.0), PointSerie("2027-03-30", 100.0))
        // A level: the latest value against the one standing 30 days before.
        val niveau = ReportUtils.computeTrend(Series(points = points), today)
        // On 1 March, the value standing is the one from 10 February (80), because the 5 March
        // point comes later.
        assertEquals(100.0 to 80.0, niveau.courant to niveau.avant)
        // A flow: the sums of the last 30 days and of the 30 before.
        val flux = ReportUtils.computeTrend(Series(nature = "flux", points = points), today)
        // The last 30 days hold 90 + 100 = 190. The 30 days before hold only 80.
        assertEquals(190.0 to 80.0, flux.courant to flux.avant)
        // 100 against 80 is +25 %. With "haut", a rise is good, so the class is "positif".
        assertEquals("+25 %" to "positif", ReportUtils.computeVariation(100.0, 80.0, "haut")!!.let { it.text to it.styleClass })
        // With "bas", a rise of 4.2 % counts against, so it gets "negatif".
        assertEquals("+4,2 %" to "negatif", ReportUtils.computeVariation(104.2, 100.0, "bas")!!.let { it.text to it.styleClass })
        // A change of 0.2 % rounds to "0 %", which takes no class.
        assertEquals("0 %" to "", ReportUtils.computeVariation(100.2, 100.0, "haut")!!.let { it.text to it.styleClass })
        // A base of zero gives no percentage at all, so the result is null.
        assertNull(ReportUtils.computeVariation(5.0, 0.0, "haut"))
    }

    @Test
    fun valuesAreFormattedCompactlyWithTheirShortUnit() {
        // A compact million keeps one decimal and the suffix M, with no unit when the unit is
        // empty.
        assertEquals("1,2 M", ReportUtils.formatValue(1_234_567.0, "", true))
        assertEquals("12,3 k €", ReportUtils.formatValue(12_345.0, "€", true))
        // Non-compact text keeps every digit, and the unit "visites" is not shown.
        assertEquals("12345", ReportUtils.formatValue(12_345.0, "visites", false))
        // The percent unit keeps two decimals even when it is not compact.
        assertEquals("4,50 %", ReportUtils.formatValue(4.5, "%", false))
        // A missing value reads "Aucune", whatever the unit.
        assertEquals("Aucune", ReportUtils.formatValue(null, "", true))
    }

    @Test
    fun theTimelineSpansEightWeeksAtLeastAndStacksOverlappingMilestones() {
        // Today is 1 March. The span opens on 16 February, 13 days earlier, and lasts the minimum
        // 56 days, which is eight weeks, up to 13 April.
        val today = LocalDate.of(2027, 3, 1)
        val page = Page("pg")
        val jalons = listOf(
            Milestone("a", "A", "2027-03-02", "2027-03-10"),
            Milestone("b", "B", "2027-03-05", "2027-03-08"),
            Milestone("c", "C", "2027-03-12", "2027-03-14"),
            Milestone("d", "D", null, "2027-02-20"),
        )
        // There is one group with no title, and each milestone is paired with the page it belongs
        // to.
        val t = ReportUtils.buildTimeline(listOf(null to jalons.map { it to page }), today)!!
        assertEquals(LocalDate.of(2027, 2, 16) to 56, t.span.start to t.span.days)
        // Only mars and avril are named inside the span that starts on 16 February.
        assertEquals(listOf("mars", "avril"), t.months.map { it.name })
        // The today marker sits at 13 of 56 days as a fraction of the width.
        assertEquals(13.0 / 56, t.todayPosition, 1e-9)
        // B overlaps A and goes to a second lane; C follows A in the first; D, past and not done, is late.
        assertEquals(listOf(listOf("D", "A", "C"), listOf("B")), t.rows.single().lanes.map { l -> l.map { it.milestone.title } })
        assertEquals(listOf("D"), t.rows.single().lanes.flatten().filter { it.late }.map { it.milestone.title })
        // With no milestones, there is no timeline at all (null).
        assertNull(ReportUtils.buildTimeline(listOf(null to emptyList()), today))
    }
}
