/*
 * Serves restored state one key at a time and records state providers by key. consumeRestoredState
 * only works once restoreAllowed is set. registerProvider appends to a doubly linked
 * ProviderRegistry and fails when the key already maps to a non-null provider.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

public final class SavedStateRestorer {
    public boolean wasRestored;
    public boolean restoreAllowed;
    public Object providers;
    public Object restoredState;

    /**
     * Each returned entry is removed from restoredState. Example: with keys a and b, consuming a
     * returns its Bundle, and consuming b also nulls restoredState, so later calls return null. An
     * absent key yields null and is still removed.
     */
    public Bundle consumeRestoredState(String key) {
        if (restoreAllowed) {
            Bundle state = (Bundle) this.restoredState;
            if (state != null) {
                Bundle bundle = state.getBundle(key);
                Bundle current = (Bundle) this.restoredState;
                if (current != null) {
                    current.remove(key);
                }
                BaseBundle remaining = (Bundle) this.restoredState;
                if (remaining != null && !remaining.isEmpty()) {
                    return bundle;
                }
                // Drop the saved state once every entry has been consumed.
                this.restoredState = null;
                return bundle;
            }
            return null;
        }
        Errors.fail("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        return null;
    }

    public void registerProvider(String key, ActivityResultTask provider) {
        ProviderRegistry registry = (ProviderRegistry) this.providers;
        ProviderNode existing = registry.find(key);
        Object previous;
        // A found key leaves the registry unchanged. A new node goes at the tail, or becomes both
        // head and tail when the registry is empty.
        if (existing != null) {
            previous = existing.value;
        } else {
            ProviderNode node = new ProviderNode(key, provider);
            registry.size++;
            ProviderNode tail = registry.tail;
            if (tail == null) {
                registry.head = node;
                registry.tail = node;
            } else {
                tail.next = node;
                node.prev = tail;
                registry.tail = node;
            }
            previous = null;
        }
        if ((ActivityResultTask) previous == null) {
            return;
        }
        Errors.fail("SavedStateProvider with the given key is already registered");
    }
}
