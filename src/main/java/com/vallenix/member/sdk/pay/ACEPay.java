/*
 * Sends requests and routes their replies through one shared instance. sendPay() stores the
 * caller's listener, points the request back at ACEPayActivity, validates it and hands it to the
 * API object. When that activity is started with the reply, handleIntent() turns the intent extras
 * into an ACEResponse for it. The activity then calls onResp(), which picks the listener callback,
 * and clear(), which drops the instance and listener. Only one listener is held, so a second
 * sendPay() before a reply replaces the first.
 */
package com.vallenix.member.sdk.pay;

import android.content.Context;
import android.content.Intent;

import com.vallenix.member.sdk.api.ACEApi;
import com.vallenix.member.sdk.api.ACEApiFactory;
import com.vallenix.member.sdk.util.JsonUtils;
import com.vallenix.member.sdk.event.IACECode;
import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.ACEResponse;
import com.vallenix.member.sdk.modelbase.BaseReq;

public class ACEPay {
    private static ACEPay instance = null;
    private ACEApi mApi = null;
    private Context mContext = null;
    private IACEListener mACEListener = null;

    private ACEPay(Context context) {
        this.mContext = context.getApplicationContext();
        this.mApi = ACEApiFactory.create(this.mContext);
    }

    public static ACEPay getInstance(Context context) {
        // Not synchronized; the first caller's context creates the instance, and later contexts
        // are ignored until clear().
        if (instance == null) {
            instance = new ACEPay(context);
        }

        return instance;
    }

    IACEListener getPayListener() {
        return this.mACEListener;
    }

    public void sendPay(BaseReq baseReq, IACEListener memberListener) {
        try {
            this.mACEListener = memberListener;
            // Set before sending so the request's toString() names ACEPayActivity as
            // back_activity.
            baseReq.setBackActivity("com.vallenix.member.sdk.pay.ACEPayActivity");
            if (baseReq.check()) {
                this.mApi.sendRequest(baseReq, this.mACEListener);
            } else if (this.mACEListener != null) {
                this.mACEListener.onFailure(IACECode.ERR_CODE_305_PARAMS_ERROR, "Params error, " + baseReq.getErrorMessage());
            }
        } catch (Exception e) {
            // Any exception, including a null request, reports the same params error code with a
            // generic message.
            if (mACEListener != null) {
                mACEListener.onFailure(IACECode.ERR_CODE_305_PARAMS_ERROR, "Check Params error");
            }
            e.printStackTrace();
        }
    }

    boolean handleIntent(Intent intent, IACEEventHandler eventHandler) {
        try {
            int cmd = intent.getIntExtra("ace_command_type", 0);
            // Only command type 5 is read as a reply; a missing extra reads as 0 and is reported
            // as a service failure.
            if (cmd == 5) {
                int errorCode = intent.getIntExtra("ace_message_error_code", IACECode.ERR_1_FAIL);
                String errorMsg = intent.getStringExtra("ace_message_response");

                ACEResponse resp = new ACEResponse();
                resp.setType(5);
                resp.setErrorCode(errorCode);
                resp.setErrorMessage(errorMsg);
                // The response text is stored as both message and result, so on success the
                // listener gets it through JsonUtils.toJsonString.
                resp.setResult(errorMsg);
                eventHandler.onResp(resp);
            } else {
                ACEResponse resp = new ACEResponse();
                resp.setType(5);
                resp.setErrorCode(IACECode.ERR_CODE_302_SERVICE_FAIL);
                resp.setErrorMessage("Pay fail, Service fail");
                eventHandler.onResp(resp);
            }
            return true;
        } catch (Exception e) {
            ACEResponse resp = new ACEResponse();
            resp.setType(5);
            resp.setErrorCode(IACECode.ERR_CODE_301_UNKNOWN_FAIL);
            resp.setErrorMessage("Pay fail, unknown fail");
            eventHandler.onResp(resp);

            e.printStackTrace();
        }

        // Reached only after an exception; a failure response has still been delivered to the
        // handler.
        return false;
    }

    void onResp(ACEResponse resp) {
        if (mACEListener != null) {
            if (resp != null) {
                // User cancel goes to onCanceled, success to onSuccess with the converted result,
                // and every other code to onFailure with the code and message.
                switch (resp.getErrorCode()) {
                    case IACECode.ERR_2_USER_CANCEL:
                        if (this.mACEListener != null) {
                            this.mACEListener.onCanceled(resp.getErrorMessage());
                        }
                        break;
                    case IACECode.ERR_0_SUCCESS:
                        if (this.mACEListener != null) {
                            this.mACEListener.onSuccess(JsonUtils.toJsonString(resp.getResult()));
                        }
                        break;
                    default:
                        if (this.mACEListener != null) {
                            this.mACEListener.onFailure(resp.getErrorCode(), resp.getErrorMessage());
                        }
                        break;
                }
            }
        }
    }

    void clear() {
        // Resets the singleton, so the next getInstance() builds a new ACEPay and a new API
        // object.
        instance = null;
        mContext = null;
        mACEListener = null;
    }

    public String getVersion() {
        return "1.0.8";
    }

}
