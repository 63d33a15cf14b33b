package com.vallenix.member.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Plain stand-in for the separate member app that the SDK opens with an ace-member-open-sdk:// link.
 * Its user neither signs in nor pays: every request is answered as canceled, to the link's back_activity.
 */
public class MemberAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        String type = link.getQueryParameter("type");
        Intent answer = new Intent().setClassName(getPackageName(), link.getQueryParameter("back_activity"));
        answer.putExtra("ace_command_type", "ACE_PAY".equals(type) ? 5 : "ACE_OAUTH".equals(type) ? 6
                : "ACE_MEMBER4_WALLET_DEPOSIT".equals(type) ? 7 : 0);
        answer.putExtra("ace_message_error_code", -2);
        answer.putExtra("ace_message_response", "User canceled");
        startActivity(answer);
        finish();
    }
}
