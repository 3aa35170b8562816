package unnamed;

import android.view.PointerIcon;

/**
 * Shows the mouse pointer with the icon that the framework asks for.
 */
public interface PointerTarget {
    void setPointerIcon(PointerIcon icon);
}
