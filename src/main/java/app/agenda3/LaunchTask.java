/*
 * Starts an ApiActionCoroutine on the stored scope through t7.w_2.s when invoked. All modes share
 * one repo, sink, person id, error-state delegate and context. The flag only changes the
 * coroutine's last constructor argument: flag 0 passes 2, flag 1 passes 1, and any other flag
 * passes 0.
 */
package app.agenda3;

import android.content.Context;

import app.cockpit.AppContainer;

import app.tasks.ScopedTextLauncher;

public final class LaunchTask implements i7.a_2 {
   public final int $flags;
   public final t7.u_2 $scope;
   public final AppContainer $repo;
   public final ScopedTextLauncher $sink;
   public final String $personId;
   public final y0.x0_2 $showError$delegate;
   public final Context $context;

   public LaunchTask(t7.u_2 scope, AppContainer repo, ScopedTextLauncher sink, String personId, y0.x0_2 showErrorDelegate, Context context, int flags) {
      this.$flags = flags;
      this.$scope = scope;
      this.$repo = repo;
      this.$sink = sink;
      this.$personId = personId;
      this.$showError$delegate = showErrorDelegate;
      this.$context = context;
   }

   @Override
   public final Object invoke() {
      switch (this.$flags) {
         case 0:
            ApiActionCoroutine secondTask = new ApiActionCoroutine(this.$repo, this.$sink, this.$personId, this.$showError$delegate, this.$context, null, 2);
            // Passes null and 3 as the other arguments to t7.w_2.s, the same as in the other
            // branches, so the only difference between modes is the coroutine's final int.
            t7.w_2.s(this.$scope, null, secondTask, 3);
            break;
         case 1:
            ApiActionCoroutine firstTask = new ApiActionCoroutine(this.$repo, this.$sink, this.$personId, this.$showError$delegate, this.$context, null, 1);
            t7.w_2.s(this.$scope, null, firstTask, 3);
            break;
         default:
            ApiActionCoroutine task = new ApiActionCoroutine(this.$repo, this.$sink, this.$personId, this.$showError$delegate, this.$context, null, 0);
            t7.w_2.s(this.$scope, null, task, 3);
      }

      return v6.y_2.a;
   }
}
