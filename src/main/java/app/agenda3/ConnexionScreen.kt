/*
 * Builds the connection form as a column of labelled sections, drawn by ConnexionScreen's invoke
 * operator inside the caller's ColumnScope. The caller owns all form state: fourteen
 * MutableState<Any?> holders plus expandedState and addressState come in through the constructor,
 * and the sections below receive them. Because the states live outside this composable, their
 * values remain when a section leaves composition. The mode string picks the layout: "json" adds
 * the cnx_adresse and cnx_ou_lire fields and a collapsible header/value pair, "stripe" replaces
 * the key, unit and nature fields with a single key field and a note, and any other mode shows an
 * address slot when an address is present. The relevé choice and a status message from
 * messageState close the form.
 */
package app.agenda3

import app.cockpit.AppContainer
import app.donnees.api.Source
import app.model.TypeSource
import app.donnees.api.Projet
import app.tasks.ScopedTextLauncher
import app.agenda.PlanningSection
import app.theme2.ColorPalette
import app.theme2.TextStyles
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import si.velmelio.app.R

/** Contenu du formulaire de connexion, affiché dans une FeuilleFenetre. */
internal class ConnexionScreen(
    val mode: String,
    val address: Source?,
    val provider: TypeSource,
    val colors: ColorPalette,
    val reference: String,
    val code: String,
    val state: CoroutineScope,
    val config: AppContainer,
    val handler: ScreenModel,
    val onClick: () -> Unit,
    val form: ScopedTextLauncher,
    val context: Context,
    val onAction: Function3<Any?, Any?, Any?, Unit>,
    val items: List<Any?>,
    val title: String,
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val thirdState: MutableState<Any?>,
    val fourthState: MutableState<Any?>,
    val messageState: MutableState<Any?>,
    val fifthState: MutableState<Any?>,
    val sixthState: MutableState<Any?>,
    val seventhState: MutableState<Any?>,
    val eighthState: MutableState<Any?>,
    val ninthState: MutableState<Any?>,
    val tenthState: MutableState<Any?>,
    val eleventhState: MutableState<Any?>,
    val twelfthState: MutableState<Any?>,
    val thirteenthState: MutableState<Any?>,
    val steps: List<Projet>,
    val expandedState: MutableState<Any?>,
    val addressState: MutableState<Any?>
) {
    /**
     * Emits its sections in call order into the given column scope, and recomposes whenever any
     * state it reads changes; the scope parameter is not used directly.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Top alignment keeps the small icon level with the first line when the help text wraps to
        // several lines.
        Row(
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top
        ) {
            // iconForKind turns the provider's icone into the drawable resource id that
            // painterResource needs.
            val res = provider.icone
            // The 2dp top padding moves the 12dp icon down so it sits beside the text rather than
            // above its baseline.
            Icon(
                painter = androidx.compose.ui.res.painterResource(iconForKind(res)),
                contentDescription = null,
                modifier = Modifier.padding(top = 2.dp).size(12.dp),
                tint = colors.soft
            )
            // The help text comes straight from the provider, so it changes with the source type,
            // not with mode.
            Text(
                text = provider.aide,
                color = colors.soft,
                style = TextStyles.labelSmall
            )
        }
        // The name field (IndiceField's render): firstState is its text; editing it clears
        // secondState and the message.
        SectionTitle(
            label = stringResource(R.string.cnx_nom),
            mod = null,
            content = { IndiceField(
                indice = address, role = mode,
                key = code, scope = state, container = config, reference = reference,
                viewModel = handler, callback = onClick, navigator = form, context = context,
                content = onAction, items = items, title = title,
                text = firstState, errorState = secondState, feedback = messageState,
                progress = fourthState, status = thirdState, result = fifthState,
                selection = sixthState, dialog = seventhState, expanded = eighthState,
                focus = ninthState, attempts = tenthState, warning = eleventhState,
                confirmation = twelfthState, notice = thirteenthState
            ).render() }
        )
        // fifthState is shared: PlanningSection gets it here and IndiceField also receives it as
        // result, so both see the same value.
        SectionTitle(stringResource(R.string.cnx_espace), null, { PlanningSection(steps, fifthState) })
        // Modes are exact string matches; an unknown mode skips both special branches and uses the
        // address branch instead.
        if (mode == "json") {
            // Each IndiceChampContent call passes its own index from 0 to 5 and its own state
            // right after the coroutine scope, here ninthState. That state is then left out of the
            // trailing list, so moving arguments changes which state each field receives.
            SectionTitle(
                label = stringResource(R.string.cnx_adresse), mod = null,
                content = { IndiceChampContent(
                    1, context, config, address, onClick, onAction, reference, code, mode, title,
                    items, form, handler, state, ninthState, fourthState, messageState, firstState,
                    fifthState, thirdState, sixthState, seventhState, eighthState, tenthState,
                    eleventhState, twelfthState, thirteenthState
                )() }
            )
            // Index 2 with tenthState as its own state; ninthState moves into the trailing list.
            SectionTitle(
                label = stringResource(R.string.cnx_ou_lire), mod = null,
                content = { IndiceChampContent(
                    2, context, config, address, onClick, onAction, reference, code, mode, title,
                    items, form, handler, state, tenthState, fourthState, messageState, firstState,
                    fifthState, thirdState, sixthState, seventhState, eighthState, ninthState,
                    eleventhState, twelfthState, thirteenthState
                )() }
            )
            // L'entête et sa valeur sont derrière un entête pliable.
            val expanded = expandedState.value as Boolean
            // expandedState must hold a non-null Boolean whenever mode is "json", because the cast
            // above throws otherwise.
            Column {
                // Clipping before clickable limits the ripple to the rounded 6dp shape of the
                // toggle row.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable(role = Role.Button) {
                            // Flipping the shared state recomposes this block, which swaps the
                            // chevron and adds or removes the header/value row.
                            expandedState.value = !(expandedState.value as Boolean)
                        },
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The chevron points down while expanded and right while collapsed, which
                    // shows the toggle's current state.
                    Icon(
                        painter = androidx.compose.ui.res.painterResource(
                            if (expanded) R.drawable.ic_chevron_bas else R.drawable.ic_chevron_droite
                        ),
                        contentDescription = null, modifier = Modifier.size(14.dp),
                        tint = colors.soft
                    )
                    // The label stays the same in both states; only the chevron shows the change.
                    Text(
                        text = stringResource(R.string.cnx_entete_replie),
                        color = colors.soft, style = TextStyles.bodySmall
                    )
                }
                // While collapsed, the header and value fields are not composed at all, but
                // eleventhState and twelfthState keep their contents.
                if (expanded) {
                    // This gap separates the toggle row from the fields only when the fields are
                    // shown.
                    Spacer(Modifier.height(8.dp))
                    // The two fields share the row equally through weight(1f) and are spaced 12dp
                    // apart.
                    Row(
                        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp)
                    ) {
                        // Index 3, with eleventhState as its own state.
                        SectionTitle(
                            label = stringResource(R.string.cnx_entete), mod = Modifier.weight(1f),
                            content = { IndiceChampContent(
                                3, context, config, address, onClick, onAction, reference, code,
                                mode, title, items, form, handler, state, eleventhState, fourthState,
                                messageState, firstState, fifthState, thirdState, sixthState,
                                seventhState, eighthState, ninthState, tenthState, twelfthState,
                                thirteenthState
                            )() }
                        )
                        // Index 4, with twelfthState as its own state.
                        SectionTitle(
                            label = stringResource(R.string.cnx_valeur), mod = Modifier.weight(1f),
                            content = { IndiceChampContent(
                                4, context, config, address, onClick, onAction, reference, code,
                                mode, title, items, form, handler, state, twelfthState, fourthState,
                                messageState, firstState, fifthState, thirdState, sixthState,
                                seventhState, eighthState, ninthState, tenthState, eleventhState,
                                thirteenthState
                            )() }
                        )
                    }
                }
            }
        } else if (mode == "stripe") {
            // Index 5, with thirteenthState as its own state; this is the only index shown in
            // stripe mode.
            SectionTitle(
                label = stringResource(R.string.cnx_cle_stripe), mod = null,
                content = { IndiceChampContent(
                    5, context, config, address, onClick, onAction, reference, code, mode, title,
                    items, form, handler, state, thirteenthState, fourthState, messageState, firstState,
                    fifthState, thirdState, sixthState, seventhState, eighthState, ninthState,
                    tenthState, eleventhState, twelfthState
                )() }
            )
        } else if (address != null) {
            // This branch is reached only when mode is neither "json" nor "stripe", and address is
            // smart-cast to non-null. ComposeSlot gets addressState and the value 10 as given.
            SectionTitle(
                label = stringResource(R.string.cnx_adresse), mod = null,
                content = ComposeSlot(address, colors, addressState, 10)
            )
        }
        // In stripe mode this note takes the place of the key, unit and nature fields. Every other
        // mode, including "json", shows them.
        if (mode == "stripe") {
            // This uses the SubtitleText overload without a colour argument, unlike the status
            // message below.
            SubtitleText(stringResource(R.string.cnx_stripe_indicateurs))
        } else {
            // The key and unit fields split the row equally, each with weight(1f).
            Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp)
            ) {
                // The key field is another IndiceField built from the same inputs, positionally
                // this time, and it draws through renderKey instead of render.
                SectionTitle(
                    label = stringResource(R.string.cnx_cle), mod = Modifier.weight(1f),
                    content = { IndiceField(
                        address, reference, code, state, config, mode, handler, onClick, form,
                        context, onAction, items, title, thirdState, secondState, fourthState,
                        messageState, firstState, fifthState, sixthState, seventhState, eighthState,
                        ninthState, tenthState, eleventhState, twelfthState, thirteenthState
                    ).renderKey() }
                )
                // Index 0 belongs to the unit field, with sixthState as its own state.
                SectionTitle(
                    label = stringResource(R.string.cnx_unite), mod = Modifier.weight(1f),
                    content = { IndiceChampContent(
                        0, context, config, address, onClick, onAction, reference, code, mode, title,
                        items, form, handler, state, sixthState, fourthState, messageState, firstState,
                        fifthState, thirdState, seventhState, eighthState, ninthState, tenthState,
                        eleventhState, twelfthState, thirteenthState
                    )() }
                )
            }
            // The second argument tells the two ChoiceFieldContent uses apart: 0 with seventhState
            // here, and 1 with eighthState below.
            SectionTitle(
                label = stringResource(R.string.cnx_nature), mod = null,
                content = ChoiceFieldContent(seventhState, 0)
            )
        }
        // Shown in every mode except "entrant", so stripe and json forms both include it.
        if (mode != "entrant") {
            // The choice is kept in eighthState, which is also passed to IndiceField as expanded.
            SectionTitle(
                label = stringResource(R.string.cnx_releve), mod = null,
                content = ChoiceFieldContent(eighthState, 1)
            )
        }
        // Message de retour, coloré selon le résultat.
        val status = messageState.value as Pair<*, *>?
        if (status != null) {
            // This runs only when messageState holds a non-null Pair; any other non-null value
            // makes the cast above throw.
            val first = status.first as String
            // A null second value shows the message in the soft colour, true (it worked) in green
            // and false (it failed) in red, as the jobs set it. The first value must be a String.
            val value = status.second as Boolean?
            SubtitleText(
                first,
                if (value == null) colors.soft else if (value) colors.green else colors.red
            )
        }
    }
}
