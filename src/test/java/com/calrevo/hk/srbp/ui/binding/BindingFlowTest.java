/*
 * Walks the passenger binding screens in order: home to TncActivity, agreeing to
 * UserBindingActivity, sending the phone to SubmitSmsCodeActivity, and a right code to
 * UserInfoActivity. Each screen is built with Robolectric from the Intent the previous one
 * started, read back through started, so every step checks both where the app went and what it
 * carried. The server object from AppTest holds sent codes and passengers, which tests read to
 * type the right code and to check what binding stored; AppSessionData.systemParam holds the bound
 * passenger on the app side.
 */
package com.calrevo.hk.srbp.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.calrevo.hk.backend.BackendServer;
import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.util.AppUtil;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.ui.settings.UserInfoActivity;
import com.calrevo.hk.srbp.util.AppSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Terms -> phone binding -> SMS code -> profile, against the backend stand-in. */
public class BindingFlowTest extends AppTest {

    @Test
    public void homeOpensTermsAndAgreeOpensPhoneBinding() {
        // Parameters are loaded before home is built, so the terms address compared below is
        // known.
        loadSystemParams();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.btn_userinfo);
        // The terms screen is built from the Intent home started, so it gets the same extras the
        // app passes.
        TncActivity terms = Robolectric.buildActivity(TncActivity.class, started(home, TncActivity.class)).setup().get();
        WebView web = terms.findViewById(R.id.wv_tnc);
        assertEquals(AppSessionData.systemParam.getTerms(), shadowOf(web).getLastLoadedUrl());
        // The page comes from the local test server rather than an outside site.
        assertTrue(web.getUrl().startsWith("http://127.0.0.1:18080/"));
        tap(terms, R.id.btn_agree);
        started(terms, UserBindingActivity.class);
        // Agreeing finishes the terms screen as it opens phone binding.
        assertTrue(terms.isFinishing());

        // With readOnly true the agree button is hidden, so the terms can be shown without leading
        // into binding.
        Intent viewOnly = new Intent(app, TncActivity.class).putExtra("readOnly", true);
        TncActivity readOnly = Robolectric.buildActivity(TncActivity.class, viewOnly).setup().get();
        assertEquals(View.GONE, readOnly.findViewById(R.id.btn_agree).getVisibility());
    }

    @Test
    public void phoneSendsCodeAndOpensCodeScreen() {
        loadSystemParams();
        UserBindingActivity binding = Robolectric.buildActivity(UserBindingActivity.class).setup().get();
        ((EditText) binding.findViewById(R.id.et_phone)).setText("95551234");
        tap(binding, R.id.btn_submit);
        // Waiting for the binding screen to finish lets the send request complete before the code
        // is looked up.
        waitUntil(binding::isFinishing);
        // The phone travels in the phone extra, which the code screen reads.
        assertEquals("95551234", started(binding, SubmitSmsCodeActivity.class).getStringExtra("phone"));
        assertNotNull(server.lastCode("95551234"));
    }

    @Test
    public void emptyPhoneIsRefused() {
        loadSystemParams();
        UserBindingActivity binding = Robolectric.buildActivity(UserBindingActivity.class).setup().get();
        // With no phone entered the prompt toast shows, the screen stays and the server records no
        // SMS.
        tap(binding, R.id.btn_submit);
        assertEquals(app.getString(R.string.binding_pls_entry_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(binding.isFinishing());
        assertTrue(server.sms.isEmpty());
    }

    @Test
    public void smsCodeBindsNewPassengerSendsPushTokenAndOpensProfile() {
        // The token is saved before binding so the bind step can send it to the server along with
        // the device id.
        AppSpUtil.savePushToken(app, "token-1");
        SubmitSmsCodeActivity sms = codeScreen("95551234");
        // Clearing the sent codes makes the resend below the only source of a code, proving the
        // resend button reached the server.
        server.sms.clear();
        tap(sms, R.id.btn_sendagian);
        waitUntil(() -> server.lastCode("95551234") != null);
        waitUntil(() -> app.getString(R.string.common_send_success).equals(ShadowToast.getTextOfLatestToast()));

        enterCode(sms, server.lastCode("95551234"));
        waitUntil(sms::isFinishing);
        started(sms, UserInfoActivity.class);
        assertEquals("95551234", AppSessionData.systemParam.getPassengerInfo().getTel());
        // A new phone has no binding history, so no notice appears and the profile opens straight
        // away.
        assertFalse(AppSessionData.systemParam.getPassengerInfo().isBindHistory());
        BackendServer.Passenger p = server.passengers.get(AppSessionData.systemParam.getPassengerInfo().getPassengerId());
        assertEquals(AppUtil.getDeviceId(app), p.deviceId);
        // The push token can reach the server after the screen finishes, so it is waited for, not
        // read at once.
        waitUntil(() -> "token-1".equals(p.pushToken));
    }

    @Test
    public void wrongCodeShowsServerErrorAndReturningPassengerSeesNoticeFirst() {
        SubmitSmsCodeActivity sms = codeScreen("91234567");
        String code = server.lastCode("91234567");
        // Only the first digit changes, to 2 if it was 1 and to 1 otherwise, so the code keeps its
        // length but is wrong.
        enterCode(sms, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the server's own error text.
        assertEquals("Incorrect verification code", ShadowToast.getTextOfLatestToast());
        assertNull(AppSessionData.systemParam.getPassengerInfo());
        assertFalse(sms.isFinishing());

        // The same screen then accepts the right code, so a wrong try does not block it.
        enterCode(sms, code);
        waitUntil(() -> AppSessionData.systemParam.getPassengerInfo() != null);
        // Phone 91234567 already belongs to passenger P0001, so the already-registered notice
        // shows and no screen starts until its positive button is pressed.
        assertEquals("P0001", AppSessionData.systemParam.getPassengerInfo().getPassengerId());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.binding_alreadyreg_tips), shadowOf(notice).getMessage().toString());
        assertNull(nextStarted(sms));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the button's click work before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        started(sms, UserInfoActivity.class);
        assertTrue(sms.isFinishing());
    }

    /** Sends the code for this phone as the binding screen does, then opens the code screen. */
    private SubmitSmsCodeActivity codeScreen(String tel) {
        loadSystemParams();
        // Sending through API skips the binding screen; any error fails the test at once through
        // the AssertionError.
        API.getInstance().sendCode(app, tel, new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null data) {
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        // The code screen is built only after the server holds a code, so tests can read it with
        // lastCode.
        waitUntil(() -> server.lastCode(tel) != null);
        Intent intent = new Intent(app, SubmitSmsCodeActivity.class).putExtra("phone", tel);
        return Robolectric.buildActivity(SubmitSmsCodeActivity.class, intent).setup().get();
    }

    /** Types the code digit by digit into the code boxes, after clearing them. */
    private static void enterCode(Activity activity, String code) {
        ViewGroup boxes = activity.findViewById(R.id.codeview);
        for (int i = boxes.getChildCount() - 1; i >= 0; i--) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        // Each character goes into the box at the same index; a code with more characters than
        // boxes makes getChildAt return null and the setText call throw.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** A tap as the passenger makes it; ButtonUtils only refuses the same button within 1 s. */
    static void tap(Activity activity, int id) {
        // Recording View.NO_ID as the last button means the next real tap is not taken as a repeat
        // of an earlier one.
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        activity.findViewById(id).performClick();
        // Idling runs the click's posted work before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that a next Intent exists and targets the given screen, then returns it so the
     * caller can build that screen.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = nextStarted(from);
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
