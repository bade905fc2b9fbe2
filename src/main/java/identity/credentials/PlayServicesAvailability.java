package identity.credentials;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

import b8.d_2;

import t5.b_2;

import t5.f_2;

/**
 * PlayServicesAvailability.
 *
 * Indicate the availability of the Google Play Services.
 */
public final class PlayServicesAvailability extends f_2 {

    // 1 while not yet checked, then 2, 3 or 4 once computed.
    public static int cachedStatus = 1;

    /**
     * Get the Google Play Services availability.
     */
    public synchronized int getAvailabilityStatus() {

        // the availability status was already computed,
        // just return the previous status of the Google
        // Play Services.

        if (cachedStatus != 1) {
            // Once any status other than 1 is stored it is returned without asking again, so a
            // later change in availability is not seen.
            return cachedStatus;
        }

        // get the Google Play Services availability
        // indeed this status was not known so we need
        // to fetch it using the Google API helper.

        int code;

        s5.e_2 instance;

        Context context;

        // get the google api availability
        // default and primary instance.

        context = a;

        // The shared instance is read from a static field; the lookup is not repeated per call.
        instance = s5.d_2.c;

        // get the availabilty code.

        code = instance.b(

                context,

                12451000
        );

        // check the availability code.

        if (code == 0) {

            // A code of 0 is cached as status 4.
            cachedStatus = 4;

            return cachedStatus;

        } else {

            // no error resolution is defined for the
            // failure code and the additional check fails.

            if (instance.a(code, context, null) == null && d6.a_2.a(context) != 0) {

                // Status 3 requires both that no resolution exists for the code and that the
                // second check returns nonzero.
                cachedStatus = 3;

                return cachedStatus;

            } else {

                // Every other failure, including one with a resolution, is cached as status 2.
                cachedStatus = 2;

                return cachedStatus;
            }
        }
    }

    /**
     * Create the Google Play Services availabilty.
     */
    public PlayServicesAvailability(

            Context context,

            HiddenActivity activity,

            d_2 api,

            b_2 callbacks,

            t5.e_2 listener) {

        // All five arguments go to f_2 unchanged; this class adds only the cached status check.
        super(

                context,

                activity,

                api,

                callbacks,

                listener
        );
    }
}
