package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Hears how an operation ended: onSuccess with its result, or onError with its failure.
 */
public interface ErrorCallback extends OnSuccessListener {
    void onError(Exception exception);
}
