// Stand-in for the auth API's error classifier: tells reCAPTCHA errors apart by the code in the message.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzaei {
    /** The token was rejected (invalid or expired): refresh the config and fetch a new one. */
    public static boolean zzc(Exception e) {
        return hasCode(e, "INVALID_RECAPTCHA_TOKEN");
    }

    /** The call needs a reCAPTCHA token: fall back to the reCAPTCHA flow. */
    public static boolean zzd(Exception e) {
        return hasCode(e, "MISSING_RECAPTCHA_TOKEN");
    }

    private static boolean hasCode(Exception e, String code) {
        return e.getMessage() != null && e.getMessage().contains(code);
    }
}
