/*
 * Lists the external sign-in providers, pairing each server identifier with its display label.
 */
package app.donnees.api

/** Les fournisseurs de connexion externe : l'identifiant du serveur et le nom montré. */
enum class Provider(val id: String, val label: String) {
    GOOGLE("google", "Google"),
    MICROSOFT("microsoft", "Microsoft"),
    APPLE("apple", "Apple"),
}
