/*
 * A checked error that carries the service's error message as its detail message.
 */
package auth;

/** The token service answered with an error instead of a token. */
public class AuthException extends Exception {
    public AuthException(String error) {
        super(error);
    }
}
