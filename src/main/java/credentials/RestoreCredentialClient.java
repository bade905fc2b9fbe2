/*
 * Declares the descriptor used to create Restore Credential clients, plus a constructor that
 * forwards its five arguments unchanged to ApiClientBase.
 */
package credentials;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

import api.ApiClientBase;
import api.ApiOptions;
import api.ClientSettings;
import client.ApiSpec;
import colors.ItemColors;
import identity.credentials.CredentialsParser;

/** ApiClientBase subclass for the Restore Credential API. */
public final class RestoreCredentialClient extends ApiClientBase {
    /**
     * Built once in the static initializer from a name string, a CredentialsParser and an
     * ItemColors, and shared by every client.
     */
    public static final ApiSpec RESTORE_API;

    static {
        final ItemColors colors = new ItemColors(5);
        final CredentialsParser parser = new CredentialsParser(6);
        RESTORE_API = new ApiSpec("RestoreCredential.API", parser, colors);
    }

    public RestoreCredentialClient(Context context, HiddenActivity activity, ApiSpec apiSpec,
                                   ApiOptions options, ClientSettings settings) {
        super(context, activity, apiSpec, options, settings);
    }
}
