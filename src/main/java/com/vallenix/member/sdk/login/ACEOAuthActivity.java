/*
 * Receiving activity for the OAuth result: it hands its intent to the shared ACEOAuth and, once
 * the response comes back through onResp, delivers it to the caller's listener and closes itself.
 */
package com.vallenix.member.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.modelbase.ACEResponse;

public class ACEOAuthActivity extends Activity implements IACEEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACEOAuth memberAuth = ACEOAuth.getInstance(this);
        if (memberAuth != null) {
            memberAuth.handleIntent(getIntent(), this);
        } else {
            closeActivity();
        }
    }

    @Override
    public void onResp(ACEResponse resp) {
        if (resp != null) {
            if (resp.getType() == 6) {
                ACEOAuth auth = ACEOAuth.getInstance(this);
                // No listener means no caller is waiting, as when getInstance had to build a fresh
                // instance here; the host app is then reopened through its launch intent instead.
                if (auth.getListener() == null) {
                    auth.clear();
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(intent);
                } else {
                    auth.onResp(resp);
                    auth.clear();
                }
            }
        }
        // Runs for every response, and handleIntent calls onResp on all its paths, so the activity
        // does not stay open.
        closeActivity();
    }

    private void closeActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the task is removed as well, leaving no entry in recents.
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
