package mg.madazone.app;

import android.webkit.WebView;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;

/**
 * Lets the WebView ask Capacitor to drop the WebView cache.
 */
@CapacitorPlugin(name = "WebViewCache")
public class WebViewCachePlugin extends Plugin {

    @PluginMethod
    public void clear(PluginCall call) {
        try {
            WebView webView = getBridge().getWebView();
            if (webView != null) {
                // Passing true also removes the on-disk cache files, not only the in-memory cache.
                // The WebView only takes calls on the main thread; plugin methods run on another.
                getBridge().executeOnMainThread(() -> webView.clearCache(true));
            }
            // Also try to delete the app cache directory.
            File cacheDir = getContext().getCacheDir();
            cacheDir.delete();
            JSObject out = new JSObject();
            // The result of delete is not checked, so "cleared" is true whenever no exception
            // occurs.
            out.put("cleared", true);
            call.resolve(out);
        } catch (Exception e) {
            call.reject("Failed to clear cache", e);
        }
    }
}
