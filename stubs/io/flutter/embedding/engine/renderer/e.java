/*
 * Stand-in for Flutter's renderer (FlutterRenderer, obfuscated e). Frames are not drawn here: it
 * only names the engine whose frames it would draw.
 */
package io.flutter.embedding.engine.renderer;

import unnamed.DartRuntime;

public final class e {
    public final DartRuntime engine;

    public e(DartRuntime engine) {
        this.engine = engine;
    }
}
