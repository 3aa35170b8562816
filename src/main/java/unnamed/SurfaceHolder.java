package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A view that the engine's frames are drawn on, by the renderer attached to it.
 */
public class SurfaceHolder extends View {
    public io.flutter.embedding.engine.renderer.FlutterRenderer renderer;

    public SurfaceHolder(Context context) {
        super(context);
    }
}
