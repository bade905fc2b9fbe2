package app.cockpit;

import app.voice.RequestBuilder;

import interception.InterceptorChain;

import network.Interceptor;
import network.Response;

/** Adds the app's User-Agent header to every request. */
public final class UserAgentInterceptor implements Interceptor {
    @Override
    public final Response intercept(InterceptorChain chain) {
        RequestBuilder builder = chain.request.newBuilder();
        // Replaces any User-Agent the request already had with this fixed value.
        builder.header("User-Agent", "Skyharbor-Android/1.2.9");
        return chain.proceed(builder.build());
    }
}
