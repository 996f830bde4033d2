// Stand-in for Unity's engine view com.unity3d.player.UnityPlayer: only the members this project calls; UnitySendMessage logs with tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF263238);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The game's side of a message: here, one log line. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No game here to take the event. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
