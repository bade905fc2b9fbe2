/*
 * Renders one of three contact-screen pieces around the same $onAdd handler, chosen by $flags: a
 * no-connections placeholder, an empty-state block built from three string resources, or an action
 * button. The one-argument constructor selects the empty-state block.
 */
package app.agenda3;

import si.velmelio.app.R;

import common.LocalizedText;

import navigation.IndiceApi;

import widgets.SpinnerComposables;

public final class ContactsEmptyState implements i7.e_2 {
   public final int $flags;
   public final i7.a_2 $onAdd;

   public ContactsEmptyState(i7.a_2 onAdd) {
      this.$flags = 1;
      this.$onAdd = onAdd;
   }

   /**
    * The middle int is ignored, and any flag other than 0 or 1 reaches the action-button branch.
    */
   public ContactsEmptyState(i7.a_2 onAdd, int unused, int flags) {
      this.$flags = flags;
      this.$onAdd = onAdd;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.$flags) {
         case 0:
            y0.r_2 placeholderComposer = (y0.r_2)composerArg;
            int placeholderChanged = y0.b_2.B(1);
            ConnexionComposables.NoConnectionsPlaceholder(this.$onAdd, placeholderComposer, placeholderChanged);
            break;
         case 1:
            y0.r_2 composer = (y0.r_2)composerArg;
            int changed = (Integer)changedArg;
            // Only case 1 reads changedArg, as an Integer mask. It passes bit 0 and whether the
            // low two bits differ from 2 to composer.R, and calls U instead of emitting content
            // when R returns false. For example, changed = 2 gives bit 0 = 0 and false for the
            // second argument.
            if(composer.R(changed & 1, (changed & 3) != 2)) {
               String title = LocalizedText.stringResource(R.string.contacts_vide, composer);
               String text = LocalizedText.stringResource(R.string.cts_vide_texte, composer);
               String button = LocalizedText.stringResource(R.string.cts_ajouter, composer);
               // Passes true, $onAdd and the constant mask 3072 along with the three resolved
               // strings.
               SpinnerComposables.EmptyState(title, text, button, true, this.$onAdd, composer, 3072, 0);
            } else {
               composer.U();
            }
            break;
         default:
            y0.r_2 actionComposer = (y0.r_2)composerArg;
            int actionChanged = y0.b_2.B(1);
            IndiceApi.ActionButton(this.$onAdd, actionComposer, actionChanged);
      }

      return v6.y_2.a;
   }
}
