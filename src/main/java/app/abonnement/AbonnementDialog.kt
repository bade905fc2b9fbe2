package app.abonnement

import androidx.compose.runtime.Composable
import app.agenda3.agendaDialog

/** The agenda's link pill: the agenda links sheet (Google Calendar and the calendar feeds). */
@Composable
fun AbonnementDialog(onDismiss: () -> Unit) = agendaDialog(onDismiss)
