/*
 * Holds expense and income totals, their net, the one-off part of each, and the upcoming budget
 * lines.
 */
package app.model

/** Totaux : dépenses, revenus, net, part ponctuelle et prochaines échéances. */
data class Totals(
    val expenses: Double,
    val income: Double,
    val net: Double,
    val oneOffExpenses: Double,
    val oneOffIncome: Double,
    val upcoming: List<LigneBudget>,
) {
    /**
     * Prints every field under its French label.
     */
    override fun toString(): String =
        "Totaux(depenses=$expenses, revenus=$income, net=$net, ponctuelDepenses=$oneOffExpenses" +
            ", ponctuelRevenus=$oneOffIncome, prochaines=$upcoming)"
}
