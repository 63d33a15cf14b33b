/*
 * Shows the Unity player view, starts MobSDK with the application context and passes both the
 * launch intent and each later intent to MobLink.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.moblink.MobLink;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
        MobSDK.init(getApplicationContext());
        MobLink.setRestoreSceneListener(new SceneListener());
        MobLink.updateNewIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent on the newest intent rather than the launch one.
        setIntent(intent);
        MobLink.updateNewIntent(intent, this);
    }
}
