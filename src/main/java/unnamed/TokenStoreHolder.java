package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Where a requested token arrives: its task gets the token, or the failure. Only the first
 * answer counts.
 */
public final class TokenStoreHolder {
    public final TaskCompletionSource source = new TaskCompletionSource();

    public void setToken(String token) {
        source.trySetResult(token);
    }

    public void reportFailure(Exception failure) {
        source.trySetException(failure);
    }
}
