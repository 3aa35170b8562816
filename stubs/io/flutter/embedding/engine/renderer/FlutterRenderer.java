/*
 * Stand-in for Flutter's renderer. Frames are not drawn here: it
 * only names the engine whose frames it would draw.
 */
package io.flutter.embedding.engine.renderer;

import unnamed.DartRuntime;

public final class FlutterRenderer {
    public final DartRuntime engine;

    public FlutterRenderer(DartRuntime engine) {
        this.engine = engine;
    }
}
