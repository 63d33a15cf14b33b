package com.unity3d.player;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Unity engine's player: a blank view, and UnitySendMessage prints each message on a line.
 */
public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + " " + method + " " + message);
    }
}
