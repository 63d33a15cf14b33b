/*
 * Scenes come only from the intent's URI. An empty path and query call notFoundScene; otherwise
 * the activity from willRestoreScene starts unless it is the caller's own, then completeRestore is
 * called.
 */
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Small replacement for MobLink: no server, the link in the intent carries the scene itself.
 */
public class MobLink {
    private static RestoreSceneListener listener;

    public static void setRestoreSceneListener(RestoreSceneListener restoreSceneListener) {
        listener = restoreSceneListener;
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
        Uri link = intent == null ? null : intent.getData();
        if (link == null || listener == null) {
            return;
        }
        Scene scene = new Scene();
        if (link.getPath() != null) {
            scene.path = link.getPath();
        }
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                scene.params.put(name, link.getQueryParameter(name));
            }
        }
        if (scene.path.isEmpty() && scene.params.isEmpty()) {
            listener.notFoundScene(scene);
            return;
        }
        Class<? extends Activity> target = listener.willRestoreScene(scene);
        if (target != null && target != activity.getClass()) {
            activity.startActivity(new Intent(activity, target));
        }
        listener.completeRestore(scene);
    }
}
