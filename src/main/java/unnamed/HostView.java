package unnamed;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

/**
 * The activity's content view: the surface the engine draws on, the target of the mouse pointer
 * and the view that the accessibility bridge serves.
 */
public final class HostView extends SurfaceHolder implements PointerTarget {
    public final AccessibilityBridge accessibilityBridge;

    public HostView(Context context, DartRuntime engine) {
        super(context);
        renderer = new io.flutter.embedding.engine.renderer.FlutterRenderer(engine);
        accessibilityBridge = new AccessibilityBridge(this,
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE));
        accessibilityBridge.changeListener = new PlatformChannelHandler(this);
    }
}
