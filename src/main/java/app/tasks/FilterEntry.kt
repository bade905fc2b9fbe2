package app.tasks

import androidx.compose.ui.graphics.vector.ImageVector

/** Une entrée de filtre : clé, titre, états et icône. */
internal class FilterEntry(
    val cle: String,
    val title: String?,
    val enabled: Boolean,
    val visible: Boolean,
    val icon: ImageVector?,
)
