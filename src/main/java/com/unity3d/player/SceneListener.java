/*
 * Handles MobLink scene restoration: it logs the scene, forwards any "id" parameter to Unity as
 * the referrer id, and opens UnityPlayerActivity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;

class SceneListener implements RestoreSceneListener {

    @Override
    public Class<? extends Activity> willRestoreScene(Scene scene) {
        Log.d("mob", scene.isNewUser.toString());
        Log.d("mob", scene.path);
        Log.d("mob", scene.params.toString());
        // The cast throws ClassCastException if the "id" value is not a String.
        String id = (String) scene.params.get("id");
        if(id != null) {
            UnityConnector.setReferrerId(id);
            Log.d("mob", "调用unity，存储推荐人id: " + id);
            UnityConnector.setReferrerId(id);
        }
        // Every restored scene opens this activity, whether or not an id was present.
        return UnityPlayerActivity.class;
    }

    @Override
    public void completeRestore(Scene scene) {
        Log.d("mob", "complete");
    }

    @Override
    public void notFoundScene(Scene scene) {
        Log.d("mob", "not found");
    }
}
