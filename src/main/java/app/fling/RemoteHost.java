/*
 * Wraps a single host object whose real type depends on the constructor used, and each method
 * casts it back to the type it needs. The two read methods need a Parcel, focus and keyboard
 * handling need a View, runFling needs a FlingTarget, and accept needs a ParcelableRequest.
 * Calling a method whose cast does not match the stored host throws ClassCastException. The Base64
 * constructor leaves a Parcel positioned at its start, so readPackedLength and readTextUnit
 * consume its data in the order they are called.
 */
package app.fling;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.f0_2;

import accessibility.NodeInfo;
import accessibility.NodeProviderBridge;

import app.compose.util.ComposeUtils;
import app.functional.Function1;
import app.runtime.tasks.AnimationSpecs;
import app.runtime.tasks.DecaySpec;
import app.runtime.tasks.FlingTarget;
import app.units.TextUnit;
import app.units.TextUnitUtils;

import binder.BaseProxy;

import codec.ParcelCodec;

import composables.SpinnerComposables;

import futures.CompletionSource;

import gestures.MutatorScope;

import graphics.ColorValue;

import items.ItemColors;

import remote.RemoteOperation;

import requests.ParcelableRequest;

import service.ServiceClient;
import service.ServiceInterface;

public class RemoteHost implements Flinger, RemoteOperation {

      public final Object host;

      public RemoteHost(String base64Data) {
            // Copies the decoded bytes into a fresh Parcel, then rewinds to 0, because unmarshall
            // leaves the position after the data and reads would otherwise find nothing.
            host = Parcel.obtain();
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            ((Parcel) host).unmarshall(bytes, 0, bytes.length);
            ((Parcel) host).setDataPosition(0);
      }

      public RemoteHost(Object host) {
            this.host = host;
      }

      /**
       * Kind 5 builds a NodeProviderBridge given this object. Every other value builds an
       * ItemColors whose argument depends on whether the device runs API 28 or later.
       */
      public RemoteHost(int kind) {
            switch (kind) {
                  case 5:
                        host = new NodeProviderBridge(this);
                        return;
                  default:
                        host = Build.VERSION.SDK_INT >= 28 ? new ItemColors(19) : new ItemColors(20);
                        return;
            }
      }

      /**
       * The four accessibility callbacks do nothing. No extra data is added, no node is created or
       * found, and every action reports false.
       */
      public void addExtraData(int virtualViewId, NodeInfo info, String extraDataKey, Bundle arguments) {

      }

      public NodeInfo createNodeInfo(int virtualViewId) {
            return null;
      }

      public NodeInfo findFocusedNode(int focus) {
            return null;
      }

      public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return false;
      }

      @Override
      public Object runFling(
            MutatorScope receiver, Float velocity,
            Float min, Function1 onAnimationInsufficient,
            SettleContinuation callback
      ) {
            FlingTarget params = ((FlingTarget) host);
            // Keeps the speed of velocity but takes its direction from the sign of min. For
            // example, velocity -300 with min 2 gives 300 * 1 = 300, and min 0 gives 0. Both boxed
            // arguments are unboxed, so null throws NullPointerException.
            float valueAbs = Math.abs(velocity);
            float velocityDirection = Math.signum(min);
            float initialVelocity = valueAbs * velocityDirection;
            // The animation receives both the signed initialVelocity and the unmodified velocity,
            // and its return value goes straight back to the caller.
            DecaySpec theFlingSpec = AnimationSpecs.createDecaySpec(0.0f, min, 28);
            return ComposeUtils.animateFloatWithVelocity(
                  receiver, initialVelocity, velocity, theFlingSpec, params,
                  onAnimationInsufficient, callback
            );
      }

      /**
       * Chooses a view in three steps. It uses the host itself, after asking it for focus, when
       * the host is in edit mode or reports being a text editor. Otherwise it uses the focused
       * view under the root, and failing that the root's android.R.id.content view. Work is posted
       * to that view only when its window has focus, and a null host does nothing.
       */
      public void requestFocus() {
            View view = (View) host;
            if (view != null) {
                  View v;
                  if (view.isInEditMode() || view.onCheckIsTextEditor()) {
                        view.requestFocus();
                        v = view;
                  } else {
                        v = view.getRootView().findFocus();
                  }
                  if (v == null) {
                        v = view.getRootView().findViewById(android.R.id.content);
                  }
                  if (v != null && v.hasWindowFocus()) {
                        v.post(new f0_2(10, v));
                  }
            }
      }

      /**
       * Asks the input method service to hide the soft keyboard for the host's window token with
       * flags 0; a null host is skipped.
       */
      public void hideKeyboard(){
            View view = (View) host;
            if (view != null) {
                  InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
      }

      /**
       * Reads one long at the current Parcel position and adds one to a type id of 16 or more,
       * leaving the higher bits alone. For example, 0x45 has type 5 and is returned as is, while
       * 0x52 has type 18 and becomes 0x40 | 19 = 0x53.
       */
      public long readPackedLength() {
            int marker = ColorValue.initMarker;
            final long packed = ((Parcel) host).readLong();
            // the low six bits hold a type id; ids from 16 up are stored one lower
            final long type = packed & 0x3FL;
            if (type < 16) {
                  return packed;
            } else {
                  return packed & ~0x3FL | (type + 1);
            }
      }

      /**
       * A tag byte of 1 or 2 maps to 1L << 32 or 2L << 32, and only then is the following float
       * read. For example, tag 2 with 1.5f gives pack(1.5f, 2L << 32). Any other tag returns
       * TextUnit.UNSPECIFIED without consuming a float.
       */
      public long readTextUnit() {
            Parcel ret = ((Parcel) host);
            long b;
            byte a = ret.readByte();
            if (a == 1) {
                  b = (1L << 32);
            } else
            if (a == 2) {
                  b = (2L << 32);
            } else {
                  b = 0L;
            }
            if (TextUnitUtils.areEqual(b, 0L)) {
                  return TextUnit.UNSPECIFIED;
            } else {
                  return SpinnerComposables.pack(ret.readFloat(), b);
            }
      }

      /**
       * Sends the request held in host through the service client's interface binder, then
       * completes the CompletionSource with null.
       */
      @Override
      public void accept(Object current, Object continuation) {
            try {
                  com.google.android.gms.common.internal.a_2 client = (ServiceClient) current;
                  CompletionSource completion = (CompletionSource) continuation;
                  BaseProxy proxy = (ServiceInterface) client.q();
                  ParcelableRequest request = ((ParcelableRequest) host);
                  Parcel obtain = Parcel.obtain();
                  obtain.writeInterfaceToken(proxy.descriptor);
                  int marker = ParcelCodec.marker;
                  // A leading int says whether a request follows: 0 with nothing after it, or 1
                  // followed by the request's own parcel form.
                  if (request == null) {
                        obtain.writeInt(0);
                  } else {
                        obtain.writeInt(1);
                        request.writeToParcel(obtain, 0);
                  }
                  // The finally block recycles the parcel on every path, including when transact
                  // throws.
                  try {
                        // transaction code 1, sent one-way without a reply parcel
                        proxy.remote.transact(1, obtain, null, 1);
                  }
                  finally {
                        obtain.recycle();
                  }
                  // Reached only after transact returns; any failure skips this and is rethrown
                  // unchecked below.
                  completion.setResult(null);
            } catch (Throwable thrown) {
                  throw rethrowUnchecked(thrown);
            }
      }

      // rethrows checked exceptions without declaring them
      private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // The cast to T is erased, so the same Throwable is thrown unchanged. The
            // RuntimeException return type only lets callers write throw, since this method never
            // returns.
            throw (T) thrown;
      }
}
