package unnamed;

import android.view.KeyEvent;

/**
 * One key event waiting for its handlers' answers; pendingCount counts the answers still due.
 */
public final class KeyEventDispatchState {
    public final KeyEventDispatcher dispatcher;
    public final KeyEvent event;
    public int pendingCount;
    public boolean handled;

    public KeyEventDispatchState(KeyEventDispatcher dispatcher, KeyEvent event, int pendingCount) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.pendingCount = pendingCount;
    }
}
