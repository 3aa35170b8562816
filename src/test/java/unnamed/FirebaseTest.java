/*
 * Robolectric tests that exercise the Firebase core plugin's option loading, app listing and
 * deletion, TOTP enrollment secrets and otpauth URLs, the auth-intent broadcast receiver, key
 * event redispatch, auth response parsing, and call telemetry. Several classes keep static state
 * (FirebaseAppRef.INSTANCES, the plugin registry, TotpRegistry secrets, the SyncConfigHolder
 * singleton's target), so each test starts by clearing it. Plugin jobs run on
 * FlutterFirebasePlugin's cached thread pool and are polled until their Task settles. TOTP
 * callbacks answer through a codec-encoded envelope that is decoded back into a list. Telemetry
 * records are caught by a Handler and drained one at a time by report.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Firebase core plugin, TOTP second factor, sign-in plumbing. */
@RunWith(RobolectricTestRunner.class)
public final class FirebaseTest {
    /**
     * The broadcast action that authIntent stamps on its intents, also used bare to show that
     * parsing needs the request extra.
     */
    private static final String ACTION = "com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the handler in the telemetry test and emptied from the front by report, so each
     * report sees only its own record.
     */
    private final List<CallRecordMessage> posted = new ArrayList<>();

    /**
     * Clearing every static collection stops an app, plugin, secret or telemetry config from one
     * test leaking into the next; a null target makes report fall back to its default limits.
     */
    @Before
    public void reset() {
        FirebaseAppRef.INSTANCES.clear();
        FlutterFirebasePluginRegistry.plugins.clear();
        TotpRegistry.secretsById.clear();
        SyncConfigHolder.getInstance().target = null;
    }

    /** Runs the job on the plugins' pool, as the plugin does; waits for its task. */
    private static Task settle(Function<TaskCompletionSource, Runnable> job) {
        TaskCompletionSource source = new TaskCompletionSource();
        FlutterFirebasePlugin.cachedThreadPool.execute(job.apply(source));
        long deadline = System.currentTimeMillis() + 10_000;
        // A task counts as settled once it succeeded or holds an exception; the loop spins on the
        // calling thread without running the main looper, so jobs must not need it.
        while (!source.getTask().isSuccessful() && source.getTask().getException() == null) {
            // Ten seconds without a result fails the test instead of hanging it.
            if (System.currentTimeMillis() > deadline) throw new AssertionError("not settled");
            Thread.yield();
        }
        return source.getTask();
    }

    private static Task options(Context context) {
        // A null context makes the job fail with the "not attached" message rather than throw on
        // the pool thread.
        return settle(source -> new DispatchRunnable(context, source, null));
    }

    private static Task apps(Context context, FirebaseCoreHandler core) {
        return settle(source -> new DispatchTask(context, core, source, 3));
    }

    private static Task delete(String name) {
        return settle(source -> new DispatchRunnable(9, name, source));
    }

    @Test
    public void listsTheInitializedAppsAndDeletesOne() {
        Map<?, ?> options = ((OptionsMessage) options(app).getResult()).values;
        assertEquals("torsanor-local", options.get("projectId"));
        FirebaseAppRef.initialize(app, AppOptions.fromResource(app), "[DEFAULT]");
        FirebaseCoreHandler core = new FirebaseCoreHandler();
        // Each initialized app is listed as its name plus the same options map the option loader
        // returned.
        assertEquals(List.of(Map.of("name", "[DEFAULT]", "options", options)), apps(app, core).getResult());
        // The listing marks the handler initialized, which changes what a later listing does
        // first.
        assertTrue(core.initialized);
        assertSame(Unit.INSTANCE, delete("[DEFAULT]").getResult());
        assertTrue(FirebaseAppRef.INSTANCES.isEmpty());
        // Deleting a name that is already gone still succeeds with Unit.
        assertSame(Unit.INSTANCE, delete("[DEFAULT]").getResult());
    }

    @Test
    public void coreFailuresAndReinitialization() {
        String detached = "FlutterFirebaseCorePlugin is not attached to an engine";
        assertEquals(detached, options(null).getException().getMessage());
        assertEquals(detached, apps(null, new FirebaseCoreHandler()).getException().getMessage());
        // Reports a foreign package name, so the options resource lookup finds nothing and the
        // load fails with the values.xml message.
        Context foreign = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "other.app";
            }
        };
        assertEquals("Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly.",
                options(foreign).getException().getMessage());
        // Later runs wait for the plugins to reset: the cache cancels its listeners, clears ENTRIES.
        PluginCache cache = new PluginCache();
        List<Object> cancelled = new ArrayList<>();
        cache.listeners.add(cancelled::add);
        PluginCache.ENTRIES.put("k", "v");
        FlutterFirebasePluginRegistry.plugins.add(cache);
        FirebaseCoreHandler core = new FirebaseCoreHandler();
        // An initialized handler makes the listing tear the plugins down before it lists.
        core.initialized = true;
        assertEquals(List.of(), apps(app, core).getResult());
        // The listener receives null as its cause; singletonList is used because List.of rejects
        // null elements.
        assertEquals(Collections.singletonList(null), cancelled);
        assertTrue(PluginCache.ENTRIES.isEmpty() && cache.listeners.isEmpty());
        // A failed teardown keeps the entries and fails the listing.
        PluginCache.ENTRIES.put("k", "v");
        cache.listeners.add(cause -> Errors.fail("stuck"));
        // Only the message's ending is checked, so any prefix the failure path adds does not
        // matter.
        assertTrue(apps(app, core).getException().getMessage().endsWith("stuck"));
        // The failed teardown left the entry in place.
        assertEquals(1, PluginCache.ENTRIES.size());
    }

    private static List<?> reply(TotpUriCallback callback, Object... arguments) {
        AtomicReference<Object> out = new AtomicReference<>();
        // The decoded reply is read right after onResult returns, so this helper relies on the
        // callback answering synchronously; otherwise it returns null.
        callback.onResult(Arrays.asList(arguments), new DartCallbackBundle(
                new ResultCallback(DefaultCodec.INSTANCE, buffer -> out.set(DefaultCodec.INSTANCE.decodeEnvelope(buffer)))));
        return (List<?>) out.get();
    }

    /** Turns an enrollment response into the secret, kept under id as the Dart side knows it. */
    private FirebaseAuth enroll(String id) {
        // An app named "shop" with null options; that name later becomes the issuer when a user is
        // signed in.
        FirebaseAuth auth = new FirebaseAuth(FirebaseAppRef.initialize(app, null, "shop"));
        Task secret = (Task) new SyncConfigHolder(auth, 26)
                .then(Tasks.forResult(new TotpEnrollmentResponse("S3CRET", "SHA1", 6, 30, 0, "session")));
        // Stored under the id the Dart side passes; an unknown id makes the callbacks fail with
        // "Required value was null."
        TotpRegistry.secretsById.put(id, (TotpSecretData) secret.getResult());
        return auth;
    }

    @Test
    public void buildsTheOtpauthUrlFromTheEnrollmentSecret() {
        FirebaseAuth auth = enroll("id");
        // In these tests a second argument of 0 builds the URL and 1 opens it.
        TotpUriCallback url = new TotpUriCallback(new MfaSession(0), 0);
        // Account bob and issuer Acme give the label Acme:bob and issuer=Acme.
        assertEquals(List.of("otpauth://totp/Acme:bob?secret=S3CRET&issuer=Acme&algorithm=SHA1&digits=6"),
                reply(url, "id", "bob", "Acme"));
        auth.currentUser = new FirebaseUser(new AuthUser("a@b.c"));
        // With a user signed in and no account name, the label uses the user's email and the app
        // name, and the passed issuer Acme is ignored.
        assertEquals(List.of("otpauth://totp/shop:a@b.c?secret=S3CRET&issuer=shop&algorithm=SHA1&digits=6"),
                reply(url, "id", null, "Acme"));
    }

    @Test
    public void totpRules() {
        FirebaseAuth auth = enroll("id");
        TotpUriCallback url = new TotpUriCallback(new MfaSession(0), 0);
        // An empty issuer is rejected, a null one throws NullPointerException, and an unknown id
        // throws IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> reply(url, "id", "bob", ""));
        assertThrows(NullPointerException.class, () -> reply(url, "id", "bob", null));
        assertEquals("Required value was null.", assertThrows(IllegalStateException.class, () -> reply(url, "x", "a", "b")).getMessage());
        // Other responses throw, failing the continuation's task; a failure passes on; an empty secret fails.
        SyncConfigHolder totp = new SyncConfigHolder(auth, 26);
        // An anonymous EnrollmentResponse is not the TOTP response type, so then throws rather
        // than returning a failed task.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> totp.then(Tasks.forResult(new EnrollmentResponse() {
        }))).getMessage().startsWith("Response should be an instance of StartTotpMfaEnrollmentResponse but was "));
        Exception failure = new Exception("no");
        // A failed input task is passed through with its exception unchanged.
        assertSame(failure, ((Task) totp.then(Tasks.forException(failure))).getException());
        assertThrows(IllegalArgumentException.class,
                () -> totp.then(Tasks.forResult(new TotpEnrollmentResponse("", "SHA1", 6, 30, 0, "s"))));
        // Type 24 attaches the session to the result or to an AuthException; without one the task stays.
        SessionData session = new SessionData();
        // Type 24 carries the session from the AuthCallContext onto the outcome.
        SyncConfigHolder attach = new SyncConfigHolder(new AuthCallContext(session), 24);
        AuthUser user = new AuthUser("u");
        SignInResult result = (SignInResult) ((Task) attach.then(Tasks.forResult(new SignInResult(user, null, null)))).getResult();
        // The result keeps the same user object and gains the session.
        assertTrue(result.user == user && result.session == session);
        AuthException denied = new AuthException("denied");
        assertSame(denied, ((Task) attach.then(Tasks.forException(denied))).getException());
        // On failure the session is set on the AuthException itself, and the same exception is
        // returned.
        assertSame(session, denied.session);
        Task same = Tasks.forResult(null);
        // Without a session the input task itself comes back.
        assertSame(same, new SyncConfigHolder(new AuthCallContext(null), 24).then(same));
    }

    @Test
    public void opensTheQrUrlOrTheStoreSearch() {
        enroll("id");
        TotpUriCallback open = new TotpUriCallback(new MfaSession(0), 1);
        assertEquals(Collections.singletonList(null), reply(open, "id", "otpauth://totp/x"));
        // Robolectric starts any activity until checkActivities is on, so the otpauth URL itself
        // is opened first.
        assertEquals("otpauth://totp/x", shadowOf(app).getNextStartedActivity().getDataString());
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=otpauth&c=apps"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // Now only the store search resolves, so opening the otpauth URL falls back to it.
        shadowOf(app).checkActivities(true);
        assertEquals(Collections.singletonList(null), reply(open, "id", "otpauth://totp/x"));
        assertEquals(store.getData(), shadowOf(app).getNextStartedActivity().getData());
        assertThrows(IllegalStateException.class, () -> reply(open, "x", "otpauth://totp/x"));
    }

    private static Intent authIntent(String postBody) {
        // The request is written to a parcel and marshalled into bytes, the form the receiver
        // reads from the extra; the parcel is recycled once its bytes are taken.
        Parcel parcel = Parcel.obtain();
        new AssertionRequest(postBody, false).writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return new Intent(ACTION).putExtra("com.google.firebase.auth.internal.VERIFY_ASSERTION_REQUEST", bytes);
    }

    @Test
    public void deliversTheAuthIntentToTheRegisteredReceiverOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthIntentReceiver registrar = new AuthIntentReceiver();
        FirebaseAuth auth = new FirebaseAuth(null);
        SignInResult signedIn = new SignInResult(new AuthUser("u"), null, null);
        AtomicReference<AssertionCall> sent = new AtomicReference<>();
        TaskCompletionSource source = new TaskCompletionSource();
        // The first registration succeeds; a second while it is pending is refused.
        assertTrue(registrar.tryRegisterReceiver(activity, source, auth, (a, call) -> {
            sent.set(call);
            return Tasks.forResult(signedIn);
        }));
        assertFalse(registrar.tryRegisterReceiver(activity, new TaskCompletionSource(), auth, null));
        ChannelResultHandler broadcasts = ChannelResultHandler.getInstance(activity);
        // A true return means a registered receiver took the broadcast.
        assertTrue(broadcasts.sendBroadcast(authIntent("id_token=t")));
        assertSame(signedIn, source.getTask().getResult());
        assertEquals("id_token=t", sent.get().request.postBody);
        // The request reaching the callback has tokenRequested set, although the intent carried
        // false.
        assertTrue(sent.get().request.tokenRequested);
        // Settling unregistered the receiver, so a new sign-in may register; a failure cleans up too.
        assertFalse(broadcasts.sendBroadcast(authIntent("x")));
        Exception failure = new Exception("no");
        TaskCompletionSource failing = new TaskCompletionSource();
        assertTrue(registrar.tryRegisterReceiver(activity, failing, auth, (a, call) -> Tasks.forException(failure)));
        assertTrue(broadcasts.sendBroadcast(authIntent("x")));
        assertSame(failure, failing.getTask().getException());
        // After a failed sign-in the receiver has cleared its target and handled flag, as after
        // success.
        assertNull(registrar.target);
        assertFalse(registrar.handled);
    }

    @Test
    public void keyEventAndSignInHubRoles() {
        List<KeyEvent> redispatched = new ArrayList<>();
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // The state is shared by the receivers built from it; a redispatch happens only after the
        // awaited answers arrive without any handled one.
        KeyEventDispatchState state = new KeyEventDispatchState(redispatched::add, event, 2);
        AuthIntentReceiver first = new AuthIntentReceiver(state);
        first.onKeyEventHandled(false);
        first.onKeyEventHandled(true);
        // The first receiver's later true does not count, since the second receiver's false still
        // redispatches the event.
        assertTrue(redispatched.isEmpty());
        new AuthIntentReceiver(state).onKeyEventHandled(false);
        assertEquals(List.of(event), redispatched);
        KeyEventDispatchState taken = new KeyEventDispatchState(redispatched::add, event, 2);
        new AuthIntentReceiver(taken).onKeyEventHandled(true);
        new AuthIntentReceiver(taken).onKeyEventHandled(false);
        // Once a receiver answers handled, a later unhandled answer redispatches nothing.
        assertEquals(1, redispatched.size());
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class).setup().get();
        hub.J = 3;
        hub.K = new Intent("signed-in");
        AuthIntentReceiver listener = new AuthIntentReceiver(null, new SyncConfigHolder(hub, 0));
        Tasks.forResult(null).addOnSuccessListener(listener);
        // The success listener finishes the hub and sets its result from the values placed on it.
        assertTrue(hub.isFinishing() && listener.handled);
        assertEquals(3, shadowOf(hub).getResultCode());
        assertSame(hub.K, shadowOf(hub).getResultIntent());
    }

    @Test
    public void parsesResponsesAndWrapsTheBinder() throws Exception {
        // An intent without the request extra fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> AuthIntentReceiver.parseAssertionRequest(new Intent(ACTION)));
        PhoneSessionInfo info = new PhoneSessionInfo();
        assertEquals("s", info.parseFrom("{\"phoneSessionInfo\":{\"sessionInfo\":\"s\"}}").getSessionInfo());
        // Parsing an object with no session info leaves the earlier value in place.
        info.parseWithSession("{}");
        assertEquals("s", info.sessionInfo);
        info.parseFrom("{\"phoneSessionInfo\":{\"sessionInfo\":\"\"}}");
        // An empty session string is stored as null.
        assertNull(info.sessionInfo);
        assertEquals("Failed to parse xw0 from: {", assertThrows(AuthParseException.class, () -> info.parseFrom("{")).getMessage());
        // Malformed or null JSON throws AuthParseException.
        assertThrows(AuthParseException.class, () -> info.parseFrom(null));
        SignInClient client = new SignInClient(app, Looper.getMainLooper(), new ClientConfig(), null, null);
        // A null binder gives no interface.
        assertNull(client.createServiceInterface(null));
        Binder binder = new Binder();
        SignInServiceProxy proxy = (SignInServiceProxy) client.createServiceInterface(binder);
        assertSame(binder, proxy.asBinder());
        assertEquals(client.getServiceDescriptor(), proxy.descriptor);
        // Once the binder holds a local interface under the service descriptor, that same object
        // is returned instead of a new proxy.
        binder.attachInterface(proxy, client.getServiceDescriptor());
        assertSame(proxy, client.createServiceInterface(binder));
    }

    /** Reports a call of method 7; the posted limits and record, or null. */
    private List<Object> report(ApiManager manager, ApiKey key, long start, Task task) {
        // The end time comes from the elapsed-realtime clock, so a start of 5 gives a positive
        // elapsed time.
        new AuthTaskListener(manager, 7, key, start, SystemClock.elapsedRealtime()).onComplete(task);
        if (posted.isEmpty()) return null;
        CallRecordMessage m = posted.remove(0);
        CallRecord r = m.record;
        // The list holds config version, period, max calls, status code, error code, service id,
        // start time, and whether the call was timed.
        return List.of(m.configVersion, m.period, m.maxCalls, r.statusCode, r.errorCode, r.serviceId,
                r.startTime, r.elapsed >= 0 && r.endTime > 0);
    }

    @Test
    public void postsTheCallRecordWithinTheTelemetryLimits() {
        // Intercepts the posted message, checks its what value, and records it instead of
        // delivering it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                assertEquals(18, message.what);
                return posted.add((CallRecordMessage) message.obj);
            }
        };
        SignInClient client = new SignInClient(app, Looper.getMainLooper(), null, null, null);
        ApiKey key = new ApiKey(GoogleAuth.signInApi, Options.DEFAULT);
        ApiManager manager = new ApiManager(handler, true);
        ApiConnection connection = new ApiConnection(client);
        manager.clients.put(key, connection);
        Task ok = Tasks.forResult(null);
        // No config: the defaults, timed when a start time was given.
        assertEquals(List.of(0, 5000, 100, 0, 0, 212, 5L, true), report(manager, key, 5, ok));
        // A start of 0 gives an untimed record.
        assertEquals(List.of(0, 5000, 100, 0, 0, 212, 0L, false), report(manager, key, 0, ok));
        // A manager built with false posts nothing.
        assertNull(report(new ApiManager(handler, false), key, 5, ok));
        SyncConfigHolder.getInstance().target = new TelemetryConfig(false, true, 1, 1, 1);
        // A config whose first flag is false suppresses the record.
        assertNull(report(manager, key, 5, ok));
        SyncConfigHolder.getInstance().target = new TelemetryConfig(true, false, 1000, 50, 3);
        Task refused = Tasks.forException(new StatusException(new Status(7, "x", new ResolutionInfo(4))));
        // The config supplies version 3, period 1000 and max 50; the refused call reports status 7
        // and the resolution's error code 4.
        assertEquals(List.of(3, 1000, 50, 7, 4, 212, 0L, false), report(manager, key, 5, refused));
        // A connection's policy: the include list wins over the exclude list, and maxCalls caps the calls.
        client.connectionInfo = new ConnectionInfo(new RetryPolicy(true, true, new int[]{7}, new int[]{7}, 2));
        Task failed = Tasks.forException(new Exception("x"));
        // A plain exception reports status 101 and error -1; with the policy's second flag true
        // the call is timed.
        assertEquals(List.of(3, 1000, 2, 101, -1, 212, 5L, true), report(manager, key, 5, failed));
        connection.callCount = 2;
        // Two calls already made reach the cap of 2, so nothing is posted.
        assertNull(report(manager, key, 5, ok));
        connection.callCount = 0;
        client.connectionInfo = new ConnectionInfo(new RetryPolicy(true, false, new int[]{8}, null, 2));
        // An include list without method 7 drops the record.
        assertNull(report(manager, key, 5, ok));
        client.connectionInfo = new ConnectionInfo(new RetryPolicy(true, false, null, new int[]{7}, 2));
        // An exclude list naming method 7 drops the record.
        assertNull(report(manager, key, 5, ok));
        client.connectionInfo = new ConnectionInfo(new RetryPolicy(true, false, null, new int[]{8}, 2));
        // An exclude list that does not name 7 lets the record through, untimed because the
        // policy's second flag is false.
        assertEquals(List.of(3, 1000, 2, 0, 0, 212, 0L, false), report(manager, key, 5, ok));
        client.connectionInfo = new ConnectionInfo(new RetryPolicy(false, true, null, null, 2));
        // A policy whose first flag is false posts nothing.
        assertNull(report(manager, key, 5, ok));
    }
}
