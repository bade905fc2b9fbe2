package urls

import java.net.URLEncoder

/** Encode une valeur de paramètre d'adresse : « a b&c » donne « a+b%26c ». */
fun String.encodeQueryParam(): String = URLEncoder.encode(this, "UTF-8")
