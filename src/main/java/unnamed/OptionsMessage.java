package unnamed;

import java.util.Map;

/**
 * App options in the form the Dart side receives: a map by the Dart names.
 */
public final class OptionsMessage {
    public final Map values;

    private OptionsMessage(Map values) {
        this.values = values;
    }

    public static OptionsMessage from(AppOptions options) {
        return new OptionsMessage(MapFactory.mapOf(new Pair("apiKey", options.apiKey), new Pair("appId", options.appId),
                new Pair("messagingSenderId", options.messagingSenderId), new Pair("projectId", options.projectId)));
    }
}
