package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that hosts an engine. It builds the engine, attaches the platform plugin, the
 * spell checker and the host view to it, keeps lifecycleRegistry in step with the activity and
 * lets the subclass register its own channels in configureEngine.
 */
public abstract class PluginActivityBase extends Activity {
    public static final class LifecycleRegistry {
        public LifecycleState state = LifecycleState.INITIALIZED;
    }

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    public DartRuntime engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new DartRuntime(this, null, new PlatformConfig(), true, false);
        HostView view = new HostView(this, engine);
        setContentView(view);
        ((DartCallbackBundle) engine.platformChannel.target).second = new PlatformHandler(new PlatformController(this));
        ((PlatformHandler) engine.spellCheckChannel.target).target = new SpellChecker(this);
        ((DartCallbackBundle) engine.mouseCursorChannel.target).first = view;
        configureEngine(engine);
        lifecycleRegistry.state = LifecycleState.CREATED;
    }

    /** Registers the app's own channels on the engine. */
    protected abstract void configureEngine(DartRuntime engine);

    /** Back presses go through the platform plugin's back dispatcher. */
    @Override
    public void onBackPressed() {
        ((PlatformController) ((PlatformHandler) ((DartCallbackBundle) engine.platformChannel.target).second).target)
                .backHandler.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.state = LifecycleState.STARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.state = LifecycleState.RESUMED;
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.state = LifecycleState.STARTED;
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.state = LifecycleState.CREATED;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.state = LifecycleState.DESTROYED;
        engine.release();
        super.onDestroy();
    }
}
