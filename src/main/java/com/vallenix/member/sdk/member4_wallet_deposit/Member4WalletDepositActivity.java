/*
 * Receiving activity for the deposit result: it passes its intent to the shared
 * Member4WalletDeposit and, when the response comes back through onResp, delivers it and closes
 * itself.
 */
package com.vallenix.member.sdk.member4_wallet_deposit;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.vallenix.member.sdk.event.IACEEventHandler;
import com.vallenix.member.sdk.modelbase.ACEResponse;

public class Member4WalletDepositActivity extends Activity implements IACEEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Member4WalletDeposit payApi = Member4WalletDeposit.getInstance(this);
        if (payApi != null) {
            payApi.handleIntent(getIntent(), this);
        } else {
            closeActivity();
        }
    }

    @Override
    public void onResp(ACEResponse resp) {
        if (resp != null) {
            if (resp.getType() == 7) {
                Member4WalletDeposit payApi = Member4WalletDeposit.getInstance(this);
                // No listener means no caller is waiting, as when getInstance had to build a fresh
                // instance here; the host app is then reopened through its launch intent.
                if (payApi.getPayListener() == null) {
                    payApi.clear();
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(intent);
                } else {
                    // Delivery happens before clear, because clear nulls the listener that onResp
                    // uses.
                    payApi.onResp(resp);
                    payApi.clear();
                }
            }
        }
        // Runs for every response, and handleIntent calls onResp on all its paths, so the activity
        // does not linger.
        closeActivity();
    }

    private void closeActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the task is removed too, leaving no entry in recents.
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
