package unnamed;

import android.view.View;

/**
 * Posted by the visibility listener: tells its handler whether the overlays show, which they do
 * unless the new flags hide the status bar.
 */
public final class VisibilityChangeTask implements Runnable {
    public final SystemUiVisibilityListener listener;
    public final int visibility;

    public VisibilityChangeTask(SystemUiVisibilityListener listener, int visibility) {
        this.listener = listener;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        listener.owner.onSystemUiChange((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
    }
}
