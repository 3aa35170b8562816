package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.List;

/**
 * Carries out the platform channel's requests on what target holds: the platform controller of
 * the activity, a spell checker, or the executor behind the messenger's task queues.
 */
public final class PlatformHandler {
    public Object target;

    public PlatformHandler(Object target) {
        this.target = target;
    }

    /** Plays a HapticFeedbackConstants feedback on the activity's window. */
    public void vibrate(int hapticType) {
        ((PlatformController) target).activity.getWindow().getDecorView().performHapticFeedback(hapticType);
    }

    /** Makes the system UI visibility flags of a mode the ones to show, and shows them. */
    public void setSystemUiMode(int flags) {
        PlatformController controller = (PlatformController) target;
        controller.uiFlags = flags;
        controller.restoreOverlays();
    }

    /** Shows only the listed overlays, each given by the flag that hides it; the others hide. */
    public void setSystemUiOverlays(List overlays) {
        int flags = PlatformController.BARS_HIDDEN;
        for (Object hidingFlag : overlays) {
            flags &= ~(Integer) hidingFlag;
        }
        setSystemUiMode(flags);
    }

    /**
     * The primary clip as text, or null when there is none. A format asks for text clips only; a
     * null format takes any clip as text.
     */
    public CharSequence getClipboardData(ClipboardFormat format) {
        Context activity = ((PlatformController) target).activity;
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null || (format != null && !clip.getDescription().hasMimeType("text/*"))) {
            return null;
        }
        return clip.getItemAt(0).coerceToText(activity);
    }
}
