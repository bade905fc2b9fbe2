/*
 * No-argument action that hands one input to launcher.X0; kind decides which input.
 */
package app.assistant;

import app.model.FormatUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileChooserAction implements Function0 {

    public final int kind;

    public final d.i launcher;

    public FileChooserAction(d.i launcher, int i) {
        this.kind = i;
        this.launcher = launcher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 both pass the value from k7.a_2.k().
                this.launcher.X0(k7.a_2.k());
                break;
            case 1:
                this.launcher.X0(k7.a_2.k());
                break;
            case 2:
                // Kind 2 builds a name from today's date, "cockpit-" + today + ".json", so names
                // repeat within a single day.
                String fileName = "cockpit-" + FormatUtils.today() + ".json";
                this.launcher.X0(fileName);
                break;
            default:
                String[] mimeTypes = {"application/json", "text/plain", "*/*"};
                this.launcher.X0(mimeTypes);
                break;
        }
        return Unit.INSTANCE;
    }
}
