/*
 * Collects request settings and turns them into a built instance; create sets the defaults of
 * enabled and zero flags.
 */
package app.voice;

import checks.Requirements;
import feature.FeatureFlag;
import remote.RemoteAction;

public final class RequestBuilder {
   public boolean enabled;
   public int flags;
   public Object execute;
   public Object features;

   public static RequestBuilder create() {
      RequestBuilder builder = new RequestBuilder();
      builder.enabled = true;
      builder.flags = 0;
      return builder;
   }

   // The built instance holds the features in "execute" and its builder in "features".
   public RequestBuilder build() {
      // build fails through Requirements.require when no execute action is set.
      Requirements.require("execute parameter required", (RemoteAction)this.execute != null);
      FeatureFlag[] features = (FeatureFlag[])this.features;
      boolean enabled = this.enabled;
      int flags = this.flags;
      RequestBuilder built = new RequestBuilder();
      built.features = this;
      built.execute = features;
      // Enabled only when a feature array is present: enabled true with null features yields
      // false.
      built.enabled = features != null && enabled;
      built.flags = flags;
      return built;
   }
}
