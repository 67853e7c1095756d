package functions;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Runs the guarded call again with the reCAPTCHA token the given task holds. */
public interface TokenContinuation extends Continuation<String, Task<Object>> {
}
