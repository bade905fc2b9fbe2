/*
 * Holds three rendering bodies in one class. Each constructor stores its arguments in shared
 * untyped fields and sets kind, and a() casts those fields back according to kind. Kind 0 passes
 * the etatRayons value and four handlers to f0_2.m. Kind 1 shows either a sync summary or a link
 * button, depending on the f9.h_2 status in valueState. Kind 2 shows a loading box, an empty
 * message, or one row per corbeille entry followed by a note. Each branch takes the composer and
 * an Int of flags from a()'s parameters, and returns unit.
 */
package app.agenda

import app.ui.handlers.o0_2
import android.content.Context
import app.donnees.api.b8_2
import app.donnees.api.d3_2
import app.donnees.api.f2_2
import app.donnees.api.r2_2
import h2.p0_2
import app.agenda.e0_2
import app.agenda.f0_2
import java.time.LocalDate
import app.assistant.u0_2
import app.tasks.a2_2
import app.tasks.z1_2
import app.agenda3.c1_2
import app.agenda3.f1_2
import app.compose.util.g0_2
import si.velmelio.app.R
import u0.e4_2
import y0.k1_2
import y0.n2_2
import y0.t0_2
import y0.x0_2

class ContentLambda : i7.f_2 {
 /**
  * Set once by the chosen constructor. 0 and 1 select their own branches, and any other value (2
  * from the third constructor) selects the else branch.
  */
 val kind: Int
 /**
  * The meaning of v1 to v4 depends on kind. For example, v1 is a LocalDate for kinds 0 and 2 but a
  * t7.u_2 element for kind 1, so a wrong cast in a() throws ClassCastException.
  */
 val v1: Any
 val v2: Any
 val v3: Any
 val v4: Any
 /**
  * The only field besides valueState that has the same type for every kind. It is passed into the
  * handlers that need a Context.
  */
 val v6: Context
 /**
  * Typed x0_2 in all three constructors, so it is read without a cast. It holds etatRequis, key2
  * or etatCorbeille depending on kind.
  */
 val valueState: x0_2
 val state: Any
 val sixthArg: Any
 val arg0object: Any

 constructor(
  aujourdhui: LocalDate,
  interval: LocalDate,
  etatActuel: i9.a0_2,
  navController: m9.d_2,
  context: Context,
  etatRequis: x0_2,
  etatRayons: x0_2,
  etatVocabulaireProjets: x0_2,
  etatTodoList: x0_2
 ) {
  this.kind = 0
  this.v1 = aujourdhui
  this.v2 = interval
  this.v3 = etatActuel
  this.v4 = navController
  this.v6 = context
  this.valueState = etatRequis
  this.state = etatRayons
  this.sixthArg = etatVocabulaireProjets
  this.arg0object = etatTodoList
 }

 /**
  * Parameters are not stored in declaration order: key2 goes to valueState, key1 to sixthArg,
  * firstLabel to arg0object and secondLabel to state. The kind 1 branch reads them back from those
  * same fields.
  */
 constructor(
  element: t7.u_2,
  constraints: d9.l_2,
  context: Context,
  format: x9.b_2,
  viewModel: a2_2,
  key2: x0_2,
  key1: x0_2,
  firstLabel: String,
  secondLabel: String
 ) {
  this.kind = 1
  this.v1 = element
  this.v2 = constraints
  this.v6 = context
  this.v3 = format
  this.v4 = viewModel
  this.valueState = key2
  this.sixthArg = key1
  this.arg0object = firstLabel
  this.state = secondLabel
 }

 /**
  * The LocalDate goes into v1 here, not v2 as in the first constructor; the else branch reads it
  * from v1.
  */
 constructor(
  format: x9.b_2,
  etatCorbeille: x0_2,
  titreParDefaut: String,
  element: t7.u_2,
  constraints: d9.l_2,
  onAction: i7.a_2,
  viewModel: a2_2,
  context: Context,
  aujourdhui: LocalDate
 ) {
  this.kind = 2
  this.v2 = format
  this.valueState = etatCorbeille
  this.v3 = titreParDefaut
  this.v4 = element
  this.sixthArg = constraints
  this.arg0object = onAction
  this.state = viewModel
  this.v6 = context
  this.v1 = aujourdhui
 }

 /**
  * p2 must be the composer and p3 the Int flags. p1 is cast to a branch-specific type but is not
  * otherwise used. Every branch returns unit.
  */
 override fun a(p1: Any?, p2: Any?, p3: Any?): Any {
  val modifierCompanion = k1.o.a
  val unit = v6.y_2.a
  // Compared with === against the value returned by composer.O() to detect a slot that holds no
  // handler yet.
  val empty: t0_2 = y0.n_2.a
  when (kind) {
   0 -> {
    val aujourdhui = v1 as LocalDate
    val interval = v2 as LocalDate
    val etatActuel = v3 as i9.a0_2
    val navController = v4 as m9.d_2
    // Stored as Any, so it is cast to n2_2 just to read value.
    val etatRayons = state as n2_2
    val etatVocabulaireProjets = sixthArg as x0_2
    val etatTodoList = arg0object as x0_2
    p1 as a0.u_2
    val composer = p2 as y0.r_2
    val changedFlags = p3 as Int
    // The body runs only when this call returns true; otherwise composer.U() is the only action.
    if (si.velmelio.app.R(changedFlags and 1, (changedFlags and 0x11) != 16)) {
     val etat = etatRayons.value as d3_2?
     if (etat == null) {
      composer.a0(-2111552652)
      z1_2.b(null, composer, 0)
      composer.p(false)
     } else {
      composer.a0(-2118742296)
      composer.p(false)
      val vocabulaire = etatVocabulaireProjets.value as e9.e_2?
      val context = v6
      val contextChanged = composer.h(context)
      var openHandler = composer.O()
      // A new e0_2 is built and stored only on the first pass or when the context changed. On a
      // later pass with the same context, the handler already in the slot is reused.
      if (contextChanged || openHandler === empty) {
       openHandler = e0_2(context, etatVocabulaireProjets)
       composer.k0(openHandler)
      }
      val onOpen = (openHandler as o7.e_2) as i7.c_2
      val requisChanged = composer.f(valueState)
      var selectHandler = composer.O()
      if (requisChanged || selectHandler === empty) {
       selectHandler = h0.n_2(valueState, 7)
       composer.k0(selectHandler)
      }
      val onSelect = selectHandler as i7.c_2
      // Uses or, not ||, so both composer.h and composer.f are evaluated on every pass.
      val bothChanged = composer.h(context) or composer.f(valueState)
      var editHandler = composer.O()
      if (bothChanged || editHandler === empty) {
       editHandler = a5.o(context, etatVocabulaireProjets, valueState, 10)
       composer.k0(editHandler)
      }
      val onEdit = editHandler as i7.c_2
      var todoHandler = composer.O()
      // No change check here: the handler is built once, when the slot is empty, and is then
      // reused whatever etatTodoList holds.
      if (todoHandler === empty) {
       todoHandler = c0.m_2(etatTodoList, 12)
       composer.k0(todoHandler)
      }
      val onTodo = todoHandler as i7.a_2
      f0_2.m(etat, vocabulaire, aujourdhui, interval, etatActuel, navController, onOpen, onSelect, onEdit, onTodo, composer, 805601288)
     }
    } else {
     composer.U()
    }
    return unit
   }
   1 -> {
    val element = v1 as t7.u_2
    val constraints = v2 as d9.l_2
    val format = v3 as x9.b_2
    val viewModel = v4 as a2_2
    val key1 = sixthArg as x0_2
    val firstLabel = arg0object as String
    val secondLabel = state as String
    p1 as a0.b0_2
    val composer = p2 as y0.r_2
    val changedFlags = p3 as Int
    if (si.velmelio.app.R(changedFlags and 1, (changedFlags and 0x11) != 16)) {
     val status: n2_2 = valueState
     // b is read from the status value; it is combined with e below to pick the summary or the
     // link button.
     val linked = (status.value as f9.h_2).b
     val context = v6
     // Linked and not revoked: show the sync summary
     if (linked && !(status.value as f9.h_2).e) {
      composer.a0(587901827)
      val lastSync: b8_2? = (status.value as f9.h_2).h
      val syncText: String
      // A null h gives the g_pas_encore text. Otherwise b picks g_synchronise with the formatted
      // date, or g_echec with the date and error.
      if (lastSync == null) {
       syncText = o0_2.o(composer, 18967297, R.string.g_pas_encore, composer, false)
      } else {
       val syncDate = lastSync.a
       if (lastSync.b) {
        composer.a0(18969551)
        syncText = a.a_2.q1(R.string.g_synchronise, arrayOf<Any?>(f1_2.j(syncDate)), composer)
        composer.p(false)
       } else {
        composer.a0(18972253)
        val dateText = f1_2.j(syncDate)
        val error = lastSync.c
        // A null error is passed as an empty string so the format argument is never null.
        syncText = a.a_2.q1(R.string.g_echec, arrayOf<Any?>(dateText, error ?: ""), composer)
        composer.p(false)
       }
      }
      // f is used both to choose the plural form and as its format argument. For example, f = 3
      // picks the plural form for 3 and inserts 3.
      val tasksText = a.a_2.d1(R.plurals.g_taches, (status.value as f9.h_2).f,
       arrayOf<Any?>((status.value as f9.h_2).f), composer)
      val appointmentsText = a.a_2.d1(R.plurals.g_rendez_vous, (status.value as f9.h_2).g,
       arrayOf<Any?>((status.value as f9.h_2).g), composer)
      var account = (status.value as f9.h_2).c
      // A null c falls back to the g_votre_compte text for the title.
      if (account == null) {
       account = o0_2.o(composer, 18985187, R.string.g_votre_compte, composer, false)
      } else {
       composer.a0(18984691)
       composer.p(false)
      }
      val title = a.a_2.q1(R.string.g_avec, arrayOf<Any?>(account), composer)
      val stateText = a.a_2.q1(R.string.g_etat, arrayOf<Any?>(syncText, tasksText, appointmentsText), composer)
      val intervalText: String
      // When i is true, nothing is appended to the state text; otherwise the g_cinq_minutes text
      // is appended directly to stateText.
      if ((status.value as f9.h_2).i) {
       composer.a0(588685474)
       composer.p(false)
       intervalText = ""
      } else {
       intervalText = o0_2.o(composer, 18990147, R.string.g_cinq_minutes, composer, false)
      }
      f1_2.i(title, stateText + intervalText, composer, 0)
      f1_2.a(g1.k_2.d(-1133464142, m9.e_2(key1, 2), composer),
       g1.k_2.d(-108386277, u0_2(element, constraints, viewModel, firstLabel, secondLabel, context, status, 3), composer),
       composer, 54)
      composer.p(false)
     } else {
      composer.a0(587358366)
      f1_2.i(a.a_2.p1(R.string.g_deux_sens, composer),
       a.a_2.p1(if ((status.value as f9.h_2).e) R.string.g_revoque else R.string.g_texte, composer),
       composer, 0)
      val linkLabel = a.a_2.p1(if ((status.value as f9.h_2).e) R.string.g_lier_de_nouveau
       else R.string.g_lier, composer)
      val modifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
      val icon: Int? = R.drawable.ic_semaine
      // The c1_2 link handler is rebuilt when any of its five inputs changed. All five checks run
      // because or does not short-circuit.
      val changed = composer.h(element) or composer.h(constraints) or composer.h(context) or composer.f(format) or composer.h(viewModel)
      var linkHandler = composer.O()
      if (changed || linkHandler === empty) {
       val handler = c1_2(element, constraints, context, format, viewModel)
       composer.k0(handler)
       linkHandler = handler
      }
      m9.d0_2.b(linkLabel, modifier, true, false, false, icon, false, (linkHandler as o7.e_2) as i7.a_2, composer, 432, 88)
      composer.p(false)
     }
    } else {
     composer.U()
    }
    return unit
   }
   else -> {
    // Kind 2 reads its values from fields in a different order than the other kinds, matching the
    // third constructor.
    val format = v2 as x9.b_2
    val titreParDefaut = v3 as String
    val element = v4 as t7.u_2
    val constraints = sixthArg as d9.l_2
    val onAction = arg0object as i7.a_2
    val viewModel = state as a2_2
    val aujourdhui = v1 as LocalDate
    p1 as a0.b0_2
    val composer = p2 as y0.r_2
    val changedFlags = p3 as Int
    if (si.velmelio.app.R(changedFlags and 1, (changedFlags and 0x11) != 16)) {
     // A null value takes the loading path; a non-null one shows either the empty message or the
     // entry rows.
     val corbeille = valueState.value as f2_2?
     if (corbeille == null) {
      // Still loading: centered progress in a fixed-height box
      composer.a0(-1227980551)
      val modifier = androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.d(modifierCompanion,
       1.0f), 120f)
      val measurePolicy: p0_2 = a0.q_2.d(k1.c_2.e, false)
      // The hash of composer.T is compared below with composer.O() to decide whether the setter at
      // j2.i.g is applied.
      val compositeKeyHash = java.lang.Long.hashCode(composer.T)
      val localMap: k1_2 = composer.l()
      val materialized = k1.a_2.c(modifier, composer)
      val factory = j2.i.b
      composer.d0()
      // When S is true the node is created through factory; otherwise n0 is called.
      if (composer.S) {
       composer.k(factory)
      } else {
       composer.n0()
      }
      y0.b_2.y(j2.i.f, measurePolicy, composer)
      y0.b_2.y(j2.i.e, localMap, composer)
      val setHash = j2.i.g
      if (composer.S || composer.O() != compositeKeyHash) {
       p.e0_2.r(compositeKeyHash, composer, compositeKeyHash, setHash)
      }
      y0.b_2.y(j2.i.d, materialized, composer)
      z1_2.b(null, composer, 0)
      composer.p(true)
      composer.p(false)
     } else {
      val entries = corbeille.c
      // With no entries, a padded column (18f, 24f) shows a title and a text separated by a 6f
      // spacer.
      if (entries.isEmpty()) {
       composer.a0(-1227977172)
       val modifier = androidx.compose.foundation.layout.a_2.l(modifierCompanion, 18f, 24f)
       val measurePolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
       val compositeKeyHash = java.lang.Long.hashCode(composer.T)
       val localMap: k1_2 = composer.l()
       val materialized = k1.a_2.c(modifier, composer)
       val factory = j2.i.b
       composer.d0()
       if (composer.S) {
        composer.k(factory)
       } else {
        composer.n0()
       }
       y0.b_2.y(j2.i.f, measurePolicy, composer)
       y0.b_2.y(j2.i.e, localMap, composer)
       val setHash = j2.i.g
       if (composer.S || composer.O() != compositeKeyHash) {
        p.e0_2.r(compositeKeyHash, composer, compositeKeyHash, setHash)
       }
       y0.b_2.y(j2.i.d, materialized, composer)
       val emptyTitle = a.a_2.p1(R.string.rgl_corbeille_vide, composer)
       val titleStyle = x9.h_2.j
       e4_2.b(emptyTitle, null, format.h, 0L, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
       a0.e_2.d(androidx.compose.foundation.layout.d_2.f(modifierCompanion, 6f), composer)
       val emptyText = a.a_2.p1(R.string.rgl_corbeille_vide_texte, composer)
       val textStyle = x9.h_2.c
       e4_2.b(emptyText, null, format.i, 0L, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066)
       composer.p(true)
       composer.p(false)
      } else {
       composer.a0(587827401)
       composer.a0(-1227963212)
       val iterator = entries.iterator()
       var index = 0
       while (iterator.hasNext()) {
        val item = iterator.next()
        val nextIndex = index + 1
        // index becomes negative only if the Int counter overflows. In that case g0_2.D() is
        // called and a NullPointerException is thrown.
        if (index < 0) {
         g0_2.D()
         throw NullPointerException()
        }
        val entry = item as r2_2
        // Blank titles fall back to the default title
        var title = entry.c
        if (title != null) {
         if (q7.n_2.d1(title)) {
          title = null
         }
         if (title == null) {
          title = titreParDefaut
         }
        } else {
         title = titreParDefaut
        }
        val type = entry.b
        // "projet" and "contact" get their own icons, and any other type, null included, gets
        // ic_termine.
        val icon: Int? = if (type == "projet") R.drawable.ic_projet
         else if (type == "contact") R.drawable.ic_contacts
         else R.drawable.ic_termine
        val dateText = entry.d
        // Only a non-null d is passed through q7.n_2.t1 with 10 before parsing. A null d, or a
        // date that parses to null, leaves relativeDate null.
        val date = e9.f1_2.a(if (dateText != null) q7.n_2.t1(dateText, 10) else null)
        val relativeDate = if (date != null) e9.f1_2.d(date, aujourdhui) else null
        val notLast = index < g0_2.n(entries)
        val flag = entry.f
        val changed = composer.h(element) or composer.h(constraints) or composer.f(entry) or composer.f(onAction) or composer.h(viewModel)
        val context = v6
        // The entry handler is rebuilt when any of six inputs changed, the entry itself included.
        // Each row therefore keeps its own h1.b_2 bound to that entry.
        val changedAll = changed or composer.h(context)
        var entryHandler = composer.O()
        if (changedAll || entryHandler === empty) {
         entryHandler = h1.b_2(element, constraints, entry, onAction, viewModel, context, 4)
         composer.k0(entryHandler)
        }
        m9.d0_2.s(title, null, icon, relativeDate, notLast, flag, false, null, null, null, entryHandler as i7.a_2, composer,
         0, 0, 962)
        index = nextIndex
       }
       composer.p(false)
       // The note below the rows is formatted with corbeille.b and drawn with 16f and 12f padding
       // in format.i's colour.
       val note = a.a_2.q1(R.string.rgl_corbeille_note, arrayOf<Any?>(corbeille.b), composer)
       val noteStyle = x9.h_2.g
       val noteColor = format.i
       e4_2.b(note, androidx.compose.foundation.layout.a_2.l(modifierCompanion, 16f, 12f), noteColor, 0L, 0L, null, null,
        0L, 0, false, 0, 0, noteStyle, composer, 48, 0, 131064)
       composer.p(false)
      }
     }
    } else {
     composer.U()
    }
    return unit
   }
  }
 }
}
