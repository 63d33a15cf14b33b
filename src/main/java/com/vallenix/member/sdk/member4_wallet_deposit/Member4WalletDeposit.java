package com.vallenix.member.sdk.member4_wallet_deposit;

import android.content.Context;
import android.content.Intent;

import com.vallenix.member.sdk.api.ACEApi;
import com.vallenix.member.sdk.api.ACEApiFactory;
import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.ACEResponse;
import com.vallenix.member.sdk.modelbase.BaseReq;
import com.vallenix.member.sdk.util.JsonUtils;

public class Member4WalletDeposit {
    private static Member4WalletDeposit instance;
    private IACEListener mACEListener;
    private ACEApi mApi;
    private Context mContext;

    private Member4WalletDeposit(Context context) {
        this.mContext = context.getApplicationContext();
        this.mApi = ACEApiFactory.create(this.mContext);
    }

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
            this.mACEListener = memberListener;
            baseReq.setBackActivity("com.vallenix.member.sdk.member4_wallet_deposit.Member4WalletDepositActivity");
            if (baseReq.check()) {
                this.mApi.sendRequest(baseReq, this.mACEListener);
            } else if (this.mACEListener != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Params error, ");
                stringBuilder.append(baseReq.getErrorMessage());
                this.mACEListener.onFailure(305, stringBuilder.toString());
            }
        } catch (Exception e) {
            if (this.mACEListener != null) {
                this.mACEListener.onFailure(305, "Check Params error");
            }
            e.printStackTrace();
        }
    }

    boolean handleIntent(Intent intent, IACEEventHandler eventHandler) {
        try {
            if (intent.getIntExtra("ace_command_type", 0) == 7) {
                int errorCode = intent.getIntExtra("ace_message_error_code", -1);
                String result = intent.getStringExtra("ace_message_response");
                ACEResponse resp = new ACEResponse();
                resp.setType(7);
                resp.setErrorCode(errorCode);
                resp.setErrorMessage(result);
                resp.setResult(result);
                eventHandler.onResp(resp);
            } else {
                ACEResponse resp2 = new ACEResponse();
                resp2.setType(7);
                resp2.setErrorCode(302);
                resp2.setErrorMessage("Pay fail, Service fail");
                eventHandler.onResp(resp2);
            }
            return true;
        } catch (Exception e) {
            ACEResponse resp3 = new ACEResponse();
            resp3.setType(7);
            resp3.setErrorCode(301);
            resp3.setErrorMessage("Pay fail, unknown fail");
            eventHandler.onResp(resp3);
            e.printStackTrace();
            return false;
        }
    }

    void onResp(ACEResponse resp) {
        if (this.mACEListener != null && resp != null) {
            int errorCode = resp.getErrorCode();
            if (errorCode == -2) {
                IACEListener listener = this.mACEListener;
                String errMsg = resp.getErrorMessage();
                listener.onCanceled(errMsg);
                return;
            }
            if (errorCode == 0) {
                IACEListener listener2 = this.mACEListener;
                String result = JsonUtils.toJsonString(resp.getResult());
                listener2.onSuccess(result);
            } else {
                IACEListener listener3 = this.mACEListener;
                int errorCode2 = resp.getErrorCode();
                String errMsg2 = resp.getErrorMessage();
                listener3.onFailure(errorCode2, errMsg2);
            }
        }
    }

    void clear() {
        instance = null;
        this.mContext = null;
        this.mACEListener = null;
    }

    public String getVersion() {
        return "1.0.8";
    }
}
