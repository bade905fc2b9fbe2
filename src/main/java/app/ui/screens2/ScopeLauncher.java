/*
 * Builds a ReorderItemCall for the captured list and index and hands it to
 * DayScreenKt.launchScoped, together with a scope, a launcher and a refresh state. The branches
 * differ only in the last argument given to ReorderItemCall: kind 0 passes 0, and every other kind
 * passes 1.
 */
package app.ui.screens2;

import app.donnees.api.ApiClient;
import app.tasks.ScopedTextLauncher;

import java.util.ArrayList;

import y0.c1_2;

public final class ScopeLauncher implements i7.a_2 {
    public final int kind;
    public final ApiClient $client;
    public final ArrayList $list;
    public final int $index;
    public final t7.u_2 $scope;
    public final ScopedTextLauncher $launcher;
    public final c1_2 $refresh;

    public ScopeLauncher(ApiClient client, ArrayList list, int index, t7.u_2 scope, ScopedTextLauncher launcher, c1_2 refresh, int kind) {
        this.kind = kind;
        this.$client = client;
        this.$list = list;
        this.$index = index;
        this.$scope = scope;
        this.$launcher = launcher;
        this.$refresh = refresh;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // The same client, list and index reach the call in both branches, and the
                    // fourth argument is null in each.
                    ReorderItemCall call = new ReorderItemCall(this.$client, this.$list, this.$index, null, 0);
                    DayScreenKt.launchScoped(this.$scope, this.$launcher, this.$refresh, call);
                    break;
                }
            default:
                {
                    // Any non-zero kind, not only 1, passes 1 here, so kinds such as 2 or -1
                    // behave like kind 1.
                    ReorderItemCall call = new ReorderItemCall(this.$client, this.$list, this.$index, null, 1);
                    DayScreenKt.launchScoped(this.$scope, this.$launcher, this.$refresh, call);
                    break;
                }
        }
        return v6.y_2.a;
    }
}
