package com.vallenix.member.sdk.login;

import android.content.Context;
import android.content.Intent;

import com.vallenix.member.sdk.api.ACEApi;
import com.vallenix.member.sdk.api.ACEApiFactory;
import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.modelbase.ACEResponse;
import com.vallenix.member.sdk.modelbase.BaseReq;

public class ACEOAuth {
    public static ACEOAuth mInstance;
    private ACEApi mApi;
    private Context mContext;
    private IACEListener mListener;

    public ACEOAuth(Context context) {
        this.mContext = context;
        this.mApi = ACEApiFactory.create(this.mContext);
    }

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
            this.mListener = memberListener;
            baseReq.setBackActivity("com.vallenix.member.sdk.login.ACEOAuthActivity");
            if (baseReq.check()) {
                this.mApi.sendRequest(baseReq, memberListener);
            } else if (this.mListener != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Params error,");
                stringBuilder.append(baseReq.getErrorMessage());
                this.mListener.onFailure(305, stringBuilder.toString());
            }
        } catch (Exception e) {
            if (this.mListener != null) {
                this.mListener.onFailure(305, "Check Params error");
            }
            e.printStackTrace();
        }
    }

    boolean handleIntent(Intent intent, IACEEventHandler eventHandler) {
        try {
            if (intent.getIntExtra("ace_command_type", 0) == 6) {
                int errorCode = intent.getIntExtra("ace_message_error_code", -1);
                String result = intent.getStringExtra("ace_message_response");
                String response = intent.getStringExtra("ace_result_response");
                ACEResponse resp = new ACEResponse();
                resp.setType(6);
                resp.setErrorCode(errorCode);
                resp.setErrorMessage(result);
                resp.setResult(response);
                eventHandler.onResp(resp);
            } else {
                ACEResponse resp2 = new ACEResponse();
                resp2.setType(6);
                resp2.setErrorCode(302);
                resp2.setErrorMessage("OAuth fail, service fail");
                eventHandler.onResp(resp2);
            }
            return true;
        } catch (Exception e) {
            ACEResponse resp3 = new ACEResponse();
            resp3.setType(6);
            resp3.setErrorCode(301);
            resp3.setErrorMessage("OAuth fail, unknown fail");
            eventHandler.onResp(resp3);
            e.printStackTrace();
            return false;
        }
    }

    void onResp(ACEResponse resp) {
        if (this.mListener != null && resp != null) {
            int errorCode = resp.getErrorCode();
            if (errorCode == -2) {
                String errorMessage = resp.getErrorMessage();
                this.mListener.onCanceled(errorMessage);
                return;
            }
            if (errorCode == 0) {
                String result = resp.getResult().toString();
                this.mListener.onSuccess(result);
            } else {
                int errorCode2 = resp.getErrorCode();
                String errMsg = resp.getErrorMessage();
                this.mListener.onFailure(errorCode2, errMsg);
            }
        }
    }

    void clear() {
        mInstance = null;
        this.mContext = null;
        this.mListener = null;
    }

    public String getVersion() {
        return "1.0.8";
    }
}
