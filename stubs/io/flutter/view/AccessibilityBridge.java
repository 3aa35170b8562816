/*
 * Stand-in for Flutter's AccessibilityBridge. There is no semantics tree here: it registers a
 * TouchExplorationListener for its view, keeps the accessibility feature flags that the engine
 * would be sent and sends the accessibility events it is asked to.
 */
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import unnamed.AccessibilityNode;
import unnamed.PlatformChannelHandler;
import unnamed.TouchExplorationListener;

public final class AccessibilityBridge {
    public final View view;
    public final AccessibilityManager manager;
    /** Released: accessibility changes are no longer followed. */
    public boolean isReleased;
    /** Accessible navigation is on. */
    public boolean accessibleNavigation;
    /** The node under the hovering pointer, if any. */
    public AccessibilityNode hoveredNode;
    /** Told of accessibility changes; its target is the engine's view. */
    public PlatformChannelHandler changeListener;
    /** Accessibility feature flags as the engine is told them. */
    public int features;

    public AccessibilityBridge(View view, AccessibilityManager manager) {
        this.view = view;
        this.manager = manager;
        manager.addTouchExplorationStateChangeListener(new TouchExplorationListener(this, manager));
    }

    /** Sets or clears one feature flag. */
    public void setAccessibilityFeature(int flag, boolean on) {
        features = on ? features | flag : features & ~flag;
    }

    /** Sends an accessibility event of eventType for the virtual node nodeId of the view. */
    public void sendAccessibilityEvent(int nodeId, int eventType) {
        if (!manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(view.getContext().getPackageName());
        event.setSource(view, nodeId);
        view.getParent().requestSendAccessibilityEvent(view, event);
    }
}
