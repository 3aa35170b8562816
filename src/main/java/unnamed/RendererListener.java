package unnamed;

/**
 * A render surface: a renderer is attached to it and detached again (reset), and it resumes drawing.
 */
public interface RendererListener {
    void reset();

    void attachRenderer(io.flutter.embedding.engine.renderer.FlutterRenderer renderer);

    void onResume();
}
