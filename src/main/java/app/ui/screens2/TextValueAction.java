/*
 * Reads the current string from an x0_2 holder and forwards it to onConfirmer. The kind decides
 * whether the string first passes through q7.n_2.u1 and whether the holder is emptied afterwards.
 */
package app.ui.screens2;

import y0.x0_2;

public final class TextValueAction implements i7.a_2 {
    public final int kind;
    public final i7.c_2 $onConfirmer;
    public final x0_2 $phraseLibre$delegate;

    public TextValueAction(i7.c_2 onConfirmer, x0_2 phraseLibre, int kind) {
        this.kind = kind;
        this.$onConfirmer = onConfirmer;
        this.$phraseLibre$delegate = phraseLibre;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 forwards the u1 result and leaves the stored string as it was.
                    String trimmed = q7.n_2.u1((String) this.$phraseLibre$delegate.getValue()).toString();
                    this.$onConfirmer.invoke(trimmed);
                    break;
                }
            case 1:
                {
                    // Kind 1 forwards the stored value as read, with no conversion.
                    String value = (String) this.$phraseLibre$delegate.getValue();
                    this.$onConfirmer.invoke(value);
                    break;
                }
            default:
                {
                    // Confirms the trimmed text, then clears the field
                    x0_2 phraseLibre = this.$phraseLibre$delegate;
                    String trimmed = q7.n_2.u1((String) phraseLibre.getValue()).toString();
                    this.$onConfirmer.invoke(trimmed);
                    // The holder is emptied only after onConfirmer returns, so the callback still
                    // receives the earlier text. If the callback throws, the holder keeps its
                    // content.
                    phraseLibre.setValue("");
                    break;
                }
        }
        return v6.y_2.a;
    }
}
