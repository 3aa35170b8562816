package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A task listener that hears only success.
 */
public interface SuccessListener extends OnSuccessListener {
}
