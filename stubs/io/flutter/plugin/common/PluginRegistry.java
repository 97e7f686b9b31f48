// Stand-in for Flutter's engine, which is not here: what a plug-in is registered with (the v1
// embedding's Registrar).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Intent;

import io.flutter.view.TextureRegistry;

public interface PluginRegistry {
    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();

        TextureRegistry textures();

        Registrar addActivityResultListener(ActivityResultListener listener);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
