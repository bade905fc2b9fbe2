/*
 * Exposes the shared ConnexionLinkPatterns.INSTANCE to implementers as the constant LINKS.
 */
package app.donnees.api;

public interface ConnexionLinks {
   ConnexionLinkPatterns LINKS = ConnexionLinkPatterns.INSTANCE;
}
