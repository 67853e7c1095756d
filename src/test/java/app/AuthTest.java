/*
 * Robolectric tests of auth helpers built as EventRouter and TaggedDelegate: the reCAPTCHA retry
 * continuation, cached permission checks, a binder call to an auth service, and a parcel sent
 * through ServiceClient. The recaptcha helper wraps a fake call that records each token and can
 * fail once. It then feeds the first task to the router, drains the main looper, and flattens the
 * outcome to a result or an error message.
 */
package app;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.WAKE_LOCK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.*;

import app.events.EventRouter;
import app.support.TaggedDelegate;
import auth.AuthException;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.auth.zzf;
import com.google.android.gms.tasks.*;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import functions.TokenContinuation;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import remote.ServiceClient;
import remote.ServiceProxy;
import support.RecaptchaConfigManager;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tokens the fake call received, cleared on each recaptcha run so assertions count only that
     * run.
     */
    private final List<String> tokens = new ArrayList<>();

    private static Task<Object> failed(String code) {
        return Tasks.forException(new Exception(code));
    }

    // The call fails once with callError, then succeeds.
    private Object recaptcha(FirebaseAuth auth, Task<Object> first, String callError) {
        tokens.clear();
        TokenContinuation call = t -> {
            tokens.add(t.getResult());
            // Fails only on the first call and only when callError is given; every other call
            // succeeds with "ok " plus the token.
            return tokens.size() == 1 && callError != null ? failed(callError) : Tasks.forResult("ok " + t.getResult());
        };
        Task<?> task = (Task<?>) new EventRouter(new RecaptchaAction("signIn"), auth, "t1", call).then(first);
        // Runs everything queued on the main looper, so the task is inspected only after that
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        return task.isSuccessful() ? task.getResult() : task.getException().getMessage();
    }

    @Test
    public void recaptchaFallback() {
        FirebaseAuth auth = new FirebaseAuth("app");
        // MISSING_RECAPTCHA_TOKEN from the first task makes the router fetch a token and call
        // again; the token reads name/t1/action/refresh flag, named app here.
        assertEquals("ok app/t1/signIn/refresh=false", recaptcha(auth, failed("MISSING_RECAPTCHA_TOKEN"), null));
        assertNotNull(auth.m());
    }

    @Test
    public void recaptchaBranches() {
        FirebaseAuth auth = new FirebaseAuth("app");
        // A successful first task passes straight through, and an error other than the
        // missing-token one comes back unchanged; neither fetches a token.
        assertEquals("done", recaptcha(auth, Tasks.forResult("done"), null));
        assertEquals("NETWORK", recaptcha(auth, failed("NETWORK"), null));
        assertTrue(tokens.isEmpty());
        assertNull(auth.m());
        // A kept manager is reused; an invalid token is refreshed once.
        RecaptchaConfigManager kept = new RecaptchaConfigManager("kept", auth);
        auth.l = kept;
        // The first token fails with INVALID_RECAPTCHA_TOKEN, so exactly one retry follows with
        // refresh=true, and that retry succeeds.
        assertEquals("ok kept/t1/signIn/refresh=true",
                recaptcha(auth, failed("MISSING_RECAPTCHA_TOKEN"), "INVALID_RECAPTCHA_TOKEN"));
        assertEquals(List.of("kept/t1/signIn/refresh=false", "kept/t1/signIn/refresh=true"), tokens);
        assertSame(kept, auth.m());
        // Any other error from the call ends the chain after one token, with no retry.
        assertEquals("QUOTA", recaptcha(auth, failed("MISSING_RECAPTCHA_TOKEN"), "QUOTA"));
        assertEquals(1, tokens.size());
    }

    @Test
    public void permissionsAreCached() {
        // Each router caches its first answer per permission, so later grants or denials are not
        // seen.
        EventRouter router = new EventRouter(0, 0);
        assertFalse(router.hasNetworkStatePermission(app));
        shadowOf(app).grantPermissions(ACCESS_NETWORK_STATE, WAKE_LOCK);
        // Still false, because this router cached the earlier denial.
        assertFalse(router.hasNetworkStatePermission(app));
        // This is the first wake-lock check on this router, so it sees the grant and caches true.
        assertTrue(router.hasWakeLockPermission(app));
        shadowOf(app).denyPermissions(WAKE_LOCK);
        // Still true after the deny, taken from the cache.
        assertTrue(router.hasWakeLockPermission(app));
        // A new router has no cache and sees the current grant.
        assertTrue(new EventRouter(0, 0).hasNetworkStatePermission(app));
    }

    // A local auth service answering key=value (null key: no bundle).
    private Object callAuthService(String key, String value) throws Exception {
        // The proxy answers only its zze method, with the bundle; attachInterface ties it to the
        // descriptor, so a lookup by that descriptor gets the proxy in-process.
        Bundle result = new Bundle();
        result.putString(key, value);
        zzf service = (zzf) Proxy.newProxyInstance(zzf.class.getClassLoader(), new Class<?>[] {zzf.class},
                (p, m, a) -> m.getName().equals("zze") && key != null ? result : null);
        Binder binder = new Binder();
        binder.attachInterface(service, "com.google.android.auth.IAuthManagerService");
        return new EventRouter("scope", new Account("a@b.c", "com.google"), new Bundle(), app, 0).callService(binder);
    }

    @Test
    public void callService() throws Exception {
        // A token key yields the token, an error message becomes an AuthException carrying it, and
        // a missing bundle becomes an IOException.
        assertEquals("tok", callAuthService(AccountManager.KEY_AUTHTOKEN, "tok"));
        assertEquals("denied", assertThrows(AuthException.class,
                () -> callAuthService(AccountManager.KEY_ERROR_MESSAGE, "denied")).getMessage());
        assertThrows(IOException.class, () -> callAuthService(null, null));
    }

    @Test
    public void acceptSendsParcel() {
        List<String> sent = new ArrayList<>();
        // Stands in for the remote side: checks the interface token, then records the code, the
        // first int and the string.
        IBinder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(ServiceProxy.DESCRIPTOR);
                sent.add(code + " " + data.readInt() + " " + data.readString());
                return true;
            }
        };
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // Wrapping TelemetryData sends it as transaction 1; "1 1 payload" is the code, a leading
        // int 1 and the payload string.
        new TaggedDelegate(new TelemetryData("payload"), 0).accept(new ServiceClient(binder), source);
        assertEquals(List.of("1 1 payload"), sent);
        // After sending, the source is completed with a null result.
        assertNull(source.getTask().getResult());
    }
}
