/*
 * Receives system UI visibility changes and posts a VisibilityChangeTask with the new visibility
 * flags onto the view's queue. The change is therefore handled later on the UI thread rather than
 * inside the callback.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;
    public final SystemUiHandler owner;

    public SystemUiVisibilityListener(SystemUiHandler callback, View view) {
        this.view = view;
        this.owner = callback;

    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        VisibilityChangeTask task = new VisibilityChangeTask(this, i);
        this.view.post(task);
    }
}
