/*
 * Drives the wallet deposit round trip with the member app, following the same shape as the OAuth
 * flow. sendPay stores the listener and sends the request; Member4WalletDepositActivity receives
 * the returning intent and calls handleIntent, which builds a type-7 ACEResponse and gives it back
 * to the activity, which then calls onResp and clear. The instance and its listener must persist
 * between sendPay and the return for the caller to be notified.
 */
package com.vallenix.member.sdk.member4_wallet_deposit;

import android.content.Context;
import android.content.Intent;

import com.vallenix.member.sdk.api.ACEApi;
import com.vallenix.member.sdk.api.ACEApiFactory;
import com.vallenix.member.sdk.event.IACECode;
import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.ACEResponse;
import com.vallenix.member.sdk.modelbase.BaseReq;
import com.vallenix.member.sdk.util.JsonUtils;

public class Member4WalletDeposit {
    /**
     * Lazily built singleton; clear() sets it back to null so the next getInstance builds a fresh
     * one.
     */
    private static Member4WalletDeposit instance;
    private IACEListener mACEListener;
    private ACEApi mApi;
    private Context mContext;

    private Member4WalletDeposit(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.mContext = context.getApplicationContext();
        this.mApi = ACEApiFactory.create(this.mContext);
    }

    /**
     * The context matters only on first creation; later calls return the existing instance.
     */
    public static Member4WalletDeposit getInstance(Context context) {
        if (instance == null) {
            instance = new Member4WalletDeposit(context);
        }
        return instance;
    }

    IACEListener getPayListener() {
        return this.mACEListener;
    }

    public void sendPay(BaseReq baseReq, IACEListener memberListener) {
        try {
            // Stored before the check so that both failure callbacks below and the later onResp
            // reach this listener.
            this.mACEListener = memberListener;
            // Records Member4WalletDepositActivity on the request as the activity to return to.
            baseReq.setBackActivity("com.vallenix.member.sdk.member4_wallet_deposit.Member4WalletDepositActivity");
            if (baseReq.check()) {
                // The boolean result is ignored; MemberAppOpener reports a launch failure through
                // this same listener.
                this.mApi.sendRequest(baseReq, this.mACEListener);
            } else if (this.mACEListener != null) {
                this.mACEListener.onFailure(IACECode.ERR_CODE_305_PARAMS_ERROR, "Params error, " + baseReq.getErrorMessage());
            }
        } catch (Exception e) {
            // Any exception while checking or sending, such as from a null request, is reported as
            // a params error.
            if (this.mACEListener != null) {
                this.mACEListener.onFailure(IACECode.ERR_CODE_305_PARAMS_ERROR, "Check Params error");
            }
            e.printStackTrace();
        }
    }

    boolean handleIntent(Intent intent, IACEEventHandler eventHandler) {
        try {
            // Only command type 7 carries a deposit result; any other or missing type becomes a
            // 302 service failure.
            if (intent.getIntExtra("ace_command_type", 0) == 7) {
                // A missing error code defaults to -1, which onResp reports through onFailure.
                int errorCode = intent.getIntExtra("ace_message_error_code", IACECode.ERR_1_FAIL);
                String result = intent.getStringExtra("ace_message_response");
                ACEResponse resp = new ACEResponse();
                resp.setType(7);
                resp.setErrorCode(errorCode);
                resp.setErrorMessage(result);
                // Only the message extra is read here, so the same text serves as both error
                // message and result.
                resp.setResult(result);
                eventHandler.onResp(resp);
            } else {
                ACEResponse resp = new ACEResponse();
                resp.setType(7);
                resp.setErrorCode(IACECode.ERR_CODE_302_SERVICE_FAIL);
                resp.setErrorMessage("Pay fail, Service fail");
                eventHandler.onResp(resp);
            }
            return true;
        } catch (Exception e) {
            // The handler is still called on an unexpected error, so the activity runs onResp and
            // finishes.
            ACEResponse resp = new ACEResponse();
            resp.setType(7);
            resp.setErrorCode(IACECode.ERR_CODE_301_UNKNOWN_FAIL);
            resp.setErrorMessage("Pay fail, unknown fail");
            eventHandler.onResp(resp);
            e.printStackTrace();
            return false;
        }
    }

    void onResp(ACEResponse resp) {
        if (this.mACEListener != null && resp != null) {
            int errorCode = resp.getErrorCode();
            // -2 is checked first and returns, so a cancel never also reaches onSuccess or
            // onFailure.
            if (errorCode == IACECode.ERR_2_USER_CANCEL) {
                this.mACEListener.onCanceled(resp.getErrorMessage());
                return;
            }
            if (errorCode == IACECode.ERR_0_SUCCESS) {
                // The result goes through JsonUtils.toJsonString, so if it is text, a null or
                // blank value arrives as null and other text arrives as a JSON string literal,
                // e.g. abc becomes "abc" with quotes.
                this.mACEListener.onSuccess(JsonUtils.toJsonString(resp.getResult()));
            } else {
                this.mACEListener.onFailure(errorCode, resp.getErrorMessage());
            }
        }
    }

    /**
     * Drops the singleton, context and listener, so a later return with no sendPay finds no
     * listener.
     */
    void clear() {
        instance = null;
        this.mContext = null;
        this.mACEListener = null;
    }

    public String getVersion() {
        return "1.0.8";
    }
}
