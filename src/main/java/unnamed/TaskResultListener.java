/*
 * Bridges a Play services task's success or failure into a TaskCompletionSource and then runs
 * AppUtils.cleanUp on the stored context. Every kind value stores the same fields and follows the
 * same path in both callbacks.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class TaskResultListener implements OnSuccessListener, OnFailureListener {
    public final TaskCompletionSource completionSource;
    public final Context context;
    public final int kind;

    public TaskResultListener(AppUtils appUtils, TaskCompletionSource completionSource, Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                this.completionSource = completionSource;
                this.context = context;
                // appUtils must be non-null, although only the completion source and the context
                // are kept.
                Objects.requireNonNull(appUtils);
                break;
        }
    }

    @Override
    public void onSuccess(Object maybeCredential) {
        int i = this.kind;
        Context context = this.context;
        TaskCompletionSource completionSource = this.completionSource;
        switch (i) {
            case 1:
            case 3:
            default:
                // trySetResult does nothing if the source has already completed, so a later
                // callback cannot overwrite the first outcome; cleanup still runs each time.
                completionSource.trySetResult((TaskOutcome) maybeCredential);
                AppUtils.cleanUp(context);

        }
    }

    @Override
    public void onFailure(Exception e) {
        int i = this.kind;
        Context context = this.context;
        TaskCompletionSource completionSource = this.completionSource;
        switch (i) {
            case 0:
                // Failures reach the completion source as exceptions and are followed by the same
                // cleanup as a success.
                completionSource.trySetException(e);
                AppUtils.cleanUp(context);
                break;
            case 2:
                completionSource.trySetException(e);
                AppUtils.cleanUp(context);
                break;

            default:
                completionSource.trySetException(e);
                AppUtils.cleanUp(context);
        }
    }
}
