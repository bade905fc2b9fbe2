/*
 * Zero-argument action that sends a parcel for the page's project id to the Function1 held in
 * formState.sessionState. Kinds 0 and 1 first set valueState to false, then send a BytesPairParcel
 * or a LongBytesParcel. Any other kind leaves valueState as it is and sends a PageStringParcel
 * that also carries the String held in valueState.
 */
package app.forms;

import app.model.Page;
import i7.Function0;
import i7.Function1;
import storage.AppPreferences;
import v6.Unit;
import y0.x0_2;

public final class ResetAndDispatchAction implements Function0 {
    public final int kind;
    public final AppPreferences formState;
    public final Page data;
    public final x0_2 valueState;

    public ResetAndDispatchAction(AppPreferences formState, Page data, x0_2 valueState, int kind) {
        this.kind = kind;
        this.formState = formState;
        this.data = data;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.valueState.setValue(Boolean.FALSE);
                ((Function1) this.formState.sessionState).invoke(new BytesPairParcel(this.data.projectId));
                break;
            case 1:
                this.valueState.setValue(Boolean.FALSE);
                ((Function1) this.formState.sessionState).invoke(new LongBytesParcel(this.data.projectId));
                break;
            default:
                ((Function1) this.formState.sessionState).invoke(new PageStringParcel(this.data.projectId, (String) this.valueState.getValue()));
                break;
        }
        return Unit.INSTANCE;
    }
}
