package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * A window's insets, with the view they were dispatched to (null for a window's metrics).
 */
public final class DisplayInsets {
    public final View view;
    public final WindowInsets insets;

    private DisplayInsets(View view, WindowInsets insets) {
        this.view = view;
        this.insets = insets;
    }

    public static DisplayInsets fromWindowInsets(View view, WindowInsets insets) {
        return new DisplayInsets(view, insets);
    }
}
