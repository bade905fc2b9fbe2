/*
 * Performs one of three actions on a moodboard element within a page, chosen by kind. Kind 0
 * deletes the element through the PageViewModel held in AppPreferences. Kind 1 sends an
 * ElementEvent to the onEvent callback. Any other kind flips the element's large flag and saves it
 * through updateElement.
 */
package app.forms;

import app.model.MoodboardElement;
import app.model.Page;
import storage.AppPreferences;
import app.screens.PageScreens;

import java.util.LinkedHashMap;

import si.velmelio.app.R;

public final class ElementActions implements i7.a_2 {
    public final int kind;
    public final MoodboardElement element;
    public final AppPreferences context;
    public final Page item;

    public ElementActions(MoodboardElement moodboardElement, AppPreferences appPreferences, Page page) {
        this.kind = 0;
        this.element = moodboardElement;
        this.context = appPreferences;
        this.item = page;
    }

    @Override
    public final Object invoke() {
        v6.y_2 unit = v6.y_2.a;
        MoodboardElement moodboardElement = this.element;
        Page page = this.item;
        AppPreferences appPreferences = this.context;
        switch (this.kind) {
            case 0:
                // Only kind 0 checks for a null element and does nothing in that case; kinds 1 and
                // 2 read its fields directly and so require it to be non-null.
                if (moodboardElement != null) {
                    ((PageViewModel) appPreferences.viewModel).deleteElements(page.id, PageScreens.wrap(moodboardElement), ((PageViewModel) appPreferences.viewModel).string(R.string.fe_el_element));
                }
                return unit;
            case 1:
                ((i7.c_2) appPreferences.onEvent).invoke(new ElementEvent(page.id, moodboardElement.label, moodboardElement.id));
                return unit;
            default: {
                PageViewModel viewModel = (PageViewModel) appPreferences.viewModel;
                String pageId = page.id;
                String elementId = moodboardElement.id;
                LinkedHashMap map = new LinkedHashMap<>();
                // The new value is the inverse of the current one, so each run toggles the flag;
                // a0.o0_2.c receives it with map and the key "large", and map is then wrapped in
                // i8.y_2 for updateElement.
                Boolean large = !moodboardElement.large;
                // Static read only forces class initialization.
                h8.f0_2 loaded = i8.n_2.a;
                i8.m_2 previous = (i8.m_2) a0.o0_2.c(large, false, null, map, "large");
                viewModel.updateElement(pageId, elementId, new i8.y_2(map), null);
                return unit;
            }
        }
    }

    public ElementActions(AppPreferences appPreferences, Page page, MoodboardElement moodboardElement, int kind) {
        this.kind = kind;
        this.context = appPreferences;
        this.item = page;
        this.element = moodboardElement;
    }
}
