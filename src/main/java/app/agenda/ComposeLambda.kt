/*
 * Packs several Compose content callbacks into one two-argument function object, and the kind
 * field chooses what invoke renders. Each constructor stores two captured values in first and
 * second plus a boolean flag. invoke casts them back to the types its branch expects, takes the
 * composer from p1 and an Int from p2, and then either forwards to a composable elsewhere in the
 * app or emits text and a column node itself. A constructor and kind that do not match only
 * surface as a ClassCastException when invoke runs.
 */
package app.agenda

import app.model.ProjectSummaries
import app.model.MilestoneRef
import app.model.LineTable
import app.model.Puce
import app.donnees.api.Kpi
import app.donnees.api.MembreEquipe
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.tasks.TacheComposables
import app.agenda3.ConnexionComposables
import app.ui3.ComposeDialogs
import app.chart.ChartScreens
import app.ui.handlers.LocalizedText
import si.velmelio.app.R

/**
 * Invoked with the composer as p1 and an Int as p2, and every branch returns Unit.
 */
class ComposeLambda : Function2<Any?, Any?, Any?> {
    /**
     * The constructors without a kind argument set 3, 2, 8 or 1. The two generic constructors take
     * the kind from the caller, and they are the only way to reach kinds 0, 4, 5, 6 and 7.
     */
    @JvmField val kind: Int
    /**
     * Its type depends on kind: a Puce, MembreEquipe, g1.e_2 icon, k1.r_2 modifier, MilestoneRef,
     * LineTable, Kpi, u0.w2_2 sheet state or ColorPalette.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val flag: Boolean

    constructor(member: MembreEquipe, onClick: Function0<*>, flag: Boolean, changed: Int) {
        this.kind = 3
        this.first = member
        this.second = onClick
        this.flag = flag
    }

    /**
     * Generic form for kinds whose second value is a function. Kinds 0 and 6 cast it back to a ()
     * -> Unit callback, and kind 7 casts it to a Function2 content lambda.
     */
    constructor(first: Any?, flag: Boolean, second: Function<*>, changed: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }

    /**
     * Generic form for kinds 4 and 5, which cast second back to ColorPalette.
     */
    constructor(first: Any?, flag: Boolean, colors: ColorPalette, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = colors
    }

    /**
     * Used for kind 2. The icon goes into first and the callback into second, the reverse of the
     * parameter order.
     */
    constructor(flag: Boolean, onClick: Function0<*>, icon: g1.e_2, changed: Int) {
        this.kind = 2
        this.flag = flag
        this.second = onClick
        this.first = icon
    }

    /**
     * Kind 8 has no branch of its own in invoke, so it falls into the final else branch, which
     * renders the dialog button.
     */
    constructor(flag: Boolean, modifier: k1.r_2, onClick: Function0<*>, changed: Int) {
        this.kind = 8
        this.flag = flag
        this.first = modifier
        this.second = onClick
    }

    /**
     * Kind 1: flag true suppresses the label, and false shows text in the heading color.
     */
    constructor(flag: Boolean, colors: ColorPalette, text: String) {
        this.kind = 1
        this.flag = flag
        this.first = colors
        this.second = text
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any kind without its own branch, including 8, ends in the last branch.
        when (kind) {
            0 -> {
                val puce = first as Puce
                val onClick = second as () -> Unit
                val composer = p1 as y0.r_2
                // The incoming Int is only cast. The value forwarded below comes from y0.b_2.B(49)
                // instead.
                p2 as Int
                agendaItem(puce, flag, onClick, composer, y0.b_2.B(49))
                return Unit
            }

            1 -> {
                val colors = first as ColorPalette
                val text = second as String
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                // Both arguments come from the low two bits of changed. With changed 2 they are 0
                // and false, and with changed 3 they are 1 and true.
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // When flag is true this branch emits no text at all.
                    if (!flag) {
                        composer.a0(-469425300)
                        val style = TextStyles.label
                        // The text is drawn in colors.heading with TextStyles.label, and every
                        // other argument is fixed.
                        u0.e4_2.b(text, null, colors.heading, 0L, 0L, null, null, 0L, 2, false, 1, 0, style,
                            composer, 0, 28032, 102394)
                    } else {
                        composer.a0(-496680252)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }

            2 -> {
                val onClick = second as () -> Unit
                val icon = first as g1.e_2
                val composer = p1 as y0.r_2
                p2 as Int
                TacheComposables.actionButton(flag, onClick, icon, composer, y0.b_2.B(433))
                return Unit
            }

            3 -> {
                val member = first as MembreEquipe
                val onClick = second as () -> Unit
                val composer = p1 as y0.r_2
                p2 as Int
                ConnexionComposables.memberRow(member, onClick, flag, composer, y0.b_2.B(1))
                return Unit
            }

            4 -> {
                val milestone = first as MilestoneRef
                val colors = second as ColorPalette
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                // Same test on the change bits as in kind 1.
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // The project name uses the accent color when flag is set and the regular text
                    // color otherwise.
                    LocalizedText.milestoneLabel(
                        milestone.project.name,
                        if (flag) {
                            colors.accent
                        } else {
                            colors.text
                        },
                        0, composer, 0
                    )
                } else {
                    composer.U()
                }
                return Unit
            }

            5 -> {
                val line = first as LineTable
                val colors = second as ColorPalette
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                // Same change-bit test again, and the whole row is built only when it passes.
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val indented = line.indented
                    val project = line.project
                    // Indented rows pass 34 instead of 16 as the first padding value, 18 more. The
                    // other three values stay 10, 8 and 10 in both cases.
                    val hPad = if (indented) 34f else 16f
                    val vPad = 10f
                    val modifier = androidx.compose.foundation.layout.a_2.n(k1.o.a, hPad, vPad, 8f, vPad)
                    val measurePolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = k1.a_2.c(modifier, composer)
                    val factory = j2.i.b
                    // column node: created when inserting, reused otherwise
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, measurePolicy, composer)
                    y0.b_2.y(j2.i.e, localMap, composer)
                    val setCompoundHash = j2.i.g
                    if (composer.S || composer.O() != compoundKeyHash) {
                        p.e0_2.r(compoundKeyHash, composer, compoundKeyHash, setCompoundHash)
                    }
                    y0.b_2.y(j2.i.d, materialized, composer)

                    // Texte principal
                    u0.e4_2.b(project.name, null,
                        if (flag) {
                            colors.secondary
                        } else {
                            colors.text
                        }, 0L, 0L, null, null, 0L, 2, false, 2, 0, TextStyles.title, composer, 0, 24960,
                        110586)

                    val items = ProjectSummaries.items
                    val typeText: String?
                    if (ProjectSummaries.sizeKey(project) == "gros") {
                        typeText = a0.o0_2.o(composer, 327479319, R.string.fl_type_gros, composer, false)
                    } else {
                        composer.a0(1561987725)
                        val typeKey = ProjectSummaries.typeKey(project)
                        // The key "autre" is forced to null so that it goes through the same
                        // fallback as a missing translation.
                        var translated: String? = t8.d_2.j0(typeKey, composer)
                        if (typeKey == "autre") {
                            translated = null
                        }
                        // A type key such as "xyz" with no translation ends up with the text for
                        // "autre". So an unknown type and an explicit "autre" read the same.
                        if (translated == null) {
                            composer.a0(-1414637689)
                            translated = t8.d_2.j0("autre", composer)
                            composer.p(false)
                        } else {
                            composer.a0(-1414640727)
                            composer.p(false)
                        }
                        composer.p(false)
                        typeText = translated
                    }

                    // States termine, veille and archive each add a comma, a space and their
                    // localized name. Any other value, including null, adds the empty string.
                    val stateText =
                        when (project.state) {
                            "termine" -> {
                                composer.a0(327491297)
                                val fl_etat_termine = ", " + LocalizedText.string(R.string.fl_etat_termine, composer)
                                composer.p(false)
                                fl_etat_termine
                            }

                            "veille" -> {
                                composer.a0(327488480)
                                val fl_etat_veille = ", " + LocalizedText.string(R.string.fl_etat_veille, composer)
                                composer.p(false)
                                fl_etat_veille
                            }

                            "archive" -> {
                                composer.a0(327494145)
                                val fl_etat_archive = ", " + LocalizedText.string(R.string.fl_etat_archive, composer)
                                composer.p(false)
                                fl_etat_archive
                            }

                            else -> {
                                composer.a0(1562465836)
                                composer.p(false)
                                ""
                            }
                        }
                    // The type text and state text are passed together to a0.o0_2.B, and the
                    // result is drawn as a caption in the secondary color.
                    val details = a0.o0_2.B(typeText, stateText)
                    u0.e4_2.b(details, null, colors.secondary, 0L, 0L, null, null, 0L, 0, false, 1, 0,
                        TextStyles.caption, composer, 0, 24576, 114682)
                    composer.p(true)
                } else {
                    composer.U()
                }
                return Unit
            }

            6 -> {
                val kpi = first as Kpi
                val onClick = second as () -> Unit
                val composer = p1 as y0.r_2
                p2 as Int
                ChartScreens.kpiCard(kpi, flag, onClick, composer, y0.b_2.B(9))
                return Unit
            }

            7 -> {
                val sheetState = first as u0.w2_2
                val content = second as Function2<*, *, *>
                val composer = p1 as y0.r_2
                p2 as Int
                // Here sheetState is the receiver: it gets the content lambda and the flag after
                // the composer, unlike the other forwarding branches.
                sheetState.b(y0.b_2.B(3073), content, composer, flag)
                return Unit
            }

            else -> {
                val modifier = first as k1.r_2
                val onClick = second as () -> Unit
                val composer = p1 as y0.r_2
                p2 as Int
                // Reached by kind 8 from the modifier constructor. Any other unmatched kind also
                // lands here and throws on the cast if first is not a k1.r_2.
                ComposeDialogs.dialogButton(y0.b_2.B(49), onClick, modifier, composer, flag)
                return Unit
            }
        }
    }
}
