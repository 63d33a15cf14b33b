/*
 * Contract for sending a validated request to the member app, with failures reported through the
 * listener.
 */
package com.vallenix.member.sdk.api;

import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.BaseReq;

public interface ACEApi {
    boolean sendRequest(BaseReq baseReq, IACEListener memberListener);
}
