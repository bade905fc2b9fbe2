package app.cockpit

/** Les actions des liens cockpilot:, dans l'ordre des branches de CallStateHandler. */
enum class ActionType { APPEL, ECRIRE, NOUVELLE, ASSISTANT }
