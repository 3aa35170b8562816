/*
 * Bundles many unrelated roles into one class: the int type picks the role and the single target
 * field holds that role's object. That object may be a SharedPreferences file for background sync
 * status, a DartMessenger, a platform or spell-check handler, a list of source filters, or a
 * Firebase auth object. Constructors fix the type and usually the target, and each interface
 * method or helper casts target to the class its role needs, so it must only be called on an
 * instance built for that role. The preference methods share the static lock and commit
 * synchronously, throwing when a commit fails.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.PointerIcon;
import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncConfigHolder implements Messenger, ErrorCallback, CallHandler, RendererListener, Attachable,
        TokenListener, RevocationListener, Continuation {
    /**
     * Singleton returned by getInstance, created on the first call as a type-0 holder whose target
     * stays null.
     */
    public static SyncConfigHolder instance;
    public static final SyncOptions defaultOptions = new SyncOptions(0, false, false, 0, 0);
    /**
     * Static monitor for the preference methods, so it serializes their read and write sequences
     * across every instance, not per preferences file.
     */
    public static final Object lock = new Object();
    /**
     * Prebuilt type-2 holders whose targets are created during class initialization in textual
     * order, with the static block running after these three fields; the numeric arguments are
     * handed to those classes unchanged.
     */
    public static final SyncConfigHolder primaryHandler = new SyncConfigHolder(new ChannelFactory(18), 2);
    public static final SyncConfigHolder secondaryHandler = new SyncConfigHolder(new ChannelFactory(19), 2);
    public static final SyncConfigHolder tertiaryHandler = new SyncConfigHolder(new MfaSession(19), 2);
    public static final SyncConfigHolder quaternaryHandler;
    public static final SyncConfigHolder quinaryHandler;

    static {
        quaternaryHandler = new SyncConfigHolder(new CodecSource(19), 2);
        quinaryHandler = new SyncConfigHolder(new TaskFactory(19), 2);
    }

    // Selects which role this instance plays; the meaning of target depends on it.
    public final int type;
    /**
     * Role object read by the methods below; its class depends on the constructor used, and
     * several constructors leave it null.
     */
    public Object target;

    /**
     * Stores the pair as given; nothing checks that the target's class fits the type.
     */
    public SyncConfigHolder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 1 holder over the private "android_sync_work" preferences file (mode 0), which disable,
     * getStatusMap, isEnabledFor, saveRegistration and updateStatus read and write.
     */
    public SyncConfigHolder(Context context) {
        this.type = 1;
        this.target = context.getSharedPreferences("android_sync_work", 0);
    }

    /**
     * Types 3, 8, 20 and 25 get a starting target: a zeroed AtomicInteger, null, an empty
     * SparseIntArray and an empty ArrayList. Any other type, including 0 from getInstance, keeps
     * the default null.
     */
    public SyncConfigHolder(int type) {
        this.type = type;
        switch (type) {
            case 3:
                this.target = new AtomicInteger(0);
                return;
            case 8:
                this.target = null;
                return;
            case 20:
                {
                    // Reading the static field makes sure ChannelConstants is initialized before
                    // this holder is built.
                    Object constants = ChannelConstants.instance;
                    this.target = new SparseIntArray();
                    return;
                }
            case 25:
                this.target = new ArrayList<>();
                return;
            default:
                return;
        }
    }

    /**
     * Type 28 keeps the given Matcher as its target.
     */
    public SyncConfigHolder(Matcher matcher) {
        this.type = 28;
        this.target = matcher;
    }

    /**
     * Registers this holder as a method-call handler instead of storing a target. Type 15 listens
     * on flutter/scribe with CodecSource.codec and adapter mode 14; any other type listens on
     * flutter/platform_views_2 with DefaultCodec and mode 11. The CallChannel itself is not kept.
     */
    public SyncConfigHolder(EngineExecutor executor, int type) {
        this.type = type;
        switch (type) {
            case 15:
                {
                    ChannelHandlerAdapter adapter = new ChannelHandlerAdapter(this, 14);
                    new CallChannel(executor, "flutter/scribe", CodecSource.codec, null).setHandler(adapter);
                    return;
                }
            default:
                {
                    ChannelHandlerAdapter adapter = new ChannelHandlerAdapter(this, 11);
                    new CallChannel(executor, "flutter/platform_views_2", DefaultCodec.INSTANCE, null).setHandler(adapter);
                    return;
                }
        }
    }

    /**
     * Type 9 holder that answers flutter/keyboard calls through a DartCallbackBundle wrapping
     * this; target is left null.
     */
    public SyncConfigHolder(Messenger messenger) {
        this.type = 9;
        DartCallbackBundle handler = new DartCallbackBundle(this);
        new CallChannel(messenger, "flutter/keyboard", DefaultCodec.INSTANCE, null).setHandler(handler);
    }

    /**
     * Only type and the third argument are kept; the second argument is not stored.
     */
    public SyncConfigHolder(int type, Object unusedSource, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 19 holder whose target is the filter list that observe consults. Four of the eight
     * candidates wrap sharedHandler: two HandlerEntry slots plus the context and service handlers.
     * Below API 28 the connectivity handler is null when it is passed to ArrayUtils.listOfNotNull
     * with the other seven.
     */
    public SyncConfigHolder(ChannelResultHandler handlers) {
        this.type = 19;
        HandlerEntry firstEntry = new HandlerEntry((ChannelHandler) handlers.firstHandler, 0);
        HandlerEntry sourceEntry = new HandlerEntry((HandlerSource) handlers.handlerSource, 1);
        HandlerEntry fourthEntry = new HandlerEntry((ChannelHandler) handlers.fourthHandler, 4);
        ChannelHandler sharedHandler;
        HandlerEntry sharedEntry = new HandlerEntry(sharedHandler = (ChannelHandler) handlers.sharedHandler, 2);
        HandlerEntry secondSharedEntry = new HandlerEntry(sharedHandler, 3);
        ContextHandler contextHandler = new ContextHandler(sharedHandler);
        ServiceHandler serviceHandler = new ServiceHandler(sharedHandler);
        ConnectivityHandler connectivityHandler;
        // The ConnectivityManager is looked up from the handlers' context only on API 28 and
        // above.
        if (Build.VERSION.SDK_INT >= 28) {
            Context context = (Context) handlers.context;
            String tag = Tokens.tag;
            Object systemService = context.getSystemService("connectivity");
            ConnectivityManager manager = (ConnectivityManager) systemService;
            connectivityHandler = new ConnectivityHandler(manager);
        } else {
            connectivityHandler = null;
        }
        ArrayList list = ArrayUtils.listOfNotNull(new SourceFilter[]{firstEntry, sourceEntry, fourthEntry, sharedEntry,
                secondSharedEntry, contextHandler, serviceHandler, connectivityHandler});
        this.target = list;
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two type-0 holders; later
     * calls return the same one.
     */
    public static synchronized SyncConfigHolder getInstance() {
        SyncConfigHolder current = SyncConfigHolder.instance;
        if (current == null) {
            current = new SyncConfigHolder(0);
            SyncConfigHolder.instance = current;
        }
        return current;
    }

    /**
     * Type 27. checkNotDeleted runs before the app's context is read.
     */
    public SyncConfigHolder(FirebaseAppRef appRef) {
        this.type = 27;
        appRef.checkNotDeleted();
        Context context = appRef.context;
        // The lifecycle helper built from appRef becomes the target. AppStateMonitor is then
        // initialized with the application context before its instance receives a
        // LifecycleListener that wraps this with mode 1.
        LifecycleHelper helper = new LifecycleHelper(appRef);
        this.target = helper;
        AppStateMonitor.initialize((Application) context.getApplicationContext());
        AppStateMonitor.instance.addListener(new LifecycleListener(this, 1));
    }

    /**
     * The four Messenger methods forward to the DartMessenger target. The plain variants pass null
     * for the task queue or the reply callback, so only onRegisterQueued and sendWithReply supply
     * them.
     */
    @Override
    public void onRegister(String channel, MessageHandler handler) {
        ((DartMessenger) this.target).register(channel, handler, null);
    }

    @Override
    public void onRegisterQueued(String channel, MessageHandler handler, MfaSession taskQueue) {
        ((DartMessenger) this.target).register(channel, handler, taskQueue);
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        ((DartMessenger) this.target).send(channel, message, null);
    }

    @Override
    public void sendWithReply(String channel, ByteBuffer message, ReplyCallback callback) {
        ((DartMessenger) this.target).send(channel, message, callback);
    }

    /**
     * reset and attachRenderer share the SurfaceHolder target's renderer field: reset clears it
     * and attachRenderer replaces it.
     */
    @Override
    public void reset() {
        ((SurfaceHolder) this.target).renderer = null;
    }

    @Override
    public void attachRenderer(io.flutter.embedding.engine.renderer.FlutterRenderer renderer) {
        ((SurfaceHolder) this.target).renderer = renderer;
    }

    @Override
    public void onResume() {}

    /**
     * Expects a TokenHolder and passes only its token string to the TokenStoreHolder target.
     */
    @Override
    public void onTokenReceived(TokenData data) {
        String token = ((TokenHolder) data).token;
        ((TokenStoreHolder) this.target).setToken(token);
    }

    /**
     * StatusMapper.fromCode turns the revocation subject into a status, which is reported as a
     * failure on the same store.
     */
    @Override
    public void onTokenRevoked(String subject) {
        ((TokenStoreHolder) this.target).reportFailure(StatusMapper.fromCode(subject));
    }

    @Override
    public void attachTo(ComponentHost host) {
        host.add((Component) this.target);
    }

    /**
     * Forwards to the ErrorCallback stored inside the ErrorHandlerHolder target; onSuccess
     * completes the same holder's writer.
     */
    @Override
    public void onError(Exception exception) {
        ((ErrorCallback) ((ErrorHandlerHolder) this.target).callback).onError(exception);
    }

    // Dispatches platform channel calls (type 11) and spell-check calls (other types).
    @Override
    public void onMethodCall(MethodCallInfo call, ResultCallback result) {
        int type = this.type;
        boolean hasText = false;
        switch (type) {
            case 11:
                {
                    DartCallbackBundle bundle = (DartCallbackBundle) this.target;
                    // When the bundle has no platform handler, the call is dropped without any
                    // reply, success or error.
                    if ((PlatformHandler) bundle.second != null) {
                        String method = (String) call.method;
                        Object arguments = call.arguments;
                        try {
                            // Each matched case replies and returns; an unmatched method breaks
                            // out to the notImplemented reply below.
                            switch (method) {
                                case "SystemNavigator.setFrameworkHandlesBack":
                                    {
                                        boolean booleanValue = (Boolean) arguments;
                                        ((PlatformController) ((PlatformHandler) bundle.second).target).backHandler
                                                .setFrameworkHandlesBack(booleanValue);
                                        result.success(null);
                                        return;
                                    }
                                // Sends the text through an ACTION_SEND text/plain chooser that
                                // has no title.
                                case "Share.invoke":
                                    {
                                        String text = (String) arguments;
                                        PlatformController controller =
                                                (PlatformController) ((PlatformHandler) bundle.second).target;
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.SEND");
                                        intent.setType("text/plain");
                                        intent.putExtra("android.intent.extra.TEXT", text);
                                        controller.activity.startActivity(Intent.createChooser(intent, null));
                                        result.success(null);
                                        return;
                                    }
                                case "SystemNavigator.pop":
                                    {
                                        Activity activity =
                                                ((PlatformController) ((PlatformHandler) bundle.second).target).activity;
                                        if (activity instanceof BackDispatcherOwner) {
                                            ((BackDispatcherOwner) activity).getBackDispatcher().onBackPressed();
                                        } else {
                                            activity.finish();
                                        }
                                        result.success(null);
                                        return;
                                    }
                                case "Clipboard.setData":
                                    {
                                        // A missing "text" key makes getString throw
                                        // JSONException, which the outer catch reports with a
                                        // "JSON error: " prefix.
                                        String string = ((JSONObject) arguments).getString("text");
                                        ((ClipboardManager) ((PlatformController) ((PlatformHandler) bundle.second).target).activity
                                                .getSystemService("clipboard"))
                                                .setPrimaryClip(ClipData.newPlainText("text label?", string));
                                        result.success(null);
                                        return;
                                    }
                                case "SystemChrome.setSystemUIChangeListener":
                                    {
                                        PlatformController controller =
                                                (PlatformController) ((PlatformHandler) bundle.second).target;
                                        View decorView = controller.activity.getWindow().getDecorView();
                                        decorView.setOnSystemUiVisibilityChangeListener(
                                                new SystemUiVisibilityListener(controller, decorView));
                                        result.success(null);
                                        return;
                                    }
                                case "SystemChrome.setApplicationSwitcherDescription":
                                    try {
                                        JSONObject object = (JSONObject) arguments;
                                        int color = object.getInt("primaryColor");
                                        // Zero stays zero, and any other color is forced opaque by
                                        // setting the alpha byte. For example, 0x2196F3 becomes
                                        // 0xFF2196F3 and 0x80112233 becomes 0xFF112233.
                                        if (color != 0) {
                                            color |= 0xff000000;
                                        }
                                        String string = object.getString("label");
                                        Activity activity =
                                                ((PlatformController) ((PlatformHandler) bundle.second).target).activity;
                                        // Below API 28 the TaskDescription(label, icon, color)
                                        // constructor is used with no icon; later releases go
                                        // through TaskDescriptions.create.
                                        if (Build.VERSION.SDK_INT < 28) {
                                            activity.setTaskDescription(
                                                    new ActivityManager.TaskDescription(string, null, color));
                                        } else {
                                            activity.setTaskDescription(TaskDescriptions.create(color, string));
                                        }
                                        result.success(null);
                                        return;
                                    } catch (JSONException exception) {
                                        result.error("error", exception.getMessage(), null);
                                        return;
                                    }
                                case "HapticFeedback.vibrate":
                                    try {
                                        if (false) {
                                            throw (NoSuchFieldException) null;
                                        }
                                        int hapticType = PlatformEnums.hapticType((String) arguments);
                                        ((PlatformHandler) bundle.second).vibrate(hapticType);
                                        result.success(null);
                                        return;
                                    } catch (NoSuchFieldException exception) {
                                        result.error("error", exception.getMessage(), null);
                                        return;
                                    }
                                case "SystemSound.play":
                                    try {
                                        if (false) {
                                            throw (NoSuchFieldException) null;
                                        }
                                        int soundType = PlatformEnums.soundType((String) arguments);
                                        PlatformController controller =
                                                (PlatformController) ((PlatformHandler) bundle.second).target;
                                        // Only sound type 1 plays anything, as effect 0
                                        // (SoundEffectConstants.CLICK) on the decor view; other
                                        // types still reply success.
                                        if (soundType == 1) {
                                            controller.activity.getWindow().getDecorView().playSoundEffect(0);
                                        }
                                        result.success(null);
                                        return;
                                    } catch (NoSuchFieldException exception) {
                                        result.error("error", exception.getMessage(), null);
                                        return;
                                    }
                                case "SystemChrome.restoreSystemUIOverlays":
                                    ((PlatformController) ((PlatformHandler) bundle.second).target).restoreOverlays();
                                    result.success(null);
                                    return;
                                case "Clipboard.hasStrings":
                                    {
                                        ClipboardManager systemService =
                                                (ClipboardManager) ((PlatformController) ((PlatformHandler) bundle.second).target).activity
                                                        .getSystemService("clipboard");
                                        if (systemService.hasPrimaryClip()) {
                                            ClipDescription primaryClipDescription = systemService.getPrimaryClipDescription();
                                            if (primaryClipDescription != null) {
                                                hasText = primaryClipDescription.hasMimeType("text/*");
                                            }
                                        }
                                        JSONObject object = new JSONObject();
                                        object.put("value", hasText);
                                        result.success(object);
                                        return;
                                    }
                                // System UI mode, overlay style, overlay list and orientation
                                // parsing live in DartCallbackBundle; exceptions caught in these
                                // cases become error replies carrying the exception message.
                                case "SystemChrome.setEnabledSystemUIMode":
                                    try {
                                        if (false) {
                                            throw (JSONException) null;
                                        }
                                        if (false) {
                                            throw (NoSuchFieldException) null;
                                        }
                                        int mode = DartCallbackBundle.parseSystemUiMode((String) arguments);
                                        ((PlatformHandler) bundle.second).setSystemUiMode(mode);
                                        result.success(null);
                                        return;
                                    } catch (JSONException | NoSuchFieldException exception) {
                                        result.error("error", exception.getMessage(), null);
                                        return;
                                    }
                                case "SystemChrome.setSystemUIOverlayStyle":
                                    try {
                                        if (false) {
                                            throw (NoSuchFieldException) null;
                                        }
                                        OverlayStyle style = DartCallbackBundle.parseOverlayStyle((JSONObject) arguments);
                                        ((PlatformController) ((PlatformHandler) bundle.second).target).applyOverlayStyle(style);
                                        result.success(null);
                                        return;
                                    } catch (JSONException | NoSuchFieldException exception) {
                                        result.error("error", exception.getMessage(), null);
                                        return;
                                    }
                                case "Clipboard.getData":
                                    {
                                        String formatName = (String) arguments;
                                        ClipboardFormat format;
                                        // A null format name asks the handler with a null format,
                                        // while an unknown name replies with an error that names
                                        // it. A null clipboard result replies success(null) rather
                                        // than an object.
                                        if (formatName != null) {
                                            try {
                                                format = ClipboardFormat.fromValue(formatName);
                                            } catch (NoSuchFieldException exception) {
                                                result.error("error",
                                                        "No such clipboard content format: ".concat(formatName), null);
                                                return;
                                            }
                                        } else {
                                            format = null;
                                        }
                                        CharSequence sequence = ((PlatformHandler) bundle.second).getClipboardData(format);
                                        if (sequence != null) {
                                            JSONObject object = new JSONObject();
                                            object.put("text", sequence);
                                            result.success(object);
                                            return;
                                        }
                                        result.success(null);
                                        return;
                                    }
                                case "SystemChrome.setEnabledSystemUIOverlays":
                                    try {
                                        ArrayList overlays = DartCallbackBundle.parseOverlays((JSONArray) arguments);
                                        ((PlatformHandler) bundle.second).setSystemUiOverlays(overlays);
                                        result.success(null);
                                        return;
                                    } catch (JSONException | NoSuchFieldException exception) {
                                        result.error("error", exception.getMessage(), null);
                                        return;
                                    }
                                case "SystemChrome.setPreferredOrientations":
                                    try {
                                        if (false) {
                                            throw (JSONException) null;
                                        }
                                        if (false) {
                                            throw (NoSuchFieldException) null;
                                        }
                                        int orientation = DartCallbackBundle.parseOrientations((JSONArray) arguments);
                                        ((PlatformController) ((PlatformHandler) bundle.second).target).activity
                                                .setRequestedOrientation(orientation);
                                        result.success(null);
                                        return;
                                    } catch (JSONException | NoSuchFieldException exception) {
                                        result.error("error", exception.getMessage(), null);
                                        return;
                                    }
                                default:
                                    break;
                            }
                            // Reached only when no case matches the method name.
                            result.notImplemented();
                        } catch (JSONException exception) {
                            result.error("error", "JSON error: " + exception.getMessage(), null);
                        }
                    }
                    return;
                }
            default:
                {
                    // Any other type treats target as a PlatformHandler holding a SpellChecker;
                    // without one, the call gets no reply.
                    PlatformHandler handler = (PlatformHandler) this.target;
                    if ((SpellChecker) handler.target != null) {
                        String method = (String) call.method;
                        Object arguments = call.arguments;
                        if (!method.equals("SpellCheck.initiateSpellCheck")) {
                            result.notImplemented();
                        } else {
                            try {
                                // The arguments are a list holding the locale and then the text.
                                // The result is handed to the spell checker, which is then
                                // responsible for replying. An IllegalStateException thrown while
                                // starting becomes an error reply.
                                ArrayList list = (ArrayList) arguments;
                                String locale = (String) list.get(0);
                                String text = (String) list.get(1);
                                ((SpellChecker) handler.target).initiateSpellCheck(locale, text, result);
                            } catch (IllegalStateException exception) {
                                result.error("error", exception.getMessage(), null);
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Wipes every stored key first, so generation, dispatcher, factory and attempt are removed,
     * then records the disabled status with the current time. commit is synchronous, and a false
     * return throws IllegalStateException while the lock is still held.
     */
    public void disable() {
        synchronized (lock) {
            if (!((SharedPreferences) this.target).edit().clear().putBoolean("enabled", false).putString("status", "disabled")
                    .putString("reason", "registration_disabled").putLong("updatedAtMs", System.currentTimeMillis())
                    .commit()) {
                throw new IllegalStateException("Check failed.");
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void onSuccess(Object o) {
        Void result = (Void) o;
        ErrorHandlerHolder holder = (ErrorHandlerHolder) this.target;
        ResultWriter writer = (ResultWriter) holder.writer;
        ErrorCallback callback = (ErrorCallback) holder.callback;
        Charset charset = ResultWriter.charset;
        writer.complete(callback, true);
    }

    /**
     * Pairs a new MfaSession(11) token in taskQueues with a SerialQueue over the messenger's
     * executor service. The returned token is the kind of task queue that onRegisterQueued
     * accepts.
     */
    public MfaSession createTaskQueue(ChannelFactory options) {
        DartMessenger messenger = (DartMessenger) this.target;
        PlatformHandler executors = messenger.executors;
        SerialQueue queue = new SerialQueue((ExecutorService) executors.target);
        MfaSession taskQueue = new MfaSession(11);
        messenger.taskQueues.put(taskQueue, queue);
        return taskQueue;
    }

    /**
     * Snapshots the five status keys under the lock, using defaults for missing or null strings.
     * On a fresh file the map is enabled=false, status=disabled, reason=never_registered,
     * attempt=0 and updatedAtMs=0. After saveRegistration it reads true, registered,
     * awaiting_constraints, 0 and the save time.
     */
    public Map<String, Object> getStatusMap() {
        Map map;
        synchronized (lock) {
            Boolean enabled = ((SharedPreferences) this.target).getBoolean("enabled", false);
            Pair enabledValue = new Pair("enabled", enabled);
            String storedStatus = ((SharedPreferences) this.target).getString("status", "disabled");
            String status = storedStatus == null ? "disabled" : storedStatus;
            Pair statusValue = new Pair("status", status);
            String storedReason = ((SharedPreferences) this.target).getString("reason", "never_registered");
            String reason = storedReason == null ? "never_registered" : storedReason;
            Pair[] values = new Pair[5];
            values[0] = enabledValue;
            values[1] = statusValue;
            values[2] = new Pair("reason", reason);
            Integer attempt = ((SharedPreferences) this.target).getInt("attempt", 0);
            values[3] = new Pair("attempt", attempt);
            Long updatedAtMs = ((SharedPreferences) this.target).getLong("updatedAtMs", 0L);
            values[4] = new Pair("updatedAtMs", updatedAtMs);
            map = MapFactory.mapOf(values);
        }
        return map;
    }

    /**
     * True only when enabled is set and the stored generation matches. Example: after
     * saveRegistration("g1", ...) it is true for "g1" and false for "g2". After disable it is
     * false for both, since enabled is false and generation is gone.
     */
    public boolean isEnabledFor(String generation) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        return prefs.getBoolean("enabled", false) && Preconditions.areEqual(prefs.getString("generation", null), generation);
    }

    /**
     * Overwrites the registration fields without clearing other keys, marks the state registered
     * and awaiting_constraints, and resets attempt to 0. A failed synchronous commit throws.
     */
    public void saveRegistration(String generation, long dispatcher, long factory) {
        synchronized (lock) {
            if (!((SharedPreferences) this.target).edit().putBoolean("enabled", true).putString("generation", generation)
                    .putLong("dispatcher", dispatcher).putLong("factory", factory).putString("status", "registered")
                    .putString("reason", "awaiting_constraints").putInt("attempt", 0)
                    .putLong("updatedAtMs", System.currentTimeMillis()).commit()) {
                throw new IllegalStateException("Check failed.");
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public void updateStatus(String generation, String status, String reason, int attempt) {
        synchronized (lock) {
            // Writes only for the current generation. A call carrying a stale or unknown
            // generation, or any call while disabled, changes nothing and does not throw. A failed
            // commit of a permitted write throws IllegalStateException.
            if (isEnabledFor(generation) && !((SharedPreferences) this.target).edit().putString("status", status)
                    .putString("reason", reason).putInt("attempt", attempt)
                    .putLong("updatedAtMs", System.currentTimeMillis()).commit()) {
                throw new IllegalStateException("Check failed.");
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * The target bundle's first element is the view whose pointer icon is set, and that view's
     * context supplies the system icon.
     */
    public void setCursor(String kind) {
        PointerTarget view = (PointerTarget) ((DartCallbackBundle) this.target).first;
        Integer basicId = 1000;
        KeyedMap cursorIds = DartCallbackBundle.cursorIds;
        // The table from cursor kind to icon id is built on first use and cached in the static
        // DartCallbackBundle.cursorIds, so later calls reuse it.
        if (cursorIds == null) {
            cursorIds = new KeyedMap(0);
            cursorIds.put("alias", 1010);
            Integer allScrollId = 1013;
            cursorIds.put("allScroll", allScrollId);
            cursorIds.put("basic", basicId);
            cursorIds.put("cell", 1006);
            cursorIds.put("click", 1002);
            cursorIds.put("contextMenu", 1001);
            cursorIds.put("copy", 1011);
            Integer forbiddenId = 1012;
            cursorIds.put("forbidden", forbiddenId);
            cursorIds.put("grab", 1020);
            cursorIds.put("grabbing", 1021);
            cursorIds.put("help", 1003);
            // Several kinds share an id: move reuses allScroll's, noDrop reuses forbidden's, and
            // the resize kinds collapse onto four ids. For example, resizeLeft, resizeRight,
            // resizeColumn and resizeLeftRight all map to 1014.
            cursorIds.put("move", allScrollId);
            cursorIds.put("none", 0);
            cursorIds.put("noDrop", forbiddenId);
            cursorIds.put("precise", 1007);
            cursorIds.put("text", 1008);
            Integer horizontalResizeId = 1014;
            cursorIds.put("resizeColumn", horizontalResizeId);
            Integer verticalResizeId = 1015;
            cursorIds.put("resizeDown", verticalResizeId);
            Integer upRightDiagonalId = 1016;
            cursorIds.put("resizeDownLeft", upRightDiagonalId);
            Integer upLeftDiagonalId = 1017;
            cursorIds.put("resizeDownRight", upLeftDiagonalId);
            cursorIds.put("resizeLeft", horizontalResizeId);
            cursorIds.put("resizeLeftRight", horizontalResizeId);
            cursorIds.put("resizeRight", horizontalResizeId);
            cursorIds.put("resizeRow", verticalResizeId);
            cursorIds.put("resizeUp", verticalResizeId);
            cursorIds.put("resizeUpDown", verticalResizeId);
            cursorIds.put("resizeUpLeft", upLeftDiagonalId);
            cursorIds.put("resizeUpRight", upRightDiagonalId);
            cursorIds.put("resizeUpLeftDownRight", upLeftDiagonalId);
            cursorIds.put("resizeUpRightDownLeft", upRightDiagonalId);
            cursorIds.put("verticalText", 1009);
            cursorIds.put("wait", 1004);
            cursorIds.put("zoomIn", 1018);
            cursorIds.put("zoomOut", 1019);
            DartCallbackBundle.cursorIds = cursorIds;
        }
        // Unknown kinds fall back to basic's 1000: setCursor("grab") uses 1020, while
        // setCursor("spinner") uses 1000.
        int intValue = (Integer) cursorIds.getOrDefault(kind, basicId);
        view.setPointerIcon(PointerIcon.getSystemIcon(((HostView) view).getContext(), intValue));
    }

    /**
     * Uses the type-19 filter list in two passes. First it keeps, in list order, each filter whose
     * matches accepts the request. Then it asks each kept filter to track the request's
     * requirements. The resulting flows are combined by FlowCombiner mode 3 and passed through
     * distinctFlow; with no matching filter the combiner gets an empty array.
     */
    public FlowSource observe(FlowRequest request) {
        ArrayList filters = (ArrayList) this.target;
        ArrayList matching = new ArrayList<>();
        int size = filters.size();
        int index = 0;
        while (index < size) {
            Object filter = filters.get(index);
            index++;
            if (((SourceFilter) filter).matches(request)) {
                matching.add(filter);
            }
        }
        ArrayList sources = new ArrayList<>(CollectionUtils.sizeOrDefault(matching));
        int matchingSize = matching.size();
        int matchingIndex = 0;
        while (matchingIndex < matchingSize) {
            Object filter = matching.get(matchingIndex);
            matchingIndex++;
            sources.add(((SourceFilter) filter).track(request.requirements));
        }
        FlowSource[] sourceArray = (FlowSource[]) CollectionCopies.toList(sources).toArray(new FlowSource[0]);
        return KotlinHelpers.distinctFlow(new FlowCombiner(sourceArray, 3));
    }

    @Override
    public Object then(Task task) {
        switch (this.type) {
            // Type 24 targets an AuthCallContext; when that context has no session, the task is
            // returned untouched.
            case 24:
                {
                    SessionData session = ((AuthCallContext) this.target).session;
                    if (session != null) {
                        // A successful result is rebuilt with the same user and info plus the
                        // session. For a failed task, the session is attached only when its
                        // exception is an AuthException, and the task is rewrapped with that same
                        // exception.
                        if (task.isSuccessful()) {
                            SignInResult signInResult = (SignInResult) task.getResult();
                            AuthUser user = signInResult.user;
                            AdditionalInfo info = signInResult.info;
                            task = Tasks.forResult(new SignInResult(user, info, session));
                        } else {
                            Exception exception = task.getException();
                            if (exception instanceof AuthException) {
                                ((AuthException) exception).session = session;
                            }
                            task = Tasks.forException(exception);
                        }
                    }
                    return task;
                }
            default:
                {
                    Task resultTask;
                    // Other types target FirebaseAuth and expect a TOTP enrollment response. A
                    // failed task is rewrapped with its exception, which is checked to be
                    // non-null. A successful response of any other class throws
                    // IllegalArgumentException naming that class.
                    if (!task.isSuccessful()) {
                        Exception exception = task.getException();
                        Preconditions.checkNotNull(exception);
                        resultTask = Tasks.forException(exception);
                    } else {
                        EnrollmentResponse response = (EnrollmentResponse) task.getResult();
                        if (!(response instanceof TotpEnrollmentResponse)) {
                            String message = "Response should be an instance of StartTotpMfaEnrollmentResponse but was "
                                    + response.getClass().getName() + ".";
                            throw new IllegalArgumentException(message);
                        }
                        // secretKey, algorithm and sessionInfo must be non-empty. codeLength,
                        // intervalSeconds and deadline are copied without checks into
                        // TotpSecretData along with the auth instance.
                        TotpEnrollmentResponse totpResponse = (TotpEnrollmentResponse) response;
                        String secretKey = totpResponse.secretKey;
                        Preconditions.checkNotEmpty(secretKey);
                        String algorithm = totpResponse.algorithm;
                        Preconditions.checkNotEmpty(algorithm);
                        int codeLength = totpResponse.codeLength;
                        int intervalSeconds = totpResponse.intervalSeconds;
                        long deadline = totpResponse.deadline;
                        String sessionInfo = totpResponse.sessionInfo;
                        Preconditions.checkNotEmpty(sessionInfo);
                        FirebaseAuth auth = (FirebaseAuth) this.target;
                        resultTask = Tasks.forResult(new TotpSecretData(secretKey, algorithm, codeLength,
                                intervalSeconds, deadline, sessionInfo, auth));
                    }
                    return resultTask;
                }
        }
    }

    // Tries the preferred security providers in order before falling back to the default one.
    public Object getEngine(String algorithm) throws GeneralSecurityException {
        // Stays empty on a JVM that is neither Android nor from the Android vendor, so the
        // provider loop below is skipped.
        List list = Collections.EMPTY_LIST;
        EngineWrapper factory = (EngineWrapper) this.target;
        boolean isAndroid = Platforms.isAndroid();
        int index = 0;
        ArrayList providers;
        // Provider names that Security does not know are skipped, so the candidate list can be
        // shorter than the name list or empty.
        if (isAndroid) {
            String[] providerNames = {"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"};
            providers = new ArrayList<>();
            for (; index < 3; index++) {
                Provider provider = Security.getProvider(providerNames[index]);
                if (provider != null) {
                    providers.add(provider);
                }
            }
            list = providers;
        } else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            String[] providerNames = {"AndroidOpenSSL", "GmsCore_OpenSSL"};
            providers = new ArrayList<>();
            for (; index < 2; index++) {
                Provider provider = Security.getProvider(providerNames[index]);
                if (provider != null) {
                    providers.add(provider);
                }
            }
            list = providers;
        }
        GeneralSecurityException firstError = null;
        // The first provider that builds an engine wins, and the first failure is kept as the
        // cause. Example: if AndroidOpenSSL is absent, GmsCore_OpenSSL throws and Conscrypt
        // succeeds, Conscrypt's engine is returned. If Conscrypt also throws, GmsCore_OpenSSL's
        // error becomes the cause.
        for (Provider provider : (List<Provider>) list) {
            try {
                return factory.getInstance(algorithm, provider);
            } catch (GeneralSecurityException exception) {
                if (firstError == null) {
                    firstError = exception;
                }
            }
        }
        // On Android an exhausted list is an error, with a null cause when none of the named
        // providers exists. Elsewhere, including the Android-vendor branch, getInstance is called
        // with a null provider.
        if (Platforms.isAndroid()) {
            throw new GeneralSecurityException("No good Provider found.", firstError);
        }
        return factory.getInstance(algorithm, null);
    }
}
