package app.voice

import java.text.Normalizer

// Fonctions utilitaires sur le texte.
object TextNormalizer {

    /**
     * Matches a filler word only at the end of the text, alone or after whitespace.
     */
    val frenchFillers = Regex(
        "(^|\\s)(et|mais|donc|ou|puis|alors|euh|bah|enfin|" +
                "parce que|que|qui|de|du|des|le|la|les|un|une|à|au|pour|avec|sur|dans|en)$"
    )

    val englishFillers = Regex(
        "(^|\\s)(and|but|so|or|then|um|uh|because|that|which|who|" +
                "of|the|a|an|to|for|with|on|in|at|about)$"
    )

    // Minuscules sans accents ; tout sauf lettres, chiffres, espaces et apostrophes
    // devient espace, puis decoupe sur les espaces et apostrophes (mots vides exclus).
    fun tokenize(text: String?): ArrayList<String> {
        // NFD splits accented letters into base letter plus marks, which the next line strips: "é"
        // becomes "e".
        val cleaned = Normalizer.normalize((text ?: "").lowercase(), Normalizer.Form.NFD)
            .replace(Regex("\\p{M}+"), "")
            .replace(Regex("[^a-z0-9\\s']"), " ")
        // Apostrophes split words, so "l'eau" gives "l" and "eau"; empty pieces from leading or
        // repeated separators are dropped.
        return cleaned.split(Regex("[\\s']+"))
            .filter { it.isNotEmpty() }
            .let { ArrayList(it) }
    }

    // Joint les textes non vides par un espace, compacte les espaces et trim.
    fun joinNonBlank(rule: String?, question: String?): String = listOfNotNull(
        rule?.takeIf { it.isNotBlank() },
        question?.takeIf { it.isNotBlank() }
    ).joinToString(" ").replace("\\s+".toRegex(), " ").trim()
}
