/*
 * Launches the member app by firing an ACTION_VIEW intent at its custom URI scheme, turning any
 * launch exception into a 304 callback and a false return.
 */
package com.vallenix.member.sdk.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vallenix.member.sdk.event.IACECode;
import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.BaseReq;

public final class MemberAppOpener {

    public static boolean openMemberApp(Context context, BaseReq baseReq, IACEListener iaceListener) {
        if (context == null) {
            Log.i("OpenApp", "send fail,invalid argument");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The request's toString() text becomes the URI query, so its format decides what the
        // member app receives.
        intent.setData(Uri.parse("ace-member-open-sdk://?" + baseReq.toString()));
        // NEW_TASK is required when the context is not an Activity, such as an application
        // context; CLEAR_TASK clears any existing task of the target before it starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            if (iaceListener != null) {
                iaceListener.onFailure(IACECode.ERR_CODE_304_NOT_INSTALLED, "ACE Member App not installed");
            }
            return false;
        }
    }
}
