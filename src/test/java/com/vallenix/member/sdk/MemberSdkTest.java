/*
 * Robolectric tests of three member SDK flows: sign-in, payment and wallet deposit. Each request
 * is checked, turned into an ace-member-open-sdk link that starts the member app, and answered by
 * an intent to the flow's back activity, which passes the outcome to the IACEListener. The
 * listener writes each callback into heard, so a test asserts the exact order of outcomes.
 * forgetSdkInstances clears each SDK's static singleton before every test.
 */
package com.vallenix.member.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.AppStart;
import com.unity3d.player.UnityPlayerActivity;
import com.vallenix.member.sdk.event.IACEListener;
import com.vallenix.member.sdk.login.ACEOAuth;
import com.vallenix.member.sdk.login.ACEOAuthActivity;
import com.vallenix.member.sdk.member4_wallet_deposit.Member4WalletDeposit;
import com.vallenix.member.sdk.member4_wallet_deposit.Member4WalletDepositActivity;
import com.vallenix.member.sdk.modelbase.BaseReq;
import com.vallenix.member.sdk.modelbase.Member4WalletDepositReq;
import com.vallenix.member.sdk.modelbase.OAuthReq;
import com.vallenix.member.sdk.modelbase.PayReq;
import com.vallenix.member.sdk.pay.ACEPay;
import com.vallenix.member.sdk.pay.ACEPayActivity;
import com.vallenix.member.sdk.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberSdkTest {
    /**
     * Parallel to COMMAND_TYPES. Index i pairs a flow's back activity with its command type: OAuth
     * 6, pay 5, deposit 7, the same numbers the member app stub sends.
     */
    private static final List<Class<? extends Activity>> BACK_ACTIVITIES = List.of(ACEOAuthActivity.class,
            ACEPayActivity.class, Member4WalletDepositActivity.class);
    private static final List<Integer> COMMAND_TYPES = List.of(6, 5, 7);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each listener callback appends one line, so tests compare the full sequence of outcomes.
     */
    private final List<String> heard = new ArrayList<>();
    private final IACEListener listener = new IACEListener() {
        @Override
        public void onCanceled(String message) {
            heard.add("canceled " + message);
        }

        @Override
        public void onFailure(int code, String message) {
            heard.add("failure " + code + " " + message);
        }

        @Override
        public void onSuccess(String result) {
            heard.add("success " + result);
        }
    };

    /** Each SDK keeps itself in a static field; a new test has a new application. */
    @Before
    public void forgetSdkInstances() throws Exception {
        for (Class<?> sdk : List.of(ACEOAuth.class, ACEPay.class, Member4WalletDeposit.class)) {
            for (Field field : sdk.getDeclaredFields()) {
                // Picks the field whose type is the SDK class itself; set(null, null) clears it as
                // a static field.
                if (field.getType() == sdk) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Each builder fills every field its request's check tests, so the request passes. name is set
     * here, but an OAuth request passes check without it.
     */
    private static OAuthReq oauthReq() {
        OAuthReq req = new OAuthReq();
        req.partnerCode = "partner";
        req.appId = "app";
        req.name = "ECasino";
        req.scope = "user_info";
        req.state = "s1";
        return req;
    }

    private static PayReq payReq() {
        PayReq req = new PayReq();
        req.appId = "app";
        req.partnerCode = "partner";
        req.tradeId = 7001;
        req.packageValue = "gold";
        req.nonceStr = "n1";
        req.requestTime = 1700000000L;
        req.sign = "sig";
        return req;
    }

    private static Member4WalletDepositReq depositReq() {
        Member4WalletDepositReq req = new Member4WalletDepositReq();
        req.appId = "app";
        req.orderId = 9001;
        req.nonceStr = "n1";
        req.callTime = 1700000000L;
        req.sign = "sig";
        return req;
    }

    /** The member app is opened with the request's link; its answer comes back through the back activity. */
    private void assertRoundTrip(String type, String backActivity) throws Exception {
        // peek leaves the intent queued, so deliverStartedIntents still starts the member app
        // afterwards.
        Uri link = shadowOf(app).peekNextStartedActivity().getData();
        assertEquals("ace-member-open-sdk", link.getScheme());
        assertEquals(type, link.getQueryParameter("type"));
        assertEquals(backActivity, link.getQueryParameter("back_activity"));

        // The member app stub answers -2 with User canceled to back_activity. The same loop then
        // starts that answer, so the listener should hear one cancel.
        AppStart.deliverStartedIntents();
        assertEquals(List.of("canceled User canceled"), heard);
    }

    @Test
    public void loginRoundTrip() throws Exception {
        ACEOAuth.getInstance(app).authApi(oauthReq(), listener);
        // The whole link string is compared, so the parameter order, sdk_version 1.0.8 and
        // is_sdk=1 must all match exactly.
        assertEquals("ace-member-open-sdk://?type=ACE_OAUTH&app_id=app&app_name=ECasino&partner_code=partner"
                        + "&scope=user_info&state=s1&sdk_version=1.0.8"
                        + "&back_activity=com.vallenix.member.sdk.login.ACEOAuthActivity&is_sdk=1",
                shadowOf(app).peekNextStartedActivity().getDataString());
        assertRoundTrip("ACE_OAUTH", ACEOAuthActivity.class.getName());
    }

    @Test
    public void paymentRoundTrip() throws Exception {
        ACEPay.getInstance(app).sendPay(payReq(), listener);
        assertRoundTrip("ACE_PAY", ACEPayActivity.class.getName());
    }

    @Test
    public void walletDepositRoundTrip() throws Exception {
        Member4WalletDeposit.getInstance(app).sendPay(depositReq(), listener);
        assertRoundTrip("ACE_MEMBER4_WALLET_DEPOSIT", Member4WalletDepositActivity.class.getName());
    }

    private static void assertCheckFails(BaseReq req, String message) {
        // check returns false and getErrorMessage names the field that failed.
        assertFalse(req.check());
        assertEquals(message, req.getErrorMessage());
    }

    @Test
    public void requestChecksNameTheFirstInvalidField() {
        // Fields fail in a fixed order, so each fix reveals the next: partnerCode, appId, scope,
        // then state. A 32-character state fails while s1 passes.
        OAuthReq oauth = new OAuthReq();
        assertCheckFails(oauth, "Invalid partnerCode");
        oauth.partnerCode = "partner";
        assertCheckFails(oauth, "Invalid appId");
        oauth.appId = "app";
        assertCheckFails(oauth, "Invalid scope");
        oauth.scope = "user_info";
        oauth.state = "s".repeat(32);
        assertCheckFails(oauth, "Invalid state");
        oauth.state = "s1";
        assertTrue(oauth.check());

        // Pay checks appId, partnerCode, tradeId, packageValue, nonceStr, requestTime, then sign.
        // Zero numbers count as invalid, and a requestTime of 1 passes.
        PayReq pay = new PayReq();
        assertCheckFails(pay, "Invalid appId");
        pay.appId = "app";
        assertCheckFails(pay, "Invalid partnerCode");
        pay.partnerCode = "partner";
        assertCheckFails(pay, "Invalid tradeId");
        pay.tradeId = 7001;
        assertCheckFails(pay, "Invalid packageValue");
        pay.packageValue = "gold";
        assertCheckFails(pay, "Invalid nonceStr");
        pay.nonceStr = "n1";
        assertCheckFails(pay, "Invalid requestTime");
        pay.requestTime = 1L;
        assertCheckFails(pay, "Invalid sign");

        // Deposit checks appId, orderId, nonceStr, callTime, then sign, with zero orderId and
        // callTime invalid.
        Member4WalletDepositReq deposit = new Member4WalletDepositReq();
        assertCheckFails(deposit, "Invalid appId");
        deposit.appId = "app";
        assertCheckFails(deposit, "Invalid orderId");
        deposit.orderId = 9001;
        assertCheckFails(deposit, "Invalid nonceStr");
        deposit.nonceStr = "n1";
        assertCheckFails(deposit, "Invalid callTime");
        deposit.callTime = 1L;
        assertCheckFails(deposit, "Invalid sign");
    }

    @Test
    public void invalidRequestFailsWith305AndOpensNothing() {
        ACEOAuth.getInstance(app).authApi(new OAuthReq(), listener);
        ACEPay.getInstance(app).sendPay(new PayReq(), listener);
        // Only orderId is made invalid, so the deposit failure names that field.
        Member4WalletDepositReq deposit = depositReq();
        deposit.orderId = 0;
        Member4WalletDeposit.getInstance(app).sendPay(deposit, listener);

        // The messages are matched as written: the OAuth one has no space after the comma.
        assertEquals(List.of("failure 305 Params error,Invalid partnerCode", "failure 305 Params error, Invalid appId",
                "failure 305 Params error, Invalid orderId"), heard);
        // A failed check reports 305 before any link is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noMemberAppFailsWith304() {
        // With checking on, starting an intent that no activity resolves throws. Removing the
        // member app stub's activity leaves the link unresolved, and the SDK should report 304
        // instead.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeActivity(
                new ComponentName(app, "com.vallenix.member.app.MemberAppActivity"));

        ACEPay.getInstance(app).sendPay(payReq(), listener);

        assertEquals(List.of("failure 304 ACE Member App not installed"), heard);
    }

    /**
     * Builds the intent the member app would send back: the command type, the error code, a
     * message made of "message" plus the code, and a JSON result.
     */
    private static Intent answer(Class<? extends Activity> backActivity, int commandType, int errorCode) {
        return new Intent(RuntimeEnvironment.getApplication(), backActivity)
                .putExtra("ace_command_type", commandType)
                .putExtra("ace_message_error_code", errorCode)
                .putExtra("ace_message_response", "message " + errorCode)
                .putExtra("ace_result_response", "{\"openid\":\"u1\"}");
    }

    @Test
    public void answersReachTheListenerByCodeAndOtherCommandTypesGive302() {
        List<Runnable> requests = List.of(() -> ACEOAuth.getInstance(app).authApi(oauthReq(), listener),
                () -> ACEPay.getInstance(app).sendPay(payReq(), listener),
                () -> Member4WalletDeposit.getInstance(app).sendPay(depositReq(), listener));
        for (int i = 0; i < BACK_ACTIVITIES.size(); i++) {
            Class<? extends Activity> backActivity = BACK_ACTIVITIES.get(i);
            int type = COMMAND_TYPES.get(i);
            // Three answers per flow: success code 0, error -1, and a wrong command type, which is
            // 6 for pay and 5 otherwise.
            for (Intent answer : List.of(answer(backActivity, type, 0), answer(backActivity, type, -1),
                    answer(backActivity, type == 5 ? 6 : 5, 0))) {
                // A fresh request before each answer registers the listener that the answer is
                // delivered to.
                requests.get(i).run();
                Robolectric.buildActivity(backActivity, answer).setup();
            }
        }

        // Sign-in success passes the result JSON, while pay and deposit success pass the message
        // as a JSON string. Code -1 passes the code and message, and a wrong type gives 302.
        assertEquals(List.of(
                "success {\"openid\":\"u1\"}", "failure -1 message -1", "failure 302 OAuth fail, service fail",
                "success \"message 0\"", "failure -1 message -1", "failure 302 Pay fail, Service fail",
                "success \"message 0\"", "failure -1 message -1", "failure 302 Pay fail, Service fail"), heard);
    }

    @Test
    public void answerWithoutListenerStartsTheApp() {
        // No request was made, so no listener is set; each back activity should start
        // UnityPlayerActivity and tell nobody.
        for (int i = 0; i < BACK_ACTIVITIES.size(); i++) {
            Robolectric.buildActivity(BACK_ACTIVITIES.get(i), answer(BACK_ACTIVITIES.get(i), COMMAND_TYPES.get(i), 0))
                    .setup();

            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        }
        assertEquals(List.of(), heard);
    }

    @Test
    public void jsonOfNothingIsNull() {
        assertNull(JsonUtils.toJsonString(null));
        assertNull(JsonUtils.toJsonString(Collections.emptyList()));
        assertNull(JsonUtils.toJsonString("  "));
        assertEquals("[\"a\"]", JsonUtils.toJsonString(List.of("a")));
    }
}
