/*
 * Checks a request and, only if it passes, hands it to MemberAppOpener together with the context
 * stored at construction.
 */
package com.vallenix.member.sdk.api;

import android.content.Context;
import android.util.Log;

import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.launch.MemberAppOpener;
import com.vallenix.member.sdk.modelbase.BaseReq;

public final class ACEApiImpl implements ACEApi {
    private Context mContext;

    ACEApiImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public final boolean sendRequest(BaseReq baseReq, IACEListener memberListener) {
        // A failed check returns false without touching the listener, so the caller learns of bad
        // params only from the return value.
        if (!baseReq.check()) {
            Log.i("ACEApiImpl", "params Error");
            return false;
        }
        return MemberAppOpener.openMemberApp(this.mContext, baseReq, memberListener);
    }
}
