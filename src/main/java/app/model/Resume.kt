package app.model

/** Synthèse : dernier point, valeur courante et valeur d'avant. */
data class Resume(val derniere: PointSerie?, val courant: Double?, val avant: Double?)
