/*
 * Robolectric tests that start MainActivity and then drive its Capacitor bridge the way page
 * JavaScript would. The call helper posts a JSON message to the "androidBridge" interface and runs
 * the main looper until the WebView evaluates a reply that carries the same callbackId. Before
 * each test, launch() builds a fresh activity and fills the bridge and audio fields that the
 * helper and tests share. The tests check each plugin's reply and the AudioManager mode,
 * speakerphone or WebView cache state it leaves behind.
 */
package mg.madazone.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Bridge bridge;
    private AudioManager audio;
    private int callbackId;

    @Before
    public void launch() {
        ShadowLog.stream = System.out;
        // A debug build, as a developer runs it: Capacitor then logs.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The device's installed WebView: the host's part.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0.0.0";
        // The package is set before the activity is built, so it is already in place when setup()
        // creates the bridge and its WebView.
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.getBridge();
        audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Posts a call as the page's JS does and returns the answer the page gets. */
    private String call(String pluginId, String methodName, String options) throws InterruptedException {
        // Pre-incrementing gives ids 1, 2, 3 within a test, so the loop can match its own answer;
        // the third call waits for "callbackId":"3".
        String id = String.valueOf(++callbackId);
        WebView webView = bridge.getWebView();
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
        // The options text is spliced in raw, so callers pass a JSON object such as
        // {"enabled":true}, and the ids and names go in unescaped.
        handler.postMessage("{\"callbackId\":\"" + id + "\",\"pluginId\":\"" + pluginId + "\",\"methodName\":\""
            + methodName + "\",\"options\":" + options + "}");
        // A plugin may answer from another thread, so this polls for up to 10 seconds with 10 ms
        // sleeps, and each pass idles the main looper so queued main-thread work runs.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.contains("\"callbackId\":\"" + id + "\"")) {
                return js;
            }
        }
        throw new AssertionError("no answer to " + pluginId + "." + methodName);
    }

    @Test
    public void startBuildsTheBridgeWithBothPluginsAndOpensThePage() {
        assertNotNull(bridge);
        assertNotNull(bridge.getPlugin("AudioOutput"));
        assertNotNull(bridge.getPlugin("WebViewCache"));
        assertEquals("https://localhost", shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // Log.ERROR and the higher ASSERT level both fail this check, and the message names the
        // tag and text of the offending entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, item.type >= Log.ERROR);
        }
    }

    @Test
    public void setSpeakerSwitchesTheSpeakerInCommunicationMode() throws Exception {
        assertTrue(call("AudioOutput", "setSpeaker", "{\"enabled\":true}").contains("\"data\":{\"speaker\":true}"));
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());

        assertTrue(call("AudioOutput", "setSpeaker", "{\"enabled\":false}").contains("\"data\":{\"speaker\":false}"));
        // Switching the speaker off still leaves the audio in communication mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());

        call("AudioOutput", "setSpeaker", "{\"enabled\":true}");
        // Options without "enabled" are treated as false, so the speaker turned on by the line
        // above goes off.
        assertTrue(call("AudioOutput", "setSpeaker", "{}").contains("\"data\":{\"speaker\":false}"));
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void releaseSwitchesTheSpeakerOffAndRestoresNormalMode() throws Exception {
        call("AudioOutput", "setSpeaker", "{\"enabled\":true}");
        // The speaker is turned on first, so release has something to undo.
        assertTrue(call("AudioOutput", "release", "{}").contains("\"success\":true"));
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    /** As on a device, the WebView refuses calls from any thread but the main one. */
    @Implements(WebView.class)
    public static class ShadowMainThreadWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void clearCache(boolean includeDiskFiles) {
            // Looper.myLooper() is null on a thread without a looper, which also differs from the
            // main looper and throws.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
            }
            // When the check throws, the super call is skipped, so wasClearCacheCalled stays
            // false.
            super.clearCache(includeDiskFiles);
        }
    }

    @Test
    @Config(shadows = ShadowMainThreadWebView.class)
    public void clearDropsTheWebViewCacheWithItsDiskFiles() throws Exception {
        assertTrue(call("WebViewCache", "clear", "{}").contains("\"data\":{\"cleared\":true}"));
        // Under this shadow these checks hold only if the plugin called clearCache on the main
        // thread.
        assertTrue(shadowOf(bridge.getWebView()).wasClearCacheCalled());
        // This confirms the true argument, which also drops the cache's disk files.
        assertTrue(shadowOf(bridge.getWebView()).didClearCacheIncludeDiskFiles());
    }
}
