package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * One engine: its native bridge, its messenger and the system channels that every engine
 * registers (platform, spell check, mouse cursor, keyboard, scribe, platform views).
 */
public final class DartRuntime {
    public final Context context;
    public final FlutterJNI jni = new FlutterJNI();
    public final DartMessenger dartMessenger = new DartMessenger(jni);
    public final EngineExecutor executorState = new EngineExecutor(jni, new SyncConfigHolder(dartMessenger, 12));
    /** Target: a DartCallbackBundle whose second is the attached PlatformHandler. */
    public final SyncConfigHolder platformChannel = new SyncConfigHolder(new DartCallbackBundle(null, null), 11);
    /** Target: a PlatformHandler whose target is the attached SpellChecker. */
    public final SyncConfigHolder spellCheckChannel = new SyncConfigHolder(new PlatformHandler(null), 10);
    /** Target: a DartCallbackBundle whose first is the view that shows the pointer. */
    public final SyncConfigHolder mouseCursorChannel = new SyncConfigHolder(new DartCallbackBundle(null, null), 13);
    public final SyncConfigHolder keyboardChannel;
    public final SyncConfigHolder scribeChannel;
    public final SyncConfigHolder platformViewsChannel;

    public DartRuntime(Context context, String[] dartVmArgs, PlatformConfig config,
            boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {
        this.context = context;
        new CallChannel(executorState, "flutter/platform", CodecSource.codec, null).setHandler(platformChannel);
        new CallChannel(executorState, "flutter/spellcheck", DefaultCodec.INSTANCE, null).setHandler(spellCheckChannel);
        new CallChannel(executorState, "flutter/mousecursor", DefaultCodec.INSTANCE, null)
                .setHandler(new ChannelHandlerAdapter(mouseCursorChannel, 13));
        keyboardChannel = new SyncConfigHolder(executorState);
        scribeChannel = new SyncConfigHolder(executorState, 15);
        platformViewsChannel = new SyncConfigHolder(executorState, 16);
    }

    /** Detaches the engine from its native side; its channels get no more messages. */
    public void release() {
        executorState.isRunning = false;
        jni.detachFromNativeAndReleaseResources();
    }
}
