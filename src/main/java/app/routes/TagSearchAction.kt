/*
 * Puts two actions in one class: the public constructor that is called sets kind, and the shared
 * fields are typed Any and cast back in invoke according to kind. Kind 0 reads state holders,
 * writes a prefilled text, clears another holder and sets a flag to true. Kind 1 computes a
 * project's new member list and either sends it through ProjectUpdates.updateProject or shows a
 * message.
 */
package app.routes

import androidx.compose.runtime.MutableState
import app.donnees.api.EtatComplet
import app.donnees.api.Personne
import app.donnees.api.Project
import app.forms.PageViewModel
import app.updates.ProjectUpdates
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

// Kind 0 prefills the input with an "@project " tag for the current route; kind 1 adds or removes a member of a project.
class TagSearchAction private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val tag: MutableState<*>,
    private val projet: Any,
    private val membre: Any,
    private val contenu: Any,
    private val m: Any,
) : () -> Unit {

    constructor(flag: Boolean, projet: Project, membre: Personne, contenu: PageViewModel, m: String, tag: MutableState<*>) :
        this(1, flag, tag, projet, membre, contenu, m)

    /**
     * Fields are reused here: tag holds a z4.j_2? value, projet holds the EtatComplet, membre
     * receives the text, contenu is cleared and m is set to true.
     */
    constructor(flag: Boolean, tag: MutableState<*>, projet: MutableState<*>, membre: MutableState<*>, contenu: MutableState<*>, m: MutableState<*>) :
        this(0, flag, tag, projet, membre, contenu, m)

    override fun invoke() {
        when (kind) {
            0 -> {
                // Project of the current route, looked up by id in the loaded state.
                var project: Project? = null
                // When flag is false, or when any lookup step yields null, project stays null and
                // the text becomes empty.
                if (flag) {
                    val entry = tag.value as z4.j_2?
                    if (entry != null) {
                        val args = s2.b_2.p(entry, RouteArgs::class) as RouteArgs?
                        if (args != null) {
                            val projectId = args.projectId
                            if (projectId != null) {
                                val etat = (projet as MutableState<*>).value as EtatComplet?
                                val found = etat?.projets?.firstOrNull { p -> p.id == projectId }
                                project = found
                            }
                        }
                    }
                }
                // Each run of whitespace becomes one hyphen, so the name "Site  Nord" gives
                // "@Site-Nord ".
                val txt = project?.let { "@" + it.name.replace(Regex("\\s+"), "-") + " " } ?: ""
                (membre as MutableState<Any?>).value = txt
                (contenu as MutableState<Any?>).value = ""
                (m as MutableState<Any?>).value = true
            }
            else -> {
                // An empty member list is refused with a message, otherwise the new list is sent.
                val p = projet as Project
                val idd = (membre as Personne).id
                val vm = contenu as PageViewModel
                // Adding appends idd even when it is already present, and removing drops every
                // copy. For example, removing a from members [a] gives [], which is refused with
                // message m.
                val q = if (flag) p.members + idd else p.members.filter { it != idd }
                if (q.isEmpty()) vm.showMessage(m as String)
                else ProjectUpdates.updateProject(vm, p, tag, buildJsonObject { put("membres", JsonArray(q.map { JsonPrimitive(it) })) })
            }
        }
    }
}
