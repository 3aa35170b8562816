package unnamed;

import android.view.HapticFeedbackConstants;

/**
 * Maps the haptic feedback and system sound names that Flutter sends to their values; an unknown
 * name throws NoSuchFieldException.
 */
public final class PlatformEnums {
    /** The HapticFeedbackConstants value; no name is the standard feedback. */
    public static int hapticType(String name) throws NoSuchFieldException {
        return switch (name) {
            case null -> HapticFeedbackConstants.LONG_PRESS;
            case "HapticFeedbackType.lightImpact" -> HapticFeedbackConstants.VIRTUAL_KEY;
            case "HapticFeedbackType.mediumImpact" -> HapticFeedbackConstants.KEYBOARD_TAP;
            case "HapticFeedbackType.heavyImpact" -> HapticFeedbackConstants.CONTEXT_CLICK;
            case "HapticFeedbackType.selectionClick" -> HapticFeedbackConstants.CLOCK_TICK;
            default -> throw new NoSuchFieldException("No such HapticFeedbackType: " + name);
        };
    }

    /** 1 click, 2 tick, 3 alert. */
    public static int soundType(String name) throws NoSuchFieldException {
        return switch (name) {
            case "SystemSoundType.click" -> 1;
            case "SystemSoundType.tick" -> 2;
            case "SystemSoundType.alert" -> 3;
            default -> throw new NoSuchFieldException("No such SoundType: " + name);
        };
    }
}
