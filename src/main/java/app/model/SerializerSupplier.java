/*
 * No-argument function that decodes one typed list from its owner page: kind picks the serializer
 * and the content key, and invoke passes both to Page.decodeContentList.
 */
package app.model;

import functions.Function0;

public final class SerializerSupplier implements Function0 {

    public final int kind;
    public final Page owner;

    /**
     * The page comes first and kind second, the reverse of the field order.
     */
    public SerializerSupplier(Page page, int i) {
        this.kind = i;
        this.owner = page;
    }

    @Override
    public final Object invoke() {
        Page page;
        switch (this.kind) {
            case 0:
                page = this.owner;
                return page.decodeContentList(Milestone.Companion.serializer(), "jalons");
            case 1:
                page = this.owner;
                return page.decodeContentList(LigneBudget.Companion.serializer(), "lignes");
            case 2:
                page = this.owner;
                return page.decodeContentList(Goal.Companion.serializer(), "objectifs");
            case 3:
                page = this.owner;
                return page.decodeContentList(MoodboardElement.Companion.serializer(), "elements");
            case 4:
                page = this.owner;
                return page.decodeContentList(Series.Companion.serializer(), "series");
            // Any kind other than 0 to 4 decodes the "blocs" list, so an unknown kind does not
            // fail here.
            default:
                page = this.owner;
                return page.decodeContentList(NotePad.Companion.serializer(), "blocs");
        }
    }
}
