/*
 * Receives the ACEResponse that handleIntent builds from a returning intent.
 */
package com.vallenix.member.sdk.event;

import com.vallenix.member.sdk.modelbase.ACEResponse;

public interface IACEEventHandler {
    void onResp(ACEResponse response);
}
