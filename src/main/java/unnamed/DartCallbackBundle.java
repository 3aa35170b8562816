package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Up to three values whose meaning depends on the role: a Dart callback to run (assets, bundle
 * path, callback information), an API (name, client builder, client key), a builder (first,
 * second), a channel target (first the view, second the platform handler), a reply (first the
 * result), or the keyboard channel's handler (first the keyboard holder).
 */
public final class DartCallbackBundle implements CallHandler {
    /** Pointer icon ids by cursor kind, built by the first setCursor. */
    public static KeyedMap cursorIds;

    public Object first;
    public Object second;
    public Object third;

    public DartCallbackBundle(Object first) {
        this.first = first;
    }

    public DartCallbackBundle(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public DartCallbackBundle(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** A builder whose first starts at value; kind names the built type and is not kept. */
    public DartCallbackBundle(int kind, boolean value) {
        this.first = value;
    }

    /** Reply role: hands the message to the result in first. */
    public void reply(Object message) {
        ((ResultCallback) first).success(message);
    }

    /** Print role: tells the result in first how the print task ended. */
    public void onPrintFinished(PrintTask task, boolean completed, String error) {
        reply(MapFactory.mapOf(new Pair("completed", completed), new Pair("error", error)));
    }

    /**
     * Keyboard role: the only method answers the keys held down, none while the keyboard holder
     * has no state.
     */
    @Override
    public void onMethodCall(MethodCallInfo call, ResultCallback result) {
        if (!call.method.equals("getKeyboardState")) {
            result.notImplemented();
            return;
        }
        Object state = ((SyncConfigHolder) first).target;
        result.success(state == null ? new HashMap<>() : state);
    }

    /** The system UI visibility flags of a SystemUiMode name. */
    public static int parseSystemUiMode(String name) throws NoSuchFieldException {
        return switch (name) {
            case "SystemUiMode.leanBack" -> PlatformController.BARS_HIDDEN;
            case "SystemUiMode.immersive" -> PlatformController.BARS_HIDDEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            case "SystemUiMode.immersiveSticky" -> PlatformController.BARS_HIDDEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            case "SystemUiMode.edgeToEdge" -> PlatformController.EDGE_TO_EDGE;
            default -> throw new NoSuchFieldException("No such SystemUiMode: " + name);
        };
    }

    public static OverlayStyle parseOverlayStyle(JSONObject json) throws JSONException, NoSuchFieldException {
        return new OverlayStyle(json);
    }

    /** For each SystemUiOverlay name, the system UI visibility flag that hides that overlay. */
    public static ArrayList parseOverlays(JSONArray names) throws JSONException, NoSuchFieldException {
        ArrayList flags = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) {
            String name = names.getString(i);
            flags.add(switch (name) {
                case "SystemUiOverlay.top" -> View.SYSTEM_UI_FLAG_FULLSCREEN;
                case "SystemUiOverlay.bottom" -> View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                default -> throw new NoSuchFieldException("No such SystemUiOverlay: " + name);
            });
        }
        return flags;
    }

    /**
     * The requested orientation for DeviceOrientation names: none leaves it unspecified, both
     * portraits or both landscapes let the user turn between them, portrait up with both
     * landscapes the user's way, all four any way; any other mix takes the first named.
     */
    public static int parseOrientations(JSONArray names) throws JSONException, NoSuchFieldException {
        List<String> known = List.of("DeviceOrientation.portraitUp", "DeviceOrientation.landscapeLeft",
                "DeviceOrientation.portraitDown", "DeviceOrientation.landscapeRight");
        int[] single = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
        int mask = 0;
        int first = -1;
        for (int i = 0; i < names.length(); i++) {
            int index = known.indexOf(names.getString(i));
            if (index < 0) {
                throw new NoSuchFieldException("No such DeviceOrientation: " + names.getString(i));
            }
            mask |= 1 << index;
            first = first < 0 ? index : first;
        }
        return switch (mask) {
            case 0 -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            case 0b0101 -> ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            case 0b1010 -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            case 0b1011 -> ActivityInfo.SCREEN_ORIENTATION_USER;
            case 0b1111 -> ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
            default -> single[first];
        };
    }
}
