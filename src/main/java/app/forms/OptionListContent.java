/*
 * Composable callback that draws an option selector for a budget line through
 * FormWidgets.optionSelector. Kind 0 offers the keys "depense" and "revenu"; any other kind offers
 * "mois", "an" and "unique", each paired with a label from string resources. The selected key is
 * read from valueState. The selection callback is an ElementInputHandler built from the same
 * budget line, page, preferences, key and valueState: handler kind 3 for the first list and 0 for
 * the second. That handler is kept across calls through composer.O and composer.k0 and rebuilt
 * only under the test below.
 */
package app.forms;

import app.model.LigneBudget;
import app.model.Page;
import common.LocalizedText;
import i7.Function1;
import i7.Function2;
import si.velmelio.app.R;
import storage.AppPreferences;
import v6.Pair;
import v6.Unit;
import y0.Composer;
import y0.x0_2;

import java.util.List;

public final class OptionListContent implements Function2 {
    public final int kind;
    public final LigneBudget item;
    public final AppPreferences formState;
    public final Page data;
    public final String key;
    public final x0_2 valueState;

    public OptionListContent(int kind, LigneBudget item, Page data, AppPreferences formState, String key, x0_2 valueState) {
        this.kind = kind;
        this.item = item;
        this.formState = formState;
        this.data = data;
        this.key = key;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        Composer composer = (Composer) obj;
        int kind = this.kind;
        switch (kind) {
            case 0:
                int flags = (Integer) other;
                // Only the low two bits of the incoming Integer enter this test; when it is false,
                // composer.U() is the only call in this branch.
                if (composer.R(flags & 1, (flags & 3) != 2)) {
                    // Options as (key, localized label) pairs.
                    Pair[] pairs = new Pair[2];
                    String str = LocalizedText.localizedString(R.string.fe_depense, composer);
                    Pair pair = new Pair("depense", str);
                    pairs[0] = pair;
                    String str2 = LocalizedText.localizedString(R.string.fe_revenu, composer);
                    Pair pair1 = new Pair("revenu", str2);
                    pairs[1] = pair1;
                    List items = s0.g0_2.q(pairs);
                    x0_2 valueState2 = this.valueState;
                    String value = (String) valueState2.getValue();
                    LigneBudget index = this.item;
                    // The budget line and key go through composer.f and the preferences and page
                    // through composer.h; the results are joined with the non-short-circuit |, so
                    // all four calls run on every pass even after one returns true.
                    boolean itemChanged = composer.f(index);
                    AppPreferences searchState = this.formState;
                    boolean prefsChanged = itemChanged | composer.h(searchState);
                    Page id = this.data;
                    boolean dataChanged = prefsChanged | composer.h(id);
                    String modifier = this.key;
                    boolean keyChanged = dataChanged | composer.f(modifier);
                    Object remembered = composer.O();
                    // A new handler is built and given to composer.k0 when any check returned true
                    // or composer.O() returned y0.n_2.a; otherwise the earlier object is reused,
                    // and it is then cast to Function1.
                    if (keyChanged || remembered == y0.n_2.a) {
                        remembered = new ElementInputHandler(3, index, id, searchState, modifier, valueState2);
                        composer.k0(remembered);
                    }
                    Function1 function1 = (Function1) remembered;
                    FormWidgets.optionSelector(items, value, null, null, function1, composer, 0, 12);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            default:
                int flags2 = (Integer) other;
                if (composer.R(flags2 & 1, (flags2 & 3) != 2)) {
                    Pair[] pairs2 = new Pair[3];
                    String str3 = LocalizedText.localizedString(R.string.bu_par_mois, composer);
                    Pair pair2 = new Pair("mois", str3);
                    pairs2[0] = pair2;
                    String str4 = LocalizedText.localizedString(R.string.bu_par_an, composer);
                    Pair pair3 = new Pair("an", str4);
                    pairs2[1] = pair3;
                    String str5 = LocalizedText.localizedString(R.string.bu_une_fois, composer);
                    Pair pair4 = new Pair("unique", str5);
                    pairs2[2] = pair4;
                    List items2 = s0.g0_2.q(pairs2);
                    x0_2 valueState3 = this.valueState;
                    String value2 = (String) valueState3.getValue();
                    LigneBudget index2 = this.item;
                    boolean itemChanged2 = composer.f(index2);
                    AppPreferences searchState2 = this.formState;
                    boolean prefsChanged2 = itemChanged2 | composer.h(searchState2);
                    Page id2 = this.data;
                    boolean dataChanged2 = prefsChanged2 | composer.h(id2);
                    String modifier2 = this.key;
                    boolean keyChanged2 = dataChanged2 | composer.f(modifier2);
                    Object remembered2 = composer.O();
                    if (keyChanged2 || remembered2 == y0.n_2.a) {
                        // The same steps as kind 0, but with three options and handler kind 0 in
                        // place of 3.
                        remembered2 = new ElementInputHandler(0, index2, id2, searchState2, modifier2, valueState3);
                        composer.k0(remembered2);
                    }
                    Function1 function12 = (Function1) remembered2;
                    FormWidgets.optionSelector(items2, value2, null, null, function12, composer, 0, 12);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
        }
    }
}
