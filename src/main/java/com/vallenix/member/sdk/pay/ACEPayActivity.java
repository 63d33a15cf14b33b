/*
 * Receives the reply intent and has ACEPay parse it. For a type-5 response it forwards the reply
 * to the stored listener, or, when none is held, clears ACEPay and starts the app's launch
 * activity. It then finishes itself.
 */
package com.vallenix.member.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.modelbase.ACEResponse;

public class ACEPayActivity extends Activity implements IACEEventHandler{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ACEPay aceApi = ACEPay.getInstance(this);
        if(aceApi != null) {
            aceApi.handleIntent(this.getIntent(), this);
        }else{
            closeActivity();
        }
    }

    @Override
    public void onResp(ACEResponse aceResponse) {
        if ((aceResponse != null) && (aceResponse.getType() == 5)) {
            ACEPay aceApi = ACEPay.getInstance(this);
            // With no listener, as in a fresh instance or after clear(), nobody can be notified,
            // so the app's launch activity is started instead.
            if (aceApi.getPayListener() == null) {
                aceApi.clear();

                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(launchIntent);
            } else {
                aceApi.onResp(aceResponse);
                aceApi.clear();
            }
        }
        closeActivity();
    }

    private void closeActivity() {
        // finishAndRemoveTask() exists only from Lollipop on; older versions fall back to
        // finish().
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
