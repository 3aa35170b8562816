package unnamed;

import android.view.KeyEvent;

/**
 * Sends a key event that no handler took on to the rest of the view system.
 */
public interface KeyEventDispatcher {
    void redispatch(KeyEvent event);
}
