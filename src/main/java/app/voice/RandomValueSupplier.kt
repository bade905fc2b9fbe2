package app.voice

// Source d'aleatoire injectable.
object RandomValueSupplier {
    /**
     * Replaceable so tests can supply fixed values.
     */
    var instance: () -> Double = Math::random
}
