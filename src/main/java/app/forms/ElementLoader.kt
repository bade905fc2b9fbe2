/*
 * Runs one of three suspending server calls for a PageViewModel, picked by kind: adding an element
 * to a page (0), creating a page (1) or creating a task (2). invoke builds a fresh instance from
 * the stored fields and the given completion, then starts it with j(Unit). j is a label-driven
 * state machine. It returns COROUTINE_SUSPENDED when a request suspends and is re-entered later
 * with that request's result. After each call the store's repository or loading state is updated,
 * and for kinds 0 and 1 the callback held in extra runs.
 */
package app.forms

import app.donnees.api.EtatComplet
import app.donnees.api.Tache
import app.model.Page
import app.requests.ApiRequests

class ElementLoader : b7.j_2, i7.c_2<Any?, Any?> {
    /**
     * Resume point of j. 0 starts the request and 1 resumes after it. Kind 2 also uses 2 to resume
     * after the follow-up task update. Any other value throws.
     */
    var label: Int = 0
    val kind: Int
    val store: PageViewModel
    val key: String
    /**
     * Request body for kinds 0 and 1. Kind 2 starts with this null and uses it to hold the created
     * Tache while the update call is suspended.
     */
    var data: Any? = null
    /**
     * Kind 0 keeps a no-argument callback here and kind 1 a callback that receives the new Page.
     * Kind 2 keeps the string sent to createTask, which is also handed to the update body.
     */
    val extra: Any?

    constructor(
        store: PageViewModel,
        key: String,
        data: Any?,
        extra: v6.e_2<*>,
        completion: z6.c_2<Any?>?,
        kind: Int,
    ) : super(1, completion) {
        this.kind = kind
        this.store = store
        this.key = key
        this.data = data
        this.extra = extra
    }

    /**
     * Kind 2 constructor: pageIndex goes into extra and is later passed to createTask after key.
     * data stays null until the task exists.
     */
    constructor(
        store: PageViewModel,
        key: String,
        pageIndex: String,
        completion: z6.c_2<Any?>?,
    ) : super(1, completion) {
        this.kind = 2
        this.store = store
        this.key = key
        this.extra = pageIndex
    }

    /**
     * Each call creates a new instance, so label and data start fresh for every run instead of
     * continuing this object's progress.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val completion = p1 as z6.c_2<Any?>
            val json = data as i8.y_2
            val onDone = extra as i7.a_2<*>
            ElementLoader(store, key, json, onDone, completion, 0).j(Unit)
        }
        1 -> {
            val completion = p1 as z6.c_2<Any?>
            val json = data as String
            val block = extra as i7.c_2<*, *>
            ElementLoader(store, key, json, block, completion, 1).j(Unit)
        }
        else -> {
            val completion = p1 as z6.c_2<Any?>
            val block = extra as String
            ElementLoader(store, key, block, completion).j(Unit)
        }
    }

    override fun j(o: Any?): Any? {
        when (kind) {
            0 -> {
                val suspended = a7.a_2.COROUTINE_SUSPENDED
                val page = key
                var result = o
                when (label) {
                    0 -> {
                        s2.b_2.o(result)
                        val api = store.repository.api
                        val json = data as i8.y_2
                        label = 1
                        result = ApiRequests.addElement(api, page, json, this)
                        if (result === suspended) return suspended
                    }
                    1 -> s2.b_2.o(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The element is merged only when the response has an "element" entry.
                // finishLoading and the callback run whether or not anything is merged.
                val pageLoad = result as i8.y_2
                val loaded = pageLoad.get("element")
                if (loaded != null) {
                    val dejaElement = pageLoad.get("deja")
                    var deja: String? = null
                    if (dejaElement != null) {
                        // deja stays null unless the entry is a primitive other than i8.v_2, so a
                        // missing "deja" entry also leads to a merge.
                        val primitive = i8.n_2.f(dejaElement)
                        if (primitive !is i8.v_2) deja = primitive.a()
                    }
                    // Only merge the element when the server did not report it as already present
                    if (deja != "true") PageViewModel.mergeElement(store, page, PageLoad(loaded, 0))
                }
                PageViewModel.finishLoading(store)
                (extra as i7.a_2<*>).invoke()
                return Unit
            }
            1 -> {
                val suspended = a7.a_2.COROUTINE_SUSPENDED
                var result = o
                when (label) {
                    0 -> {
                        s2.b_2.o(result)
                        val api = store.repository.api
                        val json = data as String
                        label = 1
                        result = ApiRequests.createPage(api, key, json, this)
                        if (result === suspended) return suspended
                    }
                    1 -> s2.b_2.o(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val json = result as i8.y_2
                val etat = store.repository.etat
                // A null state stays null. Otherwise only pages changes, built by w6.m_2.d0 from
                // the old pages and the returned JSON.
                val value = etat.value as EtatComplet?
                etat.j(if (value != null) value.copy(pages = w6.m_2.d0(value.pages, json)) else null)
                store.repository.refresher.trigger()
                // If the response does not give a Page, the callback is skipped, even though the
                // state and refresher were already updated.
                val page = Page.fromJson(json)
                if (page != null) {
                    (extra as i7.c_2<Any?, *>).invoke(page)
                }
                return Unit
            }
            else -> {
                val block = extra as String
                val suspended = a7.a_2.COROUTINE_SUSPENDED
                var result = o
                val task: Tache
                // Label 2 means the follow-up update already ran, so the task is taken back from
                // data rather than from result.
                if (label == 2) {
                    task = data as Tache
                    s2.b_2.o(result)
                } else {
                    when (label) {
                        0 -> {
                            s2.b_2.o(result)
                            val api = store.repository.api
                            label = 1
                            result = ApiRequests.createTask(api, key, block, this)
                            if (result === suspended) return suspended
                        }
                        1 -> s2.b_2.o(result)
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    task = result as Tache
                    // A task created without a project gets attached to it afterwards
                    if (task.projetId == null) {
                        val api = store.repository.api
                        val taskId = task.id
                        val map = LinkedHashMap<String, i8.m_2>()
                        a0.o0_2.d(block, "element", map, "projetId")
                        val body = i8.y_2(map)
                        // Saved before suspending because task is a local that does not survive
                        // the return. The label 2 branch restores it from here.
                        data = task
                        label = 2
                        // The update's response is not read. The Tache returned by createTask is
                        // what gets passed on below.
                        if (api.updateTask(taskId, body, this) === suspended) return suspended
                    }
                }
                // Reached directly after creation when projetId is set, and after the update
                // otherwise.
                store.repository.update(ActionFunction(0, task, block))
                store.repository.refresher.trigger()
                return Unit
            }
        }
    }
}
