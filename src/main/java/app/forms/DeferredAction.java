/*
 * Holds a deferred action of one of two kinds, fixed by whichever constructor builds it. Kind 0
 * passes a text value to a callback, calling haptics.a(26) first when position differs from limit.
 * Kind 1 picks a text offset from a text layout and a line number, then returns the result of
 * info.a for that offset. The three Object fields carry different types per kind and are cast back
 * in invoke.
 */
package app.forms;

public final class DeferredAction implements i7.a_2 {
    public final int kind;
    public final int position;
    public final int limit;

    public final Object layout;
    public final Object callback;
    public final Object payload;

    public DeferredAction(int position, int limit, z1.a_2 haptics, i7.c_2 onValue, String text) {
        this.kind = 0;
        this.position = position;
        this.limit = limit;
        this.layout = haptics;
        this.callback = onValue;
        this.payload = text;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object payload = this.payload;
        Object callback = this.callback;
        int limit = this.limit;
        int position = this.position;
        Object layout = this.layout;
        switch (kind) {
            case 0: {
                z1.a_2 haptics = (z1.a_2) layout;
                i7.c_2 onValue = (i7.c_2) callback;
                String text = (String) payload;
                // When position equals limit the a(26) call is skipped, but onValue still receives
                // the text.
                if (position != limit) {
                    haptics.a(26);
                }
                onValue.invoke(text);
                return v6.y_2.a;
            }
            default: {
                s0.q_2 info = (s0.q_2) layout;
                u2.k0_2 textLayout = (u2.k0_2) info.e;
                d.k_2 selectionLayout = (d.k_2) callback;
                int currentLine = ((Number) ((v6.f_2) payload).getValue()).intValue();
                boolean isStartHandle = selectionLayout.b;
                boolean crossed = selectionLayout.b() == s0.i.CROSSED;
                long wordBoundary = textLayout.i(position);
                u2.p_2 paragraph = textLayout.b;
                // Static read only forces class initialization.
                int loaded = u2.n0_2.c;
                // The long packs two offsets: the high 32 bits become start and the low 32 bits
                // become end, so (5L << 32) | 9 gives start 5 and end 9.
                int start = (int) (wordBoundary >> 32);
                int startLine = paragraph.d(start);
                int lineCount = paragraph.f;
                // If paragraph.d puts start on a line other than currentLine, start is replaced by
                // textLayout.f for currentLine, or for the last line (lineCount - 1) when
                // currentLine is at or past lineCount.
                if (startLine != currentLine) {
                    if (currentLine >= lineCount) {
                        start = textLayout.f(lineCount - 1);
                    } else {
                        start = textLayout.f(currentLine);
                    }
                }
                int end = (int) (wordBoundary & 4294967295L);
                // end gets the same line check, replaced by paragraph.c for currentLine or the
                // last line, with false as the second argument.
                if (paragraph.d(end) != currentLine) {
                    if (currentLine >= lineCount) {
                        end = paragraph.c(lineCount - 1, false);
                    } else {
                        end = paragraph.c(currentLine, false);
                    }
                }
                if (start == limit) {
                    return info.a(end);
                } else if (end == limit) {
                    return info.a(start);
                } else {
                    // When neither offset equals limit, isStartHandle ^ crossed picks the test:
                    // with both false, position 7, start 5 and end 9, 7 >= 5 holds and end 9 is
                    // chosen.
                    return info.a((isStartHandle ^ crossed ? position > end : position >= start) ? end : start);
                }
            }
        }
    }

    public DeferredAction(s0.q_2 info, int position, int limit, d.k_2 selectionLayout, v6.f_2 currentLine) {
        this.kind = 1;
        this.layout = info;
        this.position = position;
        this.limit = limit;
        this.callback = selectionLayout;
        this.payload = currentLine;
    }
}
