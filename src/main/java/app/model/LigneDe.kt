package app.model

/** Une ligne et la page à laquelle elle appartient. */
data class LigneDe(val ligne: LigneBudget, val page: Page)
