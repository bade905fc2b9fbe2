/*
 * Memberless type for the values that VoiceFluxListener sends, such as FinEvent.
 */
package app.donnees.api;

public interface FluxEvent {
}
