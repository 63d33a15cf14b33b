/*
 * Caller callbacks; onResp sends error code -2 to onCanceled, 0 to onSuccess and all others to
 * onFailure.
 */
package com.vallenix.member.sdk.event;

public interface IACEListener {
    void onCanceled(String message);

    void onFailure(int code, String message);

    void onSuccess(String result);
}
