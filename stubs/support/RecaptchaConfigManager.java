package support;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in for the reCAPTCHA token service: the token names the app, tenant, action and whether
 * the config was refreshed.
 */
public class RecaptchaConfigManager {
    private final String app;

    public RecaptchaConfigManager(String app, FirebaseAuth auth) {
        this.app = app;
    }

    public Task<String> fetchToken(String tenant, Boolean refresh, RecaptchaAction action) {
        return Tasks.forResult(app + "/" + tenant + "/" + action + "/refresh=" + refresh);
    }
}
