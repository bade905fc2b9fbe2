/*
 * Builds the body of an entry form sheet as one composable lambda. The fields appear in this
 * order: a labelled text field, a labelled choice, a row with two fields, a wrap of suggestions, a
 * second labelled choice, a row with a start and an end field, and a labelled note. Each field's
 * content goes through g1.k_2.d with its own fixed key and is then handed to LabeledField or
 * FieldRow. The field lambdas share displayLabel, period, amount and title, and each gets the one
 * state it edits. The suggestion list is recomputed from items and searchState.value every time
 * invoke runs the body.
 */
package app.forms

import app.assistant.ContentLambda
import app.donnees.api.Project
import si.velmelio.app.R
import app.model.LigneBudget
import si.velmelio.app.donnees.Page

/**
 * Each of the eight y0.x0_2 fields goes to exactly one field lambda. searchState is also read
 * directly to filter the suggestions and is passed to ContentLambda.
 */
class FormSheetContent(
    val items: List<*>,
    val enabled: Boolean,
    val displayLabel: LigneBudget,
    val amount: Project,
    val period: Page,
    val title: String?,
    val labelState: y0.x0_2,
    val directionState: y0.x0_2,
    val sortState: y0.x0_2,
    val searchState: y0.x0_2,
    val frequencyState: y0.x0_2,
    val startState: y0.x0_2,
    val endState: y0.x0_2,
    val noteState: y0.x0_2,
) : (a0.b0_2, y0.r_2, Int) -> Unit {
    override fun invoke(scope: a0.b0_2, composer: y0.r_2, changed: Int) {
        // The whole body runs only when si.velmelio.app.R accepts two inputs: the low bit of
        // changed, and whether bits 0x11 of changed differ from 16. Otherwise only composer.U() in
        // the else branch is called.
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            // Champ libellé
            LabeledField(
                a.a_2.p1(R.string.fe_libelle, composer),
                null,
                g1.k_2.d(
                    -120698662,
                    FieldLambda(1, displayLabel, period, amount, title, labelState, enabled),
                    composer,
                ),
                composer,
                384,
                2,
            )

            // Champ sens
            LabeledField(
                a.a_2.p1(R.string.fe_sens, composer),
                null,
                g1.k_2.d(
                    -1068786991,
                    ChoiceLambda(0, displayLabel, period, amount, title, directionState),
                    composer,
                ),
                composer,
                384,
                2,
            )

            // Sort and search share one row, and both receive enabled. The search field's state
            // also drives the suggestion filter that follows.
            FieldRow(
                g1.k_2.d(
                    -1364719534,
                    RowFieldLambda(0, displayLabel, period, amount, title, sortState, enabled),
                    composer,
                ),
                g1.k_2.d(
                    745971825,
                    RowFieldLambda(1, displayLabel, period, amount, title, searchState, enabled),
                    composer,
                ),
                composer,
                54,
            )

            // Suggestions matching the search text, at most 8
            val suggestions = items.filter { item ->
                val candidate = item as String?
                candidate != searchState.value as String? &&
                    ((searchState.value as String).length == 0 ||
                        candidate!!.contains(searchState.value as String, true))
            }.take(8)

            // Example: items Loyer, Logiciel and Assurance with search text lo keep Loyer and
            // Logiciel, because contains ignores case. An item equal to the search text is
            // dropped. An empty search keeps the first eight items that are not empty strings.
            if (!suggestions.isEmpty()) {
                // Each branch opens with its own a0 key, and both fall through to the single
                // composer.p(false) after the if, so every pass makes one a0 call matched by that
                // p(false).
                composer.a0(1447963904)
                val spacing = 6f
                // Horizontal and vertical spacing both come from the same 6f value through
                // a0.k_2.g, so the gaps across and down are equal.
                val horizontalSpacing = a0.k_2.g(spacing)
                val verticalSpacing = a0.k_2.g(spacing)
                // ContentLambda receives the already filtered list plus searchState, so only the
                // suggestions kept above are handed to it.
                val content = ContentLambda(suggestions, displayLabel, amount, period, title, searchState, 12)
                a0.e_2.b(
                    null,
                    horizontalSpacing,
                    verticalSpacing,
                    null,
                    0,
                    0,
                    g1.k_2.d(-141636216, content, composer),
                    composer,
                    1573296,
                    57,
                )
            } else {
                composer.a0(1429202394)
            }
            composer.p(false)

            // Champ fréquence
            LabeledField(
                a.a_2.p1(R.string.fe_frequence, composer),
                null,
                g1.k_2.d(
                    1074697170,
                    ChoiceLambda(1, displayLabel, period, amount, title, frequencyState),
                    composer,
                ),
                composer,
                384,
                2,
            )

            // Start and end use PairFieldLambda kinds 0 and 1. Unlike the other fields, they
            // receive no enabled flag.
            FieldRow(
                g1.k_2.d(
                    1723030601,
                    PairFieldLambda(0, displayLabel, period, amount, title, startState),
                    composer,
                ),
                g1.k_2.d(
                    -1422104408,
                    PairFieldLambda(1, displayLabel, period, amount, title, endState),
                    composer,
                ),
                composer,
                54,
            )

            // Champ note
            LabeledField(
                a.a_2.p1(R.string.fe_note, composer),
                null,
                g1.k_2.d(
                    -1076785965,
                    FieldLambda(2, displayLabel, period, amount, title, noteState, enabled),
                    composer,
                ),
                composer,
                384,
                2,
            )
        } else {
            composer.U()
        }
    }
}
