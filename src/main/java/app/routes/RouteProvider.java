/*
 * Supplies a value chosen by kind. Kinds 1 to 13 each build a serializer for one route singleton,
 * and several other kinds create a state holder that starts at false, null or the empty string.
 * Kinds 14, 15, 22 and 24 read a local key and return null, kinds 20 and 28 return Unit, and kind
 * 21 throws.
 */
package app.routes;

import app.tasks.ErrorMessages;
import h8.SingletonSerializer;

import java.lang.annotation.Annotation;

import j1.PrimaryLocals;
import j1.SecondaryLocals;
import app.assistant.StateDelegates;
import o0.StaticLocals;

import si.velmelio.app.ui.RouteAgenda;
import si.velmelio.app.ui.RouteAssistant;
import si.velmelio.app.ui.RouteConnexions;
import si.velmelio.app.ui.RouteContacts;
import si.velmelio.app.ui.RouteFlotte;
import si.velmelio.app.ui.RouteJour;
import si.velmelio.app.ui.RoutePilotage;
import si.velmelio.app.ui.RouteRecherche;
import si.velmelio.app.ui.RouteReglages;
import si.velmelio.app.ui.RouteRevue;
import si.velmelio.app.ui.RouteSuppression;
import si.velmelio.app.ui.RouteTableau;
import si.velmelio.app.ui.RouteTermine;

import v6.Unit;
import y0.ComposerHelpers;
import y0.LocalKey;
import y0.StaticLocalKey;

public final class RouteProvider implements i7.Function0 {
    /**
     * kind is fixed at construction; any value outside 0 to 28, including a negative one, falls to
     * the default empty-string state.
     */
    public final int kind;

    public RouteProvider(int i10) {
        this.kind = i10;
    }

    @Override
    public final Object invoke() {
        int i10 = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i10) {
            case 0:
                // Kinds 0, 16, 19, 23, 25 and 27 all produce a state that starts at Boolean.FALSE.
                return ComposerHelpers.stateOf(Boolean.FALSE);
            case 1:
                // Each serializer pairs a route singleton with its fully qualified class name as
                // the name string and no annotations. Renaming or moving a route class without
                // updating its string leaves the two out of step.
                return new SingletonSerializer("si.velmelio.app.ui.RouteAgenda", RouteAgenda.INSTANCE, new Annotation[0]);
            case 2:
                return new SingletonSerializer("si.velmelio.app.ui.RouteAssistant", RouteAssistant.INSTANCE, new Annotation[0]);
            case 3:
                return new SingletonSerializer("si.velmelio.app.ui.RouteConnexions", RouteConnexions.INSTANCE, new Annotation[0]);
            case 4:
                return new SingletonSerializer("si.velmelio.app.ui.RouteContacts", RouteContacts.INSTANCE, new Annotation[0]);
            case 5:
                return new SingletonSerializer("si.velmelio.app.ui.RouteFlotte", RouteFlotte.INSTANCE, new Annotation[0]);
            case 6:
                return new SingletonSerializer("si.velmelio.app.ui.RouteJour", RouteJour.INSTANCE, new Annotation[0]);
            case 7:
                return new SingletonSerializer("si.velmelio.app.ui.RoutePilotage", RoutePilotage.INSTANCE, new Annotation[0]);
            case 8:
                return new SingletonSerializer("si.velmelio.app.ui.RouteRecherche", RouteRecherche.INSTANCE, new Annotation[0]);
            case 9:
                return new SingletonSerializer("si.velmelio.app.ui.RouteReglages", RouteReglages.INSTANCE, new Annotation[0]);
            case 10:
                return new SingletonSerializer("si.velmelio.app.ui.RouteRevue", RouteRevue.INSTANCE, new Annotation[0]);
            case 11:
                return new SingletonSerializer("si.velmelio.app.ui.RouteSuppression", RouteSuppression.INSTANCE, new Annotation[0]);
            case 12:
                return new SingletonSerializer("si.velmelio.app.ui.RouteTableau", RouteTableau.INSTANCE, new Annotation[0]);
            case 13:
                return new SingletonSerializer("si.velmelio.app.ui.RouteTermine", RouteTermine.INSTANCE, new Annotation[0]);
            case 14:
                // The key is read and discarded, and null is returned; kinds 15, 22 and 24 behave
                // the same way.
                LocalKey localKey = PrimaryLocals.local;
                return null;
            case 15:
                LocalKey localKey2 = SecondaryLocals.local;
                return null;
            case 16:
                return ComposerHelpers.stateOf(Boolean.FALSE);
            case 17:
                // Kinds 17 and 18 start their state at null, while kind 26 and the default start
                // at the empty string.
                return ComposerHelpers.stateOf(null);
            case 18:
                return ComposerHelpers.stateOf(null);
            case 19:
                return ComposerHelpers.stateOf(Boolean.FALSE);
            case 20:
                // The count is read and dropped; like kind 28, kind 20 returns Unit.
                int count = StateDelegates.count;
                return unit;
            case 21:
                // Kind 21 never yields a value: every invoke throws IllegalStateException with
                // this message.
                throw new IllegalStateException("Messages non fournis");
            case 22:
                LocalKey localKey3 = ErrorMessages.containerLocal;
                return null;
            case 23:
                return ComposerHelpers.stateOf(Boolean.FALSE);
            case 24:
                StaticLocalKey localKey4 = StaticLocals.local;
                return null;
            case 25:
                return ComposerHelpers.stateOf(Boolean.FALSE);
            case 26:
                return ComposerHelpers.stateOf("");
            case 27:
                return ComposerHelpers.stateOf(Boolean.FALSE);
            case 28:
                return unit;
            default:
                return ComposerHelpers.stateOf("");
        }
    }
}
