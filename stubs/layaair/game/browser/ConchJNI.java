/*
 * Only Android logging runs; nothing reaches native code.
 */
package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the game engine's native bridge. The engine would run each script in the game;
 * this one logs it under the tag ConchJNI, which is how a run reads what the bridge sent.
 */
public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
