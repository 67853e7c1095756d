// Stand-in for the auth entry object: holds the app name and its reCAPTCHA config manager.
package com.google.firebase.auth;

import support.RecaptchaConfigManager;

public class FirebaseAuth {
    public final String a;
    public RecaptchaConfigManager l;

    public FirebaseAuth(String a) {
        this.a = a;
    }

    public synchronized RecaptchaConfigManager m() {
        return l;
    }
}
