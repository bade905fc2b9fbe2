package app.voice

import java.text.Normalizer

/* Classification des phrases courtes du service vocal : affirmations,
 * demandes de continuation et tokenisation. Utilitaire pur, sans effet de
 * bord. */
object AffirmationClassifier {
  // `oui`, `ouais`, `ouai`… : acquiescements courts.
  val affirmations: Set<String> = setOf(
    "oui", "ouais", "ouai", "ok", "okay", "oke", "daccord", "dac", "mm", "mmm", "mmh",
    "hm", "hmm", "mh", "mhm", "ah", "oh", "voila", "exact", "exactement", "carrement",
    "effectivement", "bien", "super", "parfait", "top", "yes", "ouep", "ouaip",
    "entendu", "compris", "certes", "bon", "ben", "bah", "euh", "si", "vrai", "yeah",
    "yep", "yup", "right", "sure", "uh", "huh", "uhhuh", "mhmm", "alright", "cool",
    "great", "nice", "true", "got", "it", "see", "i", "gotcha", "indeed", "claro", "vale",
    "bueno", "certo", "va", "ja", "genau", "stimmt", "sim", "pois", "precies", "klopt",
  )

  // Expressions affirmatives comparées aux mots recollés
  // (« je vois » → `jevois`).
  val strongAffirmations: Set<String> = setOf(
    "jevois", "cestca", "toutafait", "biensur", "cestvrai", "cestclair",
    "evidemment", "ahoui", "ahbon", "ohoui", "okok", "ouioui", "iseeit",
    "gotit", "isee", "makessense", "thatsright", "ofcourse", "uhhuh",
  )

  // Les mots qui signalent une vraie interruption (demande, correction)
  // cassent l'affirmation.
  val interruptWords: Set<String> = setOf(
    "attends", "attend", "stop", "non", "arrete", "pardon", "quoi", "comment", "pas",
    "wait", "no", "hold", "sorry", "what", "hein", "mais", "nan", "tais", "chut",
  )

  // Ordres d'attendre ou de se taire.
  val waitWords: Set<String> = setOf(
    "attends", "attend", "attendez", "stop", "chut", "pause", "arrete", "arretez",
    "tais", "taistoi", "wait", "hold", "hang", "espera", "aspetta", "warte", "wacht",
    "momento", "moment", "instant", "seconde", "secondes", "minute", "sec", "second",
  )

  // Petits mots qui peuvent accompagner un ordre d'attente
  // (« attends une seconde », « un petit instant »).
  val fillerWords: Set<String> = setOf(
    "une", "un", "deux", "petite", "petit", "juste", "toi", "vous", "on", "one", "a",
    "just", "please", "stp", "svp", "oh", "euh", "ah", "bon", "mal", "ein", "uno",
    "momentje", "ff", "even",
  )

  // `mm`, `mmh`, `hmm`… : onomatopées acceptées comme affirmations. Le tiret
  // (« m-m-h ») est déjà refondu par la tokenisation.
  val repeatPattern: Regex = Regex("^m+h*$|^h+m+$")

  // Demandes de répéter la dernière phrase.
  val repeatWords: Set<String> = setOf(
    "repete", "repeter", "repetes", "repetez", "repetemoi", "repetele", "redis",
    "redismoi", "redisle", "redire", "repeat", "again", "repite", "ripeti",
    "wiederholen", "repita", "herhaal",
  )

  val requestPhrases: Set<String> = setOf(
    "tu", "peux", "pourrais", "vous", "pouvez", "pourriez", "me", "le", "la", "ca",
    "stp", "svp", "sil", "te", "plait", "encore", "une", "fois", "pardon", "desole",
    "jai", "pas", "compris", "entendu", "can", "could", "you", "say", "that", "it",
    "please", "sorry", "one", "more", "time", "oui", "ok", "euh", "quoi", "comment",
  )

  // Mots d'incompréhension (« pardon », « quoi »…).
  val apologyWords: Set<String> = setOf("pardon", "quoi", "comment", "hein", "sorry", "what", "pardonne", "excuse")
  val continueWords: Set<String> = setOf(
    "continue", "continues", "continuez", "vasy", "allezy", "poursuis", "poursuivez",
    "reprends", "reprenez", "goon", "go", "carry", "continua", "sigue", "weiter", "ga", "door",
  )

  /**
   * Courtesy and filler words allowed around a continuation word; they are not enough on their
   * own.
   */
  val continueAffirmations: Set<String> = setOf(
    "oui", "ok", "bon", "cest", "daccord", "merci", "je", "tecoute", "vous", "ecoute",
    "stp", "svp", "ahead", "on", "yes", "yeah", "please", "sorry", "pardon", "desole",
    "alors", "ben", "bah", "euh", "si", "va", "y", "tu", "peux", "en",
  )

  fun isAffirmation(text: String): Boolean {
    // Any question mark, Spanish inverted one included, rules out an affirmation, even "oui ?".
    if (text.contains('?') || text.contains('¿')) return false
    val tokens = tokenize(text)
    // Only 1 to 4 tokens count; an empty or longer utterance is never an affirmation.
    if (tokens.isEmpty() || tokens.size > 4) return false
    // Interrupt words win over everything else, so "oui mais" and "ok attends" are rejected before
    // the strong phrases are checked.
    if (tokens.any { it in interruptWords }) return false
    if (tokens.joinToString("") in strongAffirmations) return true
    // Each token must be a known acquiescence or an onomatopoeia such as "mmmh" or "hmm".
    return tokens.all { it in affirmations || repeatPattern.matches(it) }
  }

  /** Demande de reprise (« continue », « vas-y »), accompagnée au plus de
   *  mots de courtoisie. */
  fun isContinuation(text: String): Boolean {
    if (text.contains('?') || text.contains('¿')) return false
    val tokens = tokenize(text)
    if (tokens.isEmpty() || tokens.size > 5) return false
    val others = tokens.all { it in continueWords || it in continueAffirmations }
    // This matches only at the start of the glued text. "vas-y stp" gives "vasystp", which counts
    // when every token is allowed. "go ahead" is two allowed tokens whose glued form is "goahead".
    if (Regex("^(vasy|allezy|goon|goahead|carryon)").containsMatchIn(tokens.joinToString(""))) {
      return others
    }
    // Ou un mot de continuation autre que « go »/« ga », avec seulement des
    // mots de courtoisie autour.
    if (tokens.any { it in continueWords && it != "go" && it != "ga" } && others) return true
    return false
  }

  fun tokenize(text: String): ArrayList<String> {
    // Accents are stripped before lowercasing, so "Arrête" becomes "arrete". Apostrophes and
    // hyphens between letters are joined, so "c'est" becomes "cest" and "vas-y" becomes "vasy".
    val normalized =
      Normalizer.normalize(text, Normalizer.Form.NFD)
        .replace(Regex("\\p{M}+"), "")
        .lowercase()
        .replace(Regex("(\\w)['’](\\w)"), "$1$2")
        .replace(Regex("(\\w)-(\\w)"), "$1$2")
    // Anything outside a-z0-9 splits tokens, so letters from non-Latin scripts are dropped. Empty
    // pieces from leading or trailing separators are removed.
    return normalized.split(Regex("[^a-z0-9]+")).filterNotTo(ArrayList()) { it.isEmpty() }
  }
}
