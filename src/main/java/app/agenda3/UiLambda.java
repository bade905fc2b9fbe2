/*
 * A single two-argument function whose kind, fixed at construction, selects one of thirty
 * unrelated bodies; any kind above 28 or below 0 runs the default. Kinds 0–5 and 9–16 take a
 * composer and an int, and either emit content or return a resolved string. Kinds 6–8 combine a
 * context or flag with a key. Kind 17 onward take a save scope and a value, and return that value
 * split into storable parts, mostly through u2.d0_2.a and s0.g0_2.c. Each branch casts its
 * arguments without checking, so callers must pass the types that match the kind.
 */
package app.agenda3;

import app.account.SettingsScreensKt;
import app.localization.LocalizedText;
import app.theme2.AppTheme;
import app.theme2.ColorPalette;
import app.ui4.ComposeUtils;

import u0.a4;
import u0.b4_2;
import u0.e4_2;
import u0.k3_2;
import u0.l3_2;

import androidx.compose.foundation.layout.d_2;

import si.velmelio.app.R;

import java.util.ArrayList;
import java.util.List;

public final class UiLambda implements i7.e_2 {
   /**
    * Picks the branch in invoke and never changes after construction.
    */
   public final int kind;

   public UiLambda(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      y0.r_2 composer;
      switch (this.kind) {
         case 0: {
            composer = (y0.r_2) first;
            int changed = ((Integer) second).intValue();
            // Content is drawn only when the check over bit 0 of changed, together with whether
            // its low two bits differ from 2, passes; otherwise composer.U() runs in its place.
            // Kinds 1 and 9–13 repeat this same gate.
            if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
               a0.e_2.d(d_2.f(k1.o.a, 14), composer);
            } else {
               composer.U();
            }
            return v6.y_2.a;
         }

         case 1: {
            composer = (y0.r_2) first;
            int changed = ((Integer) second).intValue();
            if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
               // The icon is sized with the value 18 and tinted with the text color of the palette
               // read through AppTheme.fontResolver.
               w1.b_2 painter = t8.l_2.D0(R.drawable.ic_chevron_droite, 0, composer);
               long text = ((ColorPalette) composer.j(AppTheme.fontResolver)).text;
               u0.z0_2.a(painter, null, d_2.j(k1.o.a, 18), text, composer, 432, 0);
            } else {
               composer.U();
            }
            return v6.y_2.a;
         }

         case 2: {
            composer = (y0.r_2) first;
            ((Integer) second).intValue();
            ComposeUtils.pendingPanel(y0.b_2.B(1), composer);
            return v6.y_2.a;
         }

         case 3: {
            composer = (y0.r_2) first;
            ((Integer) second).intValue();
            // The two a0 calls are paired with the two p(false) calls around the lookup. Unlike
            // the drawing kinds, the result here is the resolved string, not v6.y_2.a.
            composer.a0(1396658442);
            composer.a0(-2136000499);
            String string = LocalizedText.resolveString(R.string.es_a_faire, composer);
            composer.p(false);
            composer.p(false);
            return string;
         }

         case 4: {
            composer = (y0.r_2) first;
            ((Integer) second).intValue();
            // Like kind 3, this kind returns a resolved string, passing a0.o0_2.o its own key and
            // resource; kind 5 follows the same shape.
            return a0.o0_2.o(composer, 955453683, R.string.es_en_attente, composer, false);
         }

         case 5: {
            composer = (y0.r_2) first;
            ((Integer) second).intValue();
            return a0.o0_2.o(composer, 1613836562, R.string.es_en_sommeil, composer, false);
         }

         case 6: {
            z6.h_2 context = (z6.h_2) first;
            z6.f_2 key = (z6.f_2) second;
            // Kinds 6 and 7 are identical: both return context.x(key).
            return context.x(key);
         }

         case 7: {
            z6.h_2 context = (z6.h_2) first;
            z6.f_2 key = (z6.f_2) second;
            return context.x(key);
         }

         case 8: {
            Boolean flag = (Boolean) first;
            flag.booleanValue();
            z6.f_2 element = (z6.f_2) second;
            // Returns the incoming flag unchanged. The element is cast, so a wrong type throws,
            // but it is otherwise ignored.
            return flag;
         }

         case 9: {
            composer = (y0.r_2) first;
            int changed = ((Integer) second).intValue();
            if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
               e4_2.b(LocalizedText.resolveString(R.string.reglages, composer), null, 0L, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
            } else {
               composer.U();
            }
            return v6.y_2.a;
         }

         case 10: {
            composer = (y0.r_2) first;
            int changed = ((Integer) second).intValue();
            if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
               u0.z0_2.a(t8.l_2.D0(R.drawable.ms_arrow_back, 0, composer), LocalizedText.resolveString(R.string.retour, composer), null, 0L, composer, 0, 12);
            } else {
               composer.U();
            }
            return v6.y_2.a;
         }

         case 11: {
            composer = (y0.r_2) first;
            int changed = ((Integer) second).intValue();
            if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
               u0.z0_2.a(t8.l_2.D0(R.drawable.ms_logout, 0, composer), null, null, 0L, composer, 48, 12);
            } else {
               composer.U();
            }
            return v6.y_2.a;
         }

         case 12: {
            composer = (y0.r_2) first;
            int changed = ((Integer) second).intValue();
            if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
               e4_2.b(LocalizedText.resolveString(R.string.reglages_deconnexion_titre, composer), null, 0L, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
            } else {
               composer.U();
            }
            return v6.y_2.a;
         }

         case 13: {
            composer = (y0.r_2) first;
            int changed = ((Integer) second).intValue();
            if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
               e4_2.b(LocalizedText.resolveString(R.string.reglages_deconnexion_texte, composer), null, 0L, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
            } else {
               composer.U();
            }
            return v6.y_2.a;
         }

         case 14: {
            composer = (y0.r_2) first;
            ((Integer) second).intValue();
            // Kinds 14 and 15 are identical, and kind 16 differs only in the section it calls.
            SettingsScreensKt.SubscriptionBanner(y0.b_2.B(1), composer);
            return v6.y_2.a;
         }

         case 15: {
            composer = (y0.r_2) first;
            ((Integer) second).intValue();
            SettingsScreensKt.SubscriptionBanner(y0.b_2.B(1), composer);
            return v6.y_2.a;
         }

         case 16: {
            composer = (y0.r_2) first;
            ((Integer) second).intValue();
            SettingsScreensKt.GlassesSection(y0.b_2.B(1), composer);
            return v6.y_2.a;
         }

         case 17: {
            h1.c_2 saveScope = (h1.c_2) first;
            u.l1_2 state = (u.l1_2) second;
            // From here on, each branch treats first as an h1.c_2 save scope and returns a
            // storable form of second. The scope is only used where nested values pass through
            // u2.d0_2.a, as in kinds 20, 23, 25, 27 and the default.
            return state.a.h();
         }

         case 18: {
            h1.c_2 saveScope = (h1.c_2) first;
            k3_2 state = (k3_2) second;
            return (l3_2) state.d.g.getValue();
         }

         case 19: {
            h1.c_2 saveScope = (h1.c_2) first;
            a4 holder = (a4) second;
            return (b4_2) ((y0.f1_2) holder.a.d).getValue();
         }

         case 20: {
            Object[] arr = new Object[2];
            h1.c_2 saveScope = (h1.c_2) first;
            u2.g_2 value = (u2.g_2) second;
            arr[0] = value.f;
            // Slot order is fixed: f goes to slot 0, and e, run through the u2.d0_2.a saver, goes
            // to slot 1.
            arr[1] = u2.d0_2.a(value.e, u2.d0_2.a, saveScope);
            return s0.g0_2.c(arr);
         }

         case 21: {
            h1.c_2 saveScope = (h1.c_2) first;
            f3.l_2 value = (f3.l_2) second;
            return value.a;
         }

         case 22: {
            h1.c_2 saveScope = (h1.c_2) first;
            Float[] arr = new Float[2];
            f3.p_2 floatPair = (f3.p_2) second;
            arr[0] = Float.valueOf(floatPair.a);
            arr[1] = Float.valueOf(floatPair.b);
            // Both floats are boxed and stored in order, a then b.
            return s0.g0_2.c(arr);
         }

         case 23: {
            Object[] arr = new Object[2];
            h1.c_2 saveScope = (h1.c_2) first;
            f3.q_2 longPair = (f3.q_2) second;
            long firstValue = longPair.a;
            g3.o firstUnit = new g3.o(firstValue);
            // Both longs are wrapped in g3.o and passed through the same saver, u2.d0_2.q, keeping
            // a in slot 0 and b in slot 1.
            u2.c0_2 saver = u2.d0_2.q;
            arr[0] = u2.d0_2.a(firstUnit, saver, saveScope);
            long secondValue = longPair.b;
            arr[1] = u2.d0_2.a(new g3.o(secondValue), saver, saveScope);
            return s0.g0_2.c(arr);
         }

         case 24: {
            h1.c_2 saveScope = (h1.c_2) first;
            y2.s_2 value = (y2.s_2) second;
            return value.e;
         }

         case 25: {
            Object[] arr = new Object[2];
            h1.c_2 saveScope = (h1.c_2) first;
            u2.m_2 stylePair = (u2.m_2) second;
            arr[0] = stylePair.a;
            arr[1] = u2.d0_2.a(stylePair.b, u2.d0_2.i, saveScope);
            return s0.g0_2.c(arr);
         }

         case 26: {
            h1.c_2 saveScope = (h1.c_2) first;
            f3.a_2 value = (f3.a_2) second;
            return value.a;
         }

         case 27: {
            h1.c_2 saveScope = (h1.c_2) first;
            List list = (List) second;
            // The result is sized to the list, and the index loop keeps element order; an empty
            // list gives an empty ArrayList.
            ArrayList arr = new ArrayList(list.size());
            int size = list.size();

            for(int i = 0; i < size; ++i) {
               arr.add(u2.d0_2.a((u2.e_2) list.get(i), u2.d0_2.b, saveScope));
            }

            return arr;
         }

         case 28: {
            h1.c_2 saveScope = (h1.c_2) first;
            Integer[] arr = new Integer[2];
            u2.n0_2 range = (u2.n0_2) second;
            // packed value: high 32 bits first, low 32 bits second
            arr[0] = (int) (range.a >> 32);
            // For example, range.a = 0x0000000500000009 yields arr = {5, 9}. The cast keeps the
            // low 32 bits of the shifted value, so even a negative packed value gives its high
            // word in slot 0.
            arr[1] = (int) (range.a & 0xFFFFFFFFL);
            return s0.g0_2.c(arr);
         }

         // Kind 29 and any value not listed land here. The result has three slots: a wrapped as
         // r1.s_2 through saver p, b wrapped as q1.b_2 through saver r, and c stored as is.
         default: {
            Object[] arr = new Object[3];
            h1.c_2 saveScope = (h1.c_2) first;
            r1.l0_2 shadowSpec = (r1.l0_2) second;
            long colorValue = shadowSpec.a;
            arr[0] = u2.d0_2.a(new r1.s_2(colorValue), u2.d0_2.p, saveScope);
            long packedValue = shadowSpec.b;
            arr[1] = u2.d0_2.a(new q1.b_2(packedValue), u2.d0_2.r, saveScope);
            arr[2] = shadowSpec.c;
            return s0.g0_2.c(arr);
         }
      }
   }

   /**
    * The first int is ignored, so this behaves exactly like the one-argument constructor.
    */
   public UiLambda(int unused, int kind) {
      this.kind = kind;
   }
}
