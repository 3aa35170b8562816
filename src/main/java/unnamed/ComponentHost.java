package unnamed;

import java.util.ArrayList;

/**
 * Holds the components attached to it, in order.
 */
public final class ComponentHost {
    public final ArrayList<Component> components = new ArrayList<>();

    public void add(Component component) {
        components.add(component);
    }
}
