package com.torsanor.torsanor;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.DartSide;

/**
 * The start command's host: launches MainActivity under Robolectric through create, start and
 * resume, prints what it set up and one round trip from the Dart side, then stops.
 */
@RunWith(RobolectricTestRunner.class)
public final class Launch {
    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        System.out.println("MainActivity: " + activity.lifecycleRegistry.state);
        System.out.println("Channels: " + new TreeSet<>(activity.engine.dartMessenger.handlers.keySet()));
        Object reply;
        try {
            reply = DartSide.call(activity.engine.jni, "torsanor/artifact", "sha256", null);
        } catch (IllegalStateException error) {
            reply = "error " + error.getMessage();
        }
        System.out.println("torsanor/artifact sha256 -> " + reply);
        controller.pause().stop().destroy();
        System.out.println("MainActivity: " + activity.lifecycleRegistry.state);
    }
}
