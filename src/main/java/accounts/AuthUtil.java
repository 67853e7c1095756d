/*
 * Turns a token service's result bundle into either a token string or an AuthException.
 */
package accounts;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import auth.AuthException;

public final class AuthUtil {
    /** Returns the token of a token service's result, or throws its error. */
    public static String handleResult(Context context, Bundle result) throws AuthException {
        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        // A missing token is the only failure signal. The exception carries the bundle's error
        // message, which is itself null when the bundle holds none.
        if (token == null) {
            throw new AuthException(result.getString(AccountManager.KEY_ERROR_MESSAGE));
        }
        return token;
    }
}
