/*
 * Acts as one bound callable for many receivers: invoke casts the receiver and the argument
 * according to selector and runs one of eighteen branches. Most branches update a view model's
 * MutableStateFlow with a compareAndSet retry loop. Each such loop applies copy to the value it
 * has just read, so concurrent writers are not overwritten. Other branches launch coroutines or
 * forward to the receiver. A receiver or argument of the wrong type for the chosen selector fails
 * with ClassCastException. Every branch returns Unit except 0, which returns sortByRank's result,
 * and 1, which returns a Boolean.
 */
package app.model

import android.view.KeyCharacterMap
import androidx.lifecycle.viewModelScope
import app.account.DeleteAccountState
import app.account.DeleteAccountViewModel
import app.assistant.AssistantState
import app.assistant.AssistantViewModel
import app.assistant.ConversationAction
import app.voice.RecordingSender
import app.actions.ConversationSuspendLambda
import app.login.LoginState
import app.login.LoginViewModel
import kotlin.jvm.internal.FunctionReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Référence de fonction liée ; [selector] choisit la cible appelée. */
class ReceiverDispatcher(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, val selector: Int) : FunctionReference(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
  public override operator fun invoke(param: Any?): Any? {
    when (selector) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val it = param as List<Nothing>
        // The list is cast unchecked and its elements are not inspected here, so sortByRank meets
        // any element mismatch.
        val utils: TaskUtils = this.receiver as TaskUtils
        return utils.sortByRank(it)
      }

      1 -> {
        // A key-down (action 0) that yields a non-control character becomes a text commit;
        // otherwise, when b2.c_2.j0 returns 2, a key command is looked up and run; the Boolean
        // returned says whether the event was handled.
        val event = (param as b2.b_2).a
        val input = this.receiver as h0.q1_2
        val selectionState = input.f
        val editable = input.d
        val action = event.action
        var handled = true
        val commit: z2.a_2?
        if (action == 0 && !Character.isISOControl(event.unicodeChar)) {
          val deadKeyCombiner = input.i
          val unicodeChar = event.unicodeChar
          val codePoint: Int?
          if ((unicodeChar and Int.MIN_VALUE) != 0) {
            deadKeyCombiner.a = unicodeChar and 0x7fffffff
            codePoint = null
          } else {
            val pendingDeadChar = deadKeyCombiner.a
            if (pendingDeadChar != null) {
              deadKeyCombiner.a = null
              // The held character is cleared first, then combined with this one; getDeadChar
              // returns 0 when no combination exists, and then the plain character is used and the
              // held accent is dropped.
              val deadChar = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar)
              val combined: Int? = if (deadChar == 0) null else deadChar
              codePoint = combined ?: unicodeChar
            } else {
              codePoint = unicodeChar
            }
          }
          commit = if (codePoint != null) {
            // appendCodePoint keeps a character outside the Basic Multilingual Plane as a
            // surrogate pair in one string.
            z2.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
          } else {
            null
          }
        } else {
          commit = null
        }
        if (commit != null) {
          // A commit on a non-editable input is reported as unhandled and not applied; when
          // applied, selectionState.a is reset to null afterwards.
          if (editable) {
            input.a(s0.g0_2.p(commit))
            selectionState.a = null
          } else {
            handled = false
          }
        } else if (b2.c_2.j0(event) == 2) {
          val keyCommand = input.j.a(event)
          // Commands whose e flag is set run only when the input is editable; the rest run either
          // way.
          if (keyCommand != null && (!keyCommand.e || editable)) {
            // consumed.e starts true and is passed into a5.o, so the flag returned is whatever
            // consumed.e holds after commandAction has run.
            val consumed = kotlin.jvm.internal.q_2()
            consumed.e = true
            val commandAction = a5.o(keyCommand, input, consumed, 8)
            val value = input.c
            val preparedSelection = s0.i0_2(value, input.g, input.a.d(), selectionState)
            commandAction.invoke(preparedSelection)
            if (!u2.n0_2.b(preparedSelection.f, value.b) || preparedSelection.g != value.a) {
              val onValueChange = input.k
              val selection = preparedSelection.f
              onValueChange.invoke(z2.x_2.a(value, preparedSelection.g, selection, 4))
            }
            // undoManager.e is set after any command that ran, whether or not input.k was invoked.
            val undoManager = input.h
            if (undoManager != null) {
              undoManager.e = true
            }
            handled = consumed.e
          } else {
            handled = false
          }
        } else {
          handled = false
        }
        return handled
      }

      2 -> {
        val recording: Boolean = param as Boolean
        val viewModel: AssistantViewModel = this.receiver as AssistantViewModel
        val session = viewModel.callSession
        // callSession is read and cleared before the launch, so a repeated call while the first
        // send is pending finds null and does nothing.
        if (session != null) {
          viewModel.callSession = null
          viewModel.viewModelScope.launch(block = RecordingSender(recording, session, viewModel, null))
        }
        return Unit
      }

      3 -> {
        val it: String = param as String
        val viewModel: AssistantViewModel = this.receiver as AssistantViewModel
        val s: MutableStateFlow<AssistantState> = viewModel.state
        var v: AssistantState
        // If another writer changed state between the read and the write, compareAndSet fails and
        // the copy is rebuilt from the newer value.
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(draft = it)))
        return Unit
      }

      4 -> {
        // Any Number is widened to Long, so an Int id matches too; every item with that id is
        // removed, and an unknown id leaves the list unchanged.
        val itemId: Long = (param as Number).toLong()
        val viewModel: AssistantViewModel = this.receiver as AssistantViewModel
        val s: MutableStateFlow<AssistantState> = viewModel.state
        var v: AssistantState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(items = v.items.filter { item -> item.id != itemId })))
        return Unit
      }

      5 -> {
        val you: String = param as String
        val viewModel: AssistantViewModel = this.receiver as AssistantViewModel
        // The counter is incremented before the launch and its new value travels with the request,
        // so each submission carries a distinct number.
        val requestCount: Int = ++viewModel.requestCount
        val s: MutableStateFlow<AssistantState> = viewModel.state
        var v: AssistantState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(error = null, inProgress = emptyList(), finished = false)))
        viewModel.viewModelScope.launch(block = ConversationSuspendLambda(viewModel, you, requestCount, null, 1))
        return Unit
      }

      6 -> {
        val it: String = param as String
        val viewModel: AssistantViewModel = this.receiver as AssistantViewModel
        viewModel.viewModelScope.launch(block = ConversationAction(viewModel, it, null, 2))
        return Unit
      }

      7 -> {
        val position = (param as q1.b_2).a
        val node = this.receiver as n0.f_2
        val target = j2.f_2.i(node, o0.g_2.a) as o0.f_2?
        if (target != null) {
          val request = n0.e_2(node, position)
          node.B0().launch(block = a5.f0_2(node, target, request, null, 16))
        }
        return Unit
      }

      8 -> {
        @Suppress("UNCHECKED_CAST")
        val callback: (Any?) -> Any? = param as (Any?) -> Any?
        (this.receiver as j0.a_2).b.a(callback)
        return Unit
      }

      9 -> {
        val code: String = param as String
        val loginViewModel: LoginViewModel = this.receiver as LoginViewModel
        var nextCode: String
        val s: MutableStateFlow<LoginState> = loginViewModel.state
        // In free-text mode up to 40 characters are kept as typed; otherwise non-digits are
        // stripped and the rest is cut to 6, so "12-34 567" becomes "123456".
        if (s.value.freeTextCode) {
          nextCode = code.take(40)
        } else {
          nextCode = code.filter { ch ->
              ch.isDigit()
            }
            .take(6)
        }
        var v: LoginState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(code = nextCode, message = null)))
        // Reaching exactly 6 digits submits the form with no separate action, while 5 digits just
        // wait; the mode is read again from the updated state.
        if (!s.value.freeTextCode && (nextCode.length == 6)) {
          loginViewModel.submitForm()
        }
        return Unit
      }

      10 -> {
        val it: String = param as String
        val loginViewModel: LoginViewModel = this.receiver as LoginViewModel
        val s: MutableStateFlow<LoginState> = loginViewModel.state
        var v: LoginState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(email = it, emailInfo = null, message = null)))
        return Unit
      }

      11 -> {
        val it: String = param as String
        val loginViewModel: LoginViewModel = this.receiver as LoginViewModel
        val s: MutableStateFlow<LoginState> = loginViewModel.state
        var v: LoginState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(password = it, message = null)))
        // Runs on every password edit, after the state already holds the new password.
        loginViewModel.scheduleRetry(500L)
        return Unit
      }

      12 -> {
        val empty: String = param as String
        val loginViewModel: LoginViewModel = this.receiver as LoginViewModel
        val s: MutableStateFlow<LoginState> = loginViewModel.state
        var v: LoginState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(error = empty, message = null)))
        return Unit
      }

      13 -> {
        val token: String = param as String
        val loginViewModel: LoginViewModel = this.receiver as LoginViewModel
        val s: MutableStateFlow<LoginState> = loginViewModel.state
        var v: LoginState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(token = token, message = null)))
        return Unit
      }

      14 -> {
        val cause: Throwable = param as Throwable
        val job = this.receiver as t7.y0_2
        job.l(cause)
        return Unit
      }

      15 -> {
        val it: String = param as String
        val viewModel: DeleteAccountViewModel = this.receiver as DeleteAccountViewModel
        val s: MutableStateFlow<DeleteAccountState> = viewModel.state
        var v: DeleteAccountState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(typedWord = it, message = null)))
        return Unit
      }

      16 -> {
        val empty: String = param as String
        val viewModel: DeleteAccountViewModel = this.receiver as DeleteAccountViewModel
        val s: MutableStateFlow<DeleteAccountState> = viewModel.state
        var v: DeleteAccountState
        do {
          v = s.value
        } while (!s.compareAndSet(v, v.copy(error = empty)))
        return Unit
      }

      else -> {
        // Any selector above 16 lands here. true calls node.V0(). false launches one coroutine per
        // occupied entry of node.H when node.u_3 is non-null, then calls interactions.a() and
        // node.W0() in either case.
        val running: Boolean = param as Boolean
        val node = this.receiver as u.h_2
        val interactions = node.H
        if (running) {
          node.V0()
        } else {
          if (node.u_3 != null) {
            // Parcours des entrées occupées de la table (8 emplacements par mot de métadonnées).
            val values = interactions.c
            val metadata = interactions.a
            // The final metadata word is never scanned; with size 3, word 0 covers values 0–7 and
            // word 1 covers values 8–14.
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
              var i = 0
              while (true) {
                var slot = metadata[i]
                // A word whose masked value equals the mask is skipped whole; otherwise its bytes
                // are tested from the low byte up.
                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                  // count is 8 for every word before lastIndex and 7 at lastIndex: i - lastIndex
                  // is 0 there, its inverse is -1, and -1 ushr 31 is 1.
                  val count = 8 - ((i - lastIndex).inv() ushr 31)
                  for (j in 0 until count) {
                    // A byte below 128 marks an occupied slot, whose value sits at index i*8 + j.
                    if ((slot and 0xffL) < 128L) {
                      val interaction = values[(i shl 3) + j] as y.m_2
                      node.B0().launch(block = u.f_2(node, interaction, null, 0))
                    }
                    slot = slot shr 8
                  }
                  // Only the 7-slot last word leaves the loop here; if that word was skipped, the
                  // i == lastIndex check ends it.
                  if (count != 8) {
                    break
                  }
                }
                if (i == lastIndex) {
                  break
                }
                i++
              }
            }
          }
          interactions.a()
          node.W0()
        }
        return Unit
      }
    }
  }
}
