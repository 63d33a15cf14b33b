/*
 * Abstract base for requests: each subclass supplies a numeric type and a check() that validates
 * its fields, and writes them to a Bundle after the type key set here.
 */
package com.vallenix.member.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    /**
     * A subclass's check() sets this when it fails; it stays empty until then.
     */
    protected String errorMessage = "";
    private String backActivity;

    public BaseReq() {
    }

    public abstract int getType();

    public abstract boolean check();

    public void toBundle(Bundle bundle) {
        bundle.putInt("ace_command_type", this.getType());
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setBackActivity(String backActivity) {
        this.backActivity = backActivity;
    }

    public String getBackActivity() {
        return this.backActivity;
    }

    public String toString() {
        return "";
    }
}
