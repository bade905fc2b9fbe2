/*
 * A keyed tab with optional kind and page; count defaults to 0.
 */
package app.model

data class Tab(val key: String, val kind: String? = null, val page: Page? = null, val count: Int = 0) {
    override fun toString(): String =
        "Onglet(cle=$key, genre=$kind, page=$page, compte=$count)"
}
