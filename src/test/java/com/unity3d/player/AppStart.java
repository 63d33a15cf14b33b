package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test (Surefire runs it only when named): it launches the app under Robolectric
 * from its launcher intent or, given -Dlink=URI, from that link. What the app sends to Unity is printed by
 * the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, UnityPlayerActivity.class);
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        deliverStartedIntents();
    }

    /** No link resolves by itself under Robolectric: starts the activity that each started intent names. */
    public static void deliverStartedIntents() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
            if (target != null) {
                Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class),
                        started).setup();
            }
        }
    }
}
