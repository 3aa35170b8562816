package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;

/**
 * The platform plugin's hold on the activity: its back handling, and the system UI that the
 * framework asks for (visibility flags and overlay style), which restoreOverlays applies again.
 */
public final class PlatformController implements SystemUiHandler {
    /** Laid out behind both bars, which show. */
    public static final int EDGE_TO_EDGE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /** Both bars hidden. */
    public static final int BARS_HIDDEN = EDGE_TO_EDGE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    public final PluginActivityBase activity;
    public final BackDispatcher backHandler;
    /** The system UI visibility flags of the mode or overlays last asked for. */
    public int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    public OverlayStyle overlayStyle;

    public PlatformController(PluginActivityBase activity) {
        this.activity = activity;
        this.backHandler = new BackDispatcher(activity);
    }

    public void restoreOverlays() {
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        if (overlayStyle != null) {
            applyOverlayStyle(overlayStyle);
        }
    }

    /** Applies what the style sets and keeps it, so that restoreOverlays applies it again. */
    public void applyOverlayStyle(OverlayStyle style) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (style.statusBarColor != null) {
            window.setStatusBarColor(style.statusBarColor);
        }
        if (style.navigationBarColor != null) {
            window.setNavigationBarColor(style.navigationBarColor);
        }
        if (style.navigationBarDividerColor != null && Build.VERSION.SDK_INT >= 28) {
            window.setNavigationBarDividerColor(style.navigationBarDividerColor);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            if (style.statusBarContrastEnforced != null) {
                window.setStatusBarContrastEnforced(style.statusBarContrastEnforced);
            }
            if (style.navigationBarContrastEnforced != null) {
                window.setNavigationBarContrastEnforced(style.navigationBarContrastEnforced);
            }
        }
        View decorView = window.getDecorView();
        int flags = withFlag(decorView.getSystemUiVisibility(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                style.darkStatusBarIcons);
        decorView.setSystemUiVisibility(withFlag(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR,
                style.darkNavigationBarIcons));
        overlayStyle = style;
    }

    /** Tells Dart whether the system overlays show. */
    @Override
    public void onSystemUiChange(boolean overlaysVisible) {
        activity.engine.executorState.send("flutter/platform", CodecSource.codec.encodeMethodCall(
                new MethodCallInfo("SystemChrome.systemUIChange", Collections.singletonList(overlaysVisible))));
    }

    private static int withFlag(int flags, int flag, Boolean set) {
        return set == null ? flags : set ? flags | flag : flags & ~flag;
    }
}
