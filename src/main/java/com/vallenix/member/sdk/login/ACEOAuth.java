/*
 * Drives the OAuth round trip with the member app. authApi stores the caller's listener and sends
 * the request; ACEOAuthActivity later receives the returning intent and calls handleIntent, which
 * wraps its extras in a type-6 ACEResponse and passes it back to the activity. The activity then
 * calls onResp here and clear. The listener and the static instance are shared state, so the same
 * instance must survive from authApi until the return for the callback to reach the caller.
 */
package com.vallenix.member.sdk.login;

import android.content.Context;
import android.content.Intent;

import com.vallenix.member.sdk.api.ACEApi;
import com.vallenix.member.sdk.api.ACEApiFactory;
import com.vallenix.member.sdk.event.IACECode;
import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.ACEResponse;
import com.vallenix.member.sdk.modelbase.BaseReq;

public class ACEOAuth {
    /**
     * Lazily built shared instance; clear() resets it to null so the next getInstance builds a new
     * one.
     */
    public static ACEOAuth mInstance;
    private ACEApi mApi;
    private Context mContext;
    private IACEListener mListener;

    public ACEOAuth(Context context) {
        this.mContext = context;
        this.mApi = ACEApiFactory.create(this.mContext);
    }

    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static ACEOAuth getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ACEOAuth(context);
        }
        return mInstance;
    }

    IACEListener getListener() {
        return this.mListener;
    }

    public void authApi(BaseReq baseReq, IACEListener memberListener) {
        try {
            // Stored before any check so that every failure path below, and the later onResp,
            // reach this listener.
            this.mListener = memberListener;
            // Records ACEOAuthActivity on the request as the activity to return to.
            baseReq.setBackActivity("com.vallenix.member.sdk.login.ACEOAuthActivity");
            if (baseReq.check()) {
                // The boolean result is discarded; a launch failure is reported to this listener
                // by MemberAppOpener itself.
                this.mApi.sendRequest(baseReq, memberListener);
            } else if (this.mListener != null) {
                this.mListener.onFailure(IACECode.ERR_CODE_305_PARAMS_ERROR, "Params error," + baseReq.getErrorMessage());
            }
        } catch (Exception e) {
            // Any exception while checking or sending, such as from a null request, is reported as
            // a params error.
            if (this.mListener != null) {
                this.mListener.onFailure(IACECode.ERR_CODE_305_PARAMS_ERROR, "Check Params error");
            }
            e.printStackTrace();
        }
    }

    boolean handleIntent(Intent intent, IACEEventHandler eventHandler) {
        try {
            // Only command type 6 carries an OAuth result; any other or missing type becomes a 302
            // service failure.
            if (intent.getIntExtra("ace_command_type", 0) == 6) {
                // A missing error code defaults to -1, which onResp treats as a failure.
                int errorCode = intent.getIntExtra("ace_message_error_code", IACECode.ERR_1_FAIL);
                String result = intent.getStringExtra("ace_message_response");
                // The result text comes from a separate extra from the message, and onResp passes
                // it to onSuccess.
                String response = intent.getStringExtra("ace_result_response");
                ACEResponse resp = new ACEResponse();
                resp.setType(6);
                resp.setErrorCode(errorCode);
                resp.setErrorMessage(result);
                resp.setResult(response);
                eventHandler.onResp(resp);
            } else {
                ACEResponse resp = new ACEResponse();
                resp.setType(6);
                resp.setErrorCode(IACECode.ERR_CODE_302_SERVICE_FAIL);
                resp.setErrorMessage("OAuth fail, service fail");
                eventHandler.onResp(resp);
            }
            return true;
        } catch (Exception e) {
            // The handler is still called on an unexpected error, so the activity's onResp runs
            // and it can finish.
            ACEResponse resp = new ACEResponse();
            resp.setType(6);
            resp.setErrorCode(IACECode.ERR_CODE_301_UNKNOWN_FAIL);
            resp.setErrorMessage("OAuth fail, unknown fail");
            eventHandler.onResp(resp);
            e.printStackTrace();
            return false;
        }
    }

    void onResp(ACEResponse resp) {
        if (this.mListener != null && resp != null) {
            int errorCode = resp.getErrorCode();
            // -2 is checked first and returns, so a cancel never also triggers onSuccess or
            // onFailure.
            if (errorCode == IACECode.ERR_2_USER_CANCEL) {
                this.mListener.onCanceled(resp.getErrorMessage());
                return;
            }
            if (errorCode == IACECode.ERR_0_SUCCESS) {
                this.mListener.onSuccess(resp.getResult().toString());
            } else {
                this.mListener.onFailure(errorCode, resp.getErrorMessage());
            }
        }
    }

    /**
     * Drops the static instance along with its context and listener, so a later return finds no
     * pending caller.
     */
    void clear() {
        mInstance = null;
        this.mContext = null;
        this.mListener = null;
    }

    public String getVersion() {
        return "1.0.8";
    }
}
