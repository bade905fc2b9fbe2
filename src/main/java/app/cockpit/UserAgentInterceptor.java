/*
 * Rebuilds each outgoing request before passing it down the chain, so later interceptors and the
 * network see the fixed value.
 */
package app.cockpit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the app's User-Agent header to every request. */
public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header replaces any User-Agent already on the request instead of adding a second one.
        builder.header("User-Agent", "Skyharbor-Android/1.2.9");
        return chain.proceed(builder.build());
    }
}
