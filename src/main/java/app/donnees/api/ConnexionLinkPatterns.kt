/*
 * Holds the regex that recognizes connexion deep links and captures the text after the # sign.
 */
package app.donnees.api

object ConnexionLinkPatterns {
    /**
     * Matches connexion links, with or without a trailing slash or a query. The fragment after # is
     * captured as group 1.
     */
    @JvmField
    val CONNEXION_PATTERN = Regex("^exempleapp://connexion/?(?:\\?[^#]*)?#(.*)$")
}
