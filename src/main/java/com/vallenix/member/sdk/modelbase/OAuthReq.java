/*
 * Request of type 6 for an authorization grant: it carries app, partner, scope and state strings,
 * validates the required ones and serializes them both into a Bundle and into a query-style
 * string.
 */
package com.vallenix.member.sdk.modelbase;

import android.os.Bundle;
import android.text.TextUtils;

public class OAuthReq extends BaseReq {
    public String appId;
    public String name;
    public String partnerCode;
    public String scope;
    public String state;

    public OAuthReq() {
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public boolean check() {
        // The nested tests check partnerCode, then appId, scope and state, each for null or empty;
        // name is not checked and may be null.
        if (this.partnerCode != null && this.partnerCode.length() != 0 && !TextUtils.isEmpty(this.partnerCode)) {
            if (this.appId != null && this.appId.length() != 0 && !TextUtils.isEmpty(this.appId)) {
                if (this.scope != null && this.scope.length() != 0 && !TextUtils.isEmpty(this.scope)) {
                    // state must also be shorter than 32 characters: a 31-character value passes,
                    // while a 32-character value yields Invalid state.
                    if (this.state != null && this.state.length() != 0 && !TextUtils.isEmpty(this.state) && this.state.length() < 32) {
                        return true;
                    } else {
                        this.errorMessage = "Invalid state";
                        return false;
                    }
                } else {
                    this.errorMessage = "Invalid scope";
                    return false;
                }
            } else {
                this.errorMessage = "Invalid appId";
                return false;
            }
        } else {
            this.errorMessage = "Invalid partnerCode";
            return false;
        }
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);

        bundle.putString("app_id", this.appId);
        // The name field goes out under the key app_name, both here and in toString().
        bundle.putString("app_name", this.name);
        bundle.putString("partner_code", this.partnerCode);
        bundle.putString("scope", this.scope);
        bundle.putString("state", this.state);
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("type=ACE_OAUTH");
        res.append("&app_id=").append(this.appId);
        res.append("&app_name=").append(this.name);
        res.append("&partner_code=").append(this.partnerCode);
        res.append("&scope=").append(this.scope);
        res.append("&state=").append(this.state);
        // The string ends with the same SDK version, back activity and is_sdk marker as the other
        // request types.
        res.append("&sdk_version=").append("1.0.8");
        res.append("&back_activity=").append(getBackActivity());
        res.append("&is_sdk=").append(1);

        return res.toString();
    }
}
