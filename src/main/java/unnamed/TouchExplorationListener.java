/*
 * Reacts to touch exploration being switched on or off by updating the accessibility bridge and
 * whether the host view draws. When exploration turns off, it clears accessible navigation and
 * sends a hover exit for any hovered node. Once the bridge is released, changes are ignored.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener implements
    AccessibilityManager.TouchExplorationStateChangeListener {

    public final AccessibilityManager manager;
    public final AccessibilityBridge bridge;

    public TouchExplorationListener(AccessibilityBridge bridge, AccessibilityManager manager) {
        super();
        this.manager = manager;
        this.bridge = bridge;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
        AccessibilityBridge owner = this.bridge;
        if (owner.isReleased) {
            return;
        }
        if (!touchExplorationEnabled) {
            if (owner.accessibleNavigation) {
                owner.accessibleNavigation = false;
                owner.setAccessibilityFeature(1, false);
            }
            AccessibilityNode hoveredNode = owner.hoveredNode;
            if (hoveredNode != null) {
                // 256: hover exit event for the previously hovered node
                owner.sendAccessibilityEvent(hoveredNode.id, 256);
                owner.hoveredNode = null;
            }
        }
        PlatformChannelHandler handler = owner.changeListener;
        if (handler != null) {
            boolean a11yEnabledState = manager.isEnabled();
            HostView engineView = (HostView) handler.target;
            if (!engineView.renderer.engine.jni.getIsSoftwareRenderingEnabled()) {
                // With hardware rendering, the view skips drawing only when both accessibility and
                // touch exploration are off. With software rendering, the view keeps drawing.
                engineView.setWillNotDraw((a11yEnabledState || touchExplorationEnabled) ? false : true);
            } else {
                engineView.setWillNotDraw(false);
            }
        }
    }

}
