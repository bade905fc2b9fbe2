/*
 * Runs one of four modes whose Object fields hold different types per mode, so each instance must
 * be built with the constructor that matches its flag. The two typed constructors fix flags 0 and
 * 1, which launch an ApiCallCoroutine on the scope through t7.w_2.s. Flags 2 and above come from
 * the eight-argument constructor and either reset page-editing state or save an entry through a
 * PageViewModel. Every mode first writes to $showCreate$delegate or hands it on.
 */
package app.agenda3;

import android.content.Context;

import app.agenda2.ApiCallCoroutine;

import app.cockpit.AppContainer;

import app.donnees.api.AbonnementAgenda;
import app.donnees.api.JetonPersonnel;

import app.model.NotePad;
import app.model.Page;

import app.tasks.ScopedTextLauncher;

import app.forms.MajorStateSetter;
import app.forms.NoticeBlocksKt;
import app.forms.PageViewModel;

import storage.AppPreferences;

import java.util.Collection;
import java.util.List;

public final class ViewModelAction implements i7.a_2 {
   public final int $flags;
   public final Object $this$launch;
   public final Object $repo;
   public final y0.x0_2 $showCreate$delegate;
   public final Object $deviceName;
   public final Object $mode;
   public final Object $showError$delegate;
   public final Object $context;

   public ViewModelAction(Object thisLaunch, Object repo, y0.x0_2 showCreateDelegate, y0.x0_2 deviceName, y0.x0_2 mode, y0.x0_2 showErrorDelegate, y0.c1_2 context, int flags) {
      this.$flags = flags;
      this.$this$launch = thisLaunch;
      this.$repo = repo;
      this.$showCreate$delegate = showCreateDelegate;
      this.$deviceName = deviceName;
      this.$mode = mode;
      this.$showError$delegate = showErrorDelegate;
      this.$context = context;
   }

   @Override
   public final Object invoke() {
      switch(this.$flags) {
      case 0:
         // Mode 0 builds the coroutine from the repo, an AbonnementAgenda, the sink, a String and
         // the show-create delegate, with null and 4 as the trailing arguments, and does not touch
         // any state itself.
         t7.w_2.s((t7.u_2)this.$this$launch, null, new ApiCallCoroutine((AppContainer)this.$repo, (AbonnementAgenda)this.$deviceName, (ScopedTextLauncher)this.$mode, (String)this.$showError$delegate, this.$showCreate$delegate, (Context)this.$context, null, 4), 3);
         break;
      case 1:
         // Mode 1 sets the show-create state to TRUE before launching, so that value is already
         // stored when the coroutine is created. Unlike mode 0, it also passes the error delegate
         // to the coroutine.
         this.$showCreate$delegate.setValue(Boolean.TRUE);
         t7.w_2.s((t7.u_2)this.$this$launch, null, new ApiCallCoroutine((AppContainer)this.$repo, (JetonPersonnel)this.$deviceName, (y0.x0_2)this.$showError$delegate, (ScopedTextLauncher)this.$mode, (Context)this.$context, this.$showCreate$delegate, null), 3);
         break;
      case 2:
         Page page = (Page)this.$this$launch;
         i1.w_2 list = (i1.w_2)this.$repo;
         y0.x0_2 seriesState = (y0.x0_2)this.$deviceName;
         y0.x0_2 updatedState = (y0.x0_2)this.$mode;
         y0.c1_2 sourceIndex = (y0.c1_2)this.$showError$delegate;
         y0.c1_2 targetIndex = (y0.c1_2)this.$context;
         // Mode 2 first writes FALSE to the show-create state. It then stores the page's series,
         // clears the i1.w_2 list, copies the page's updatedAt, and passes sourceIndex.h() to
         // targetIndex.i.
         this.$showCreate$delegate.setValue(Boolean.FALSE);
         Collection series = (List)page.series.getValue();
         // An empty series is replaced by the result of s0.g0_2.p applied to a new NotePad(28, a
         // random id, "p", null); a non-empty series is stored as it is.
         seriesState.setValue(series.isEmpty() ? s0.g0_2.p(new NotePad(28, NoticeBlocksKt.randomId(), "p", null)) : series);
         list.clear();
         updatedState.setValue(page.updatedAt);
         targetIndex.i(sourceIndex.h());
         break;
      default:
         AppPreferences prefs = (AppPreferences)this.$this$launch;
         Page savedPage = (Page)this.$repo;
         y0.c1_2 countState = (y0.c1_2)this.$deviceName;
         y0.x0_2 entryState = (y0.x0_2)this.$mode;
         y0.x0_2 resultState = (y0.x0_2)this.$showError$delegate;
         y0.c1_2 indexState = (y0.c1_2)this.$context;
         // The default mode writes FALSE to the show-create state before reading the count and
         // calling saveEntry. saveEntry receives the saved page, the entry value read through
         // NoticeBlocksKt.stateValue, two nulls, and a MajorStateSetter with flag 0.
         this.$showCreate$delegate.setValue(Boolean.FALSE);
         // The count is read once here and copied into the MajorStateSetter as an int, so later
         // changes to countState do not reach it.
         int count = countState.h();
         ((PageViewModel)prefs.appearance).saveEntry(savedPage, NoticeBlocksKt.stateValue(entryState), null, null, new MajorStateSetter(count, resultState, indexState, 0));
      }

      return v6.y_2.a;
   }

   /**
    * Typed constructor for mode 0. It stores a ScopedTextLauncher in $mode and a String in
    * $showError$delegate, the types the mode-0 branch casts them back to.
    */
   public ViewModelAction(t7.u_2 thisLaunch, AppContainer repo, AbonnementAgenda deviceName, ScopedTextLauncher mode, String showErrorDelegate, y0.x0_2 showCreateDelegate, Context context) {
      this.$flags = 0;
      this.$this$launch = thisLaunch;
      this.$repo = repo;
      this.$deviceName = deviceName;
      this.$mode = mode;
      this.$showError$delegate = showErrorDelegate;
      this.$showCreate$delegate = showCreateDelegate;
      this.$context = context;
   }

   /**
    * Typed constructor for mode 1. It stores a JetonPersonnel in $deviceName and a y0.x0_2 in
    * $showError$delegate, as the mode-1 casts expect.
    */
   public ViewModelAction(t7.u_2 thisLaunch, y0.x0_2 showCreateDelegate, AppContainer repo, JetonPersonnel deviceName, y0.x0_2 showErrorDelegate, ScopedTextLauncher mode, Context context) {
      this.$flags = 1;
      this.$this$launch = thisLaunch;
      this.$showCreate$delegate = showCreateDelegate;
      this.$repo = repo;
      this.$deviceName = deviceName;
      this.$showError$delegate = showErrorDelegate;
      this.$mode = mode;
      this.$context = context;
   }
}
