package com.vallenix.member.sdk.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.BaseReq;

public final class MemberAppOpener {

    public static boolean openMemberApp(Context context, BaseReq baseReq, IACEListener iaceListener) {
        if (context == null) {
            Log.i("OpenApp", "send fail,invalid argument");
            return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ace-member-open-sdk://?");
        stringBuilder.append(baseReq.toString());
        String uri = stringBuilder.toString();
        intent.setData(Uri.parse(uri));
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(268468224);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (iaceListener != null) {
                iaceListener.onFailure(304, "ACE Member App not installed");
            }
            return false;
        }
    }
}
