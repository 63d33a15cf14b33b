/*
 * Request of type 5 for a payment: it carries app, partner, trade id, package value, nonce,
 * request time and signature, rejects any that is null, empty or zero, and exposes them as Bundle
 * extras and as a query-style string. ACEPay reads command type 5 as the payment reply.
 */
package com.vallenix.member.sdk.modelbase;

import android.os.Bundle;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerCode;
    public int tradeId;
    /**
     * Sent under the key extend_package rather than its own field name.
     */
    public String packageValue;
    public String nonceStr;
    public long requestTime;
    public String sign;

    public PayReq() {
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean check() {
        // Checks stop at the first failing field, in the order appId, partnerCode, tradeId,
        // packageValue, nonceStr, requestTime, sign, and errorMessage names that field.
        if ((this.appId == null) || (this.appId.length() == 0)) {
            this.errorMessage = "Invalid appId";
            return false;
        } else if ((this.partnerCode == null) || (this.partnerCode.length() == 0)) {
            this.errorMessage = "Invalid partnerCode";
            return false;
        } else if (this.tradeId == 0) {
            this.errorMessage = "Invalid tradeId";
            return false;
        } else if ((this.packageValue == null) || (this.packageValue.length() == 0)) {
            this.errorMessage = "Invalid packageValue";
            return false;
        } else if ((this.nonceStr == null) || (this.nonceStr.length() == 0)) {
            this.errorMessage = "Invalid nonceStr";
            return false;
        } else if (this.requestTime == 0) {
            this.errorMessage = "Invalid requestTime";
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
        bundle.putString("partner_code", this.partnerCode);
        bundle.putInt("trade_id", this.tradeId);
        bundle.putString("extend_package", this.packageValue);
        bundle.putString("nonce_str", this.nonceStr);
        // requestTime is stored as a long and tradeId as an int, so a reader must use the matching
        // Bundle getters or it gets the default value.
        bundle.putLong("request_time", this.requestTime);
        bundle.putString("sign", this.sign);
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("type=ACE_PAY");
        res.append("&app_id=").append(this.appId);
        res.append("&partner_code=").append(this.partnerCode);
        res.append("&trade_id=").append(this.tradeId);
        res.append("&extend_package=").append(this.packageValue);
        res.append("&nonce_str=").append(this.nonceStr);
        res.append("&request_time=").append(this.requestTime);
        res.append("&sign=").append(this.sign);
        // sdk_version is fixed at 1.0.8, the same value ACEPay.getVersion() returns.
        res.append("&sdk_version=").append("1.0.8");
        res.append("&back_activity=").append(getBackActivity());
        res.append("&is_sdk=").append(1);

        return res.toString();
    }
}
