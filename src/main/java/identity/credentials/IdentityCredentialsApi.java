/*
 * Builds one shared d_2 named IdentityCredentials.API at class load, from a ClientBuilder(0) and
 * an o8.d_2(5) key.
 */
package identity.credentials;

import b8.d_2;

public abstract class IdentityCredentialsApi {

    public static final d_2 API;

    static {

        final o8.d_2 clientKey = new o8.d_2(5);

        final ClientBuilder builder = new ClientBuilder(0);

        API = new d_2(

                "IdentityCredentials.API",

                builder,

                clientKey
        );
    }
}
