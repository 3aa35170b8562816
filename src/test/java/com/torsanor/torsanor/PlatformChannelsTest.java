/*
 * Checks how MainActivity answers Flutter's built-in channels (platform, spellcheck, mousecursor
 * and keyboard), how its host view reacts to accessibility changes, and the byte layout the
 * default codec writes. start replaces the JNI's Dart handler with one that decodes each outgoing
 * message and records it in toDart as channel, method and arguments. A test can then see what the
 * platform side sent to Dart. platform calls flutter/platform with CodecSource.codec, whose
 * replies arrive as JSONObject values; fails expects the error code "error".
 */
package com.torsanor.torsanor;

import static android.content.pm.ActivityInfo.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.TaskDescription;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccessibilityNode;
import unnamed.CodecSource;
import unnamed.DartSide;
import unnamed.DefaultCodec;
import unnamed.HostView;
import unnamed.MethodCallInfo;
import unnamed.PlatformHandler;
import unnamed.SpellChecker;

/** The flutter/platform channel, and the text and pointer channels and listeners. */
@RunWith(RobolectricTestRunner.class)
public final class PlatformChannelsTest {
    /**
     * The fullscreen and hide-navigation flags, the pair that immersive mode sets and the overlay
     * choices toggle.
     */
    private static final int BARS = SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    private MainActivity activity;
    private FlutterJNI jni;
    private View decor;
    private HostView view;
    /** What the platform side sent to Dart: channel, method and arguments. */
    private final List<String> toDart = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        jni = activity.engine.jni;
        decor = activity.getWindow().getDecorView();
        // The host view is the first child of the content frame; the cursor and accessibility
        // tests read it.
        view = (HostView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        jni.dartHandler = (channel, message) -> {
            // Every message to Dart is decoded with the platform codec, including those on other
            // channels such as flutter/navigation.
            MethodCallInfo call = CodecSource.codec.decodeMethodCall(message);
            toDart.add(channel + " " + call.method + " " + call.arguments);
            return null;
        };
    }

    private Object platform(String method, Object arguments) {
        return DartSide.call(jni, "flutter/platform", CodecSource.codec, method, arguments);
    }

    private void fails(String method, Object arguments) {
        assertEquals("error", assertThrows(IllegalStateException.class, () -> platform(method, arguments)).getMessage());
    }

    @Test
    public void copiesAndPastesThroughTheClipboard() {
        // setData answers null and puts the text into the primary clip.
        assertNull(platform("Clipboard.setData", Map.of("text", "hello")));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // hasStrings and getData answer JSON objects, compared here through their string form.
        assertEquals("{\"value\":true}", platform("Clipboard.hasStrings", null).toString());
        assertEquals("{\"text\":\"hello\"}", platform("Clipboard.getData", "text/plain").toString());
    }

    @Test
    public void clipboardRules() throws Exception {
        // With an empty clipboard, hasStrings is false and getData answers null rather than an
        // error.
        assertEquals("{\"value\":false}", platform("Clipboard.hasStrings", null).toString());
        assertNull(platform("Clipboard.getData", "text/plain"));
        // A clip that is no text: no strings, nothing as text/plain, its text when no format is named.
        activity.getSystemService(ClipboardManager.class)
                .setPrimaryClip(new ClipData("", new String[]{"image/png"}, new ClipData.Item("pic")));
        assertEquals("{\"value\":false}", platform("Clipboard.hasStrings", null).toString());
        assertNull(platform("Clipboard.getData", "text/plain"));
        assertEquals("pic", ((JSONObject) platform("Clipboard.getData", null)).getString("text"));
        // A format other than text/plain or none is an error, as is setData without text.
        fails("Clipboard.getData", "text/html");
        fails("Clipboard.setData", Map.of());
        // Unknown clipboard methods answer not-implemented rather than an error.
        assertSame(DartSide.NOT_IMPLEMENTED, platform("Clipboard.cut", null));
    }

    private void back() {
        // Invokes the top back callback directly, as a system back press would.
        decor.getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback().onBackInvoked();
    }

    @Test
    public void sharesHandsBackToDartAndPops() {
        assertNull(platform("Share.invoke", "look"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent carrying the shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
        // While the framework handles back, a system back press reaches Dart as popRoute; else it finishes.
        platform("SystemNavigator.setFrameworkHandlesBack", true);
        back();
        assertEquals(List.of("flutter/navigation popRoute null"), toDart);
        // A null flag is rejected with an error.
        fails("SystemNavigator.setFrameworkHandlesBack", null);
        platform("SystemNavigator.setFrameworkHandlesBack", false);
        back();
        // With back not handled by the framework, nothing more goes to Dart and the activity
        // finishes.
        assertEquals(1, toDart.size());
        assertTrue(activity.isFinishing());
        // The finishing flag is reset so that the effect of pop below is seen on its own.
        shadowOf(activity).resetIsFinishing();
        platform("SystemNavigator.pop", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vibratesAndPlaysSounds() {
        platform("HapticFeedback.vibrate", "HapticFeedbackType.heavyImpact");
        // heavyImpact maps to CONTEXT_CLICK and a null type to LONG_PRESS; an unknown type is an
        // error.
        assertEquals(HapticFeedbackConstants.CONTEXT_CLICK, shadowOf(decor).lastHapticFeedbackPerformed());
        platform("HapticFeedback.vibrate", null);
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(decor).lastHapticFeedbackPerformed());
        fails("HapticFeedback.vibrate", "HapticFeedbackType.buzz");
        // A click sound answers null; other sound types fail.
        assertNull(platform("SystemSound.play", "SystemSoundType.click"));
        fails("SystemSound.play", "SystemSoundType.beep");
    }

    private void orientation(int expected, String... names) {
        // Names are prefixed with DeviceOrientation. before sending, and the activity's requested
        // orientation is checked afterwards.
        platform("SystemChrome.setPreferredOrientations", Stream.of(names).map(n -> "DeviceOrientation." + n).toList());
        assertEquals(expected, activity.getRequestedOrientation());
    }

    private void ui(int mask, int expected) {
        // Only the masked bits are compared, so other flags do not matter; a mask of -1 compares
        // all of them.
        assertEquals(expected, decor.getSystemUiVisibility() & mask);
    }

    @Test
    public void appliesSystemChrome() {
        platform("SystemChrome.setApplicationSwitcherDescription", Map.of("label", "Shop", "primaryColor", 0x2196F3));
        TaskDescription description = ReflectionHelpers.getField(activity, "mTaskDescription");
        assertEquals("Shop", description.getLabel());
        // The color arrives as 0x2196F3 and is stored with full alpha, 0xFF2196F3.
        assertEquals(0xFF2196F3, description.getPrimaryColor());
        // A description without a label is rejected.
        fails("SystemChrome.setApplicationSwitcherDescription", Map.of("primaryColor", 0));
        // The mappings traced here: landscapeLeft with portraitUp gives LANDSCAPE, the two
        // portraits give USER_PORTRAIT, three orientations give USER, and an empty list gives
        // UNSPECIFIED.
        orientation(SCREEN_ORIENTATION_LANDSCAPE, "landscapeLeft", "portraitUp");
        orientation(SCREEN_ORIENTATION_USER_PORTRAIT, "portraitDown", "portraitUp");
        orientation(SCREEN_ORIENTATION_USER, "landscapeRight", "portraitUp", "landscapeLeft");
        orientation(SCREEN_ORIENTATION_UNSPECIFIED);
        fails("SystemChrome.setPreferredOrientations", List.of("DeviceOrientation.sideways"));
        platform("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersiveSticky");
        // immersiveSticky sets both bar flags and the sticky flag.
        ui(BARS | SYSTEM_UI_FLAG_IMMERSIVE_STICKY, BARS | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        platform("SystemChrome.setEnabledSystemUIOverlays", List.of("SystemUiOverlay.top"));
        // Keeping only the top overlay hides navigation but leaves the status bar shown.
        ui(BARS, SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        platform("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.edgeToEdge");
        // edgeToEdge clears both hide flags and sets layout-hide-navigation.
        ui(BARS | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        fails("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.hidden");
        fails("SystemChrome.setEnabledSystemUIOverlays", List.of("SystemUiOverlay.left"));
        // The status bar color arrives as a long; Brightness.dark sets the light-status-bar flag,
        // which asks for dark icons.
        platform("SystemChrome.setSystemUIOverlayStyle", Map.of("statusBarColor", 0xFF112233L,
                "statusBarIconBrightness", "Brightness.dark"));
        assertEquals(0xFF112233, activity.getWindow().getStatusBarColor());
        ui(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        fails("SystemChrome.setSystemUIOverlayStyle", Map.of("statusBarIconBrightness", "Brightness.grey"));
        // Restoring applies the last mode and style again.
        decor.setSystemUiVisibility(BARS);
        platform("SystemChrome.restoreSystemUIOverlays", null);
        // The hand-set bar flags are gone, leaving exactly layout-stable, layout-hide-navigation
        // and layout-fullscreen plus the light status bar from the last style.
        ui(-1, SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void reportsSystemUiChangesToDart() {
        platform("SystemChrome.setSystemUIChangeListener", null);
        // Setting the fullscreen flag reports false and clearing every flag reports true, each as
        // a one-element list.
        decor.dispatchSystemUiVisibilityChanged(SYSTEM_UI_FLAG_FULLSCREEN);
        decor.dispatchSystemUiVisibilityChanged(0);
        // The reports are posted to the main looper, so it must run before toDart is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("flutter/platform SystemChrome.systemUIChange [false]",
                "flutter/platform SystemChrome.systemUIChange [true]"), toDart);
    }

    private AtomicReference<Object> spell(String text) {
        // Arguments are the locale and the text, in that order.
        return DartSide.send(jni, "flutter/spellcheck", "SpellCheck.initiateSpellCheck", List.of("en-US", text));
    }

    @Test
    public void checksSpellingThroughTheChecker() {
        // In this setup the request for helo answers an empty span list.
        assertEquals(List.of(), DartSide.await(spell("helo")));
        assertSame(DartSide.NOT_IMPLEMENTED, DartSide.call(jni, "flutter/spellcheck", "SpellCheck.other", null));
    }

    @Test
    public void spellCheckAnswersOneRequestAtATimeWithTheMisspelledSpans() {
        // The checker is reached through the channel handler's target. A session with a direct
        // executor is installed, so its callbacks run on the calling thread.
        SpellChecker checker = (SpellChecker) ((PlatformHandler) activity.engine.spellCheckChannel.target).target;
        checker.session = new SpellCheckerSession(Shadow.newInstanceOf(SpellCheckerInfo.class), activity.getSystemService(TextServicesManager.class), checker, Runnable::run);
        AtomicReference<Object> first = spell("helo wrld");
        // While the first request waits, a second one is refused with error.
        assertEquals("error", assertThrows(IllegalStateException.class, () -> DartSide.await(spell("x"))).getMessage());
        // The session answers: each span with suggestions, endIndex being its last index; then a new request may wait.
        checker.onGetSentenceSuggestions(new SentenceSuggestionsInfo[]{new SentenceSuggestionsInfo(new SuggestionsInfo[]{
                new SuggestionsInfo(0, new String[]{"hello", "help"}), new SuggestionsInfo(0, null)}, new int[]{0, 5}, new int[]{4, 4})});
        // Offset 0 with length 4 gives endIndex 0 + 4 - 1 = 3; the span at offset 5 has null
        // suggestions and is left out.
        assertEquals(List.of(Map.of("startIndex", 0, "endIndex", 3, "suggestions", List.of("hello", "help"))), DartSide.await(first));
        // Once answered, the checker takes a new request; that request waits for the session, so
        // its holder is still null.
        assertNull(spell("ok").get());
    }

    private void cursor(String kind, int type) {
        // activateSystemCursor answers true and sets the view's pointer icon; an unknown kind such
        // as lasso falls back to the arrow.
        assertEquals(true, DartSide.call(jni, "flutter/mousecursor", "activateSystemCursor", Map.of("kind", kind)));
        assertEquals(type, view.getPointerIcon().getType());
    }

    @Test
    public void pointerKeyboardScribeAndPlatformViews() {
        cursor("click", PointerIcon.TYPE_HAND);
        cursor("lasso", PointerIcon.TYPE_ARROW);
        // The keyboard state is an empty map; setting it is not implemented.
        assertEquals(Map.of(), DartSide.call(jni, "flutter/keyboard", "getKeyboardState", null));
        assertSame(DartSide.NOT_IMPLEMENTED, DartSide.call(jni, "flutter/keyboard", "setKeyboardState", null));
        // Both channels are registered but have no handler attached: a call stays unanswered.
        AtomicReference<Object> scribe = DartSide.send(jni, "flutter/scribe", CodecSource.codec, "Scribe.isFeatureAvailable", null);
        AtomicReference<Object> views = DartSide.send(jni, "flutter/platform_views_2", "create", null);
        // Idling the main looper first means any reply posted there would already be in the
        // holders.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(scribe.get());
        assertNull(views.get());
    }

    @Test
    public void touchExplorationDecidesWhetherTheViewDraws() {
        AccessibilityBridge bridge = view.accessibilityBridge;
        ShadowAccessibilityManager manager = shadowOf(activity.getSystemService(AccessibilityManager.class));
        manager.setTouchExplorationEnabled(false);
        // With touch exploration off the view does not draw; turning it on makes it draw.
        assertTrue(view.willNotDraw());
        manager.setTouchExplorationEnabled(true);
        assertFalse(view.willNotDraw());
        // Turning it off ends accessible navigation and the hover; the hovered node gets an exit event.
        manager.setEnabled(true);
        bridge.accessibleNavigation = true;
        bridge.features = 1;
        bridge.hoveredNode = new AccessibilityNode(5);
        manager.setTouchExplorationEnabled(false);
        assertFalse(view.willNotDraw());
        // The features are reset to 0 and the hovered node is cleared.
        assertEquals(0, bridge.features);
        assertNull(bridge.hoveredNode);
        assertEquals(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT, manager.getSentAccessibilityEvents().get(0).getEventType());
        // Software rendering always draws; a released bridge follows no change.
        manager.setEnabled(false);
        // With software rendering on, turning touch exploration off still leaves the view drawing.
        jni.softwareRendering = true;
        manager.setTouchExplorationEnabled(false);
        assertFalse(view.willNotDraw());
        bridge.isReleased = true;
        jni.softwareRendering = false;
        manager.setTouchExplorationEnabled(false);
        assertFalse(view.willNotDraw());
    }

    @Test
    public void standardCodecWritesFlutterWireFormat() {
        String text = "x".repeat(300);
        ByteBuffer encoded = DefaultCodec.INSTANCE.encodeMethodCall(new MethodCallInfo("put", List.of("ab", 1.5, text)));
        byte[] bytes = new byte[encoded.remaining()];
        // duplicate leaves the original buffer's position alone, so decodeMethodCall below still
        // reads from the start.
        encoded.duplicate().get(bytes);
        // Sizes below 254 are one byte; the double is padded to offset 16; 300 is 254, then 0x012C little-endian.
        byte[] head = {7, 3, 'p', 'u', 't', 12, 3, 7, 2, 'a', 'b', 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xF8, 0x3F, 7, (byte) 254, 0x2C, 1};
        // Offsets 0 to 4 hold the method name, 5 and 6 a three-item list, 7 to 10 "ab", 11 the
        // double's type byte and 12 to 15 padding. Offsets 16 to 23 hold 1.5 as the little-endian
        // IEEE bits 0x3FF8000000000000, and 24 to 27 the long string's type and size.
        assertArrayEquals(head, Arrays.copyOf(bytes, head.length));
        // Everything after the 28-byte head is the 300 characters as UTF-8.
        assertEquals(text, new String(bytes, head.length, bytes.length - head.length, StandardCharsets.UTF_8));
        MethodCallInfo decoded = DefaultCodec.INSTANCE.decodeMethodCall(encoded);
        assertEquals("put", decoded.method);
        assertEquals(List.of("ab", 1.5, text), decoded.arguments);
    }
}
