/*
 * Routes audio to or away from the loudspeaker through the system AudioManager, which each method
 * fetches on every call. setSpeaker always switches to communication mode first, and release
 * undoes both changes.
 */
package mg.madazone.app;

import android.content.Context;
import android.media.AudioManager;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Expose le haut-parleur téléphone à la WebView. Quand {@code enabled} est
 * {@code true}, le haut-parleur est activé en mode communication; sinon il
 * est désactivé. {@code release} remet le mode audio normal.
 */
@CapacitorPlugin(name = "AudioOutput")
public class AudioOutputPlugin extends Plugin {

    /**
     * Returns null when the plugin has no context, so each caller must check.
     */
    private AudioManager audioManager() {
        Context ctx = getContext();
        if (ctx == null) return null;
        return (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    @PluginMethod
    public void setSpeaker(PluginCall call) {
        // Null when the key is absent; Boolean.TRUE.equals below treats that as false.
        Boolean enabled = call.getBoolean("enabled");
        AudioManager am = audioManager();
        if (am == null) {
            call.reject("AudioManager indisponible");
            return;
        }
        try {
            // Set even when disabling, so the device stays in communication mode until release.
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(Boolean.TRUE.equals(enabled));
            JSObject ret = new JSObject();
            // Reports the state the system actually applied, read back after the change.
            ret.put("speaker", am.isSpeakerphoneOn());
            call.resolve(ret);
        } catch (Exception e) {
            call.reject("Impossible de changer la sortie audio", e);
        }
    }

    @PluginMethod
    public void release(PluginCall call) {
        AudioManager am = audioManager();
        if (am != null) {
            try {
                // Any failure here is swallowed, so release always resolves.
                am.setSpeakerphoneOn(false);
                am.setMode(AudioManager.MODE_NORMAL);
            } catch (Exception ignored) {}
        }
        call.resolve();
    }
}
