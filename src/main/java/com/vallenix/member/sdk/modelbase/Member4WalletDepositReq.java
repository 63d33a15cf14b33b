/*
 * Request of type 7 for a wallet deposit order: check() rejects empty or zero fields in turn,
 * toBundle() writes them under snake_case keys after the type, and toString() renders the same
 * values as an ampersand-joined query with fixed SDK metadata.
 */
package com.vallenix.member.sdk.modelbase;

import android.os.Bundle;

public class Member4WalletDepositReq extends BaseReq {
    public String appId;
    public int orderId;
    public String nonceStr;
    public long callTime;
    public String sign;

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public boolean check() {
        // Fields are tested in declaration order and the first failure wins, so a request missing
        // both appId and sign reports only Invalid appId.
        if ((this.appId == null) || (this.appId.length() == 0)) {
            this.errorMessage = "Invalid appId";
            return false;
        } else if (this.orderId == 0) {
            this.errorMessage = "Invalid orderId";
            return false;
        } else if ((this.nonceStr == null) || (this.nonceStr.length() == 0)) {
            this.errorMessage = "Invalid nonceStr";
            return false;
        } else if (this.callTime == 0) {
            this.errorMessage = "Invalid callTime";
            return false;
        } else if ((this.sign == null) || (this.sign.length() == 0)) {
            this.errorMessage = "Invalid sign";
            return false;
        }
        return true;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);

        bundle.putString("app_id", this.appId);
        bundle.putInt("order_id", this.orderId);
        bundle.putString("nonce_str", this.nonceStr);
        bundle.putLong("call_time", this.callTime);
        bundle.putString("sign", this.sign);
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("type=ACE_MEMBER4_WALLET_DEPOSIT");
        res.append("&app_id=").append(this.appId);
        res.append("&order_id=").append(this.orderId);
        res.append("&nonce_str=").append(this.nonceStr);
        res.append("&call_time=").append(this.callTime);
        res.append("&sign=").append(this.sign);
        // The version string, back activity and is_sdk=1 end the string; a back activity that was
        // never set prints as null.
        res.append("&sdk_version=").append("1.0.8");
        res.append("&back_activity=").append(getBackActivity());
        res.append("&is_sdk=").append(1);
        return res.toString();
    }

}
