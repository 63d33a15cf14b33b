package com.mob.moblink;

import android.app.Activity;

/**
 * Small replacement for MobLink's scene listener: the app learns the scene a link opened it with.
 */
public interface RestoreSceneListener {

    Class<? extends Activity> willRestoreScene(Scene scene);

    void completeRestore(Scene scene);

    void notFoundScene(Scene scene);
}
