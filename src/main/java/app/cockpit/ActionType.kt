package app.cockpit

/** Les actions des liens cockpilot: (ecrire, nouvelle, appel, assistant). */
enum class ActionType { ECRIRE, NOUVELLE, APPEL, ASSISTANT }
