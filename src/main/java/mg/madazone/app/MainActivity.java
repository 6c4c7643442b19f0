package mg.madazone.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Register the custom AudioOutput and WebViewCache plugins
        // before super.onCreate.
        registerPlugin(AudioOutputPlugin.class);
        registerPlugin(WebViewCachePlugin.class);
        // The bridge is built in super.onCreate from the plugins registered so far.
        super.onCreate(savedInstanceState);
    }
}
