// Stand-in for the sign-in hub activity (held only).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

/**
 * Empty body, unlike the real sign-in activity.
 */
public class SignInHubActivity extends Activity {
}
