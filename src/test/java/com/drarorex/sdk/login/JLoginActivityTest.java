/*
 * Drives JLoginActivity under Robolectric against a local LoginServer. It checks the screen's
 * buttons and agreement links, the agreement gate, each of the Guest, Google and Facebook logins
 * through to the game's listener, and the cancel and failure paths. Each test gets a fresh server
 * on a free port, points SERVER_URL at it, and resets the LoginManager singleton's game id and
 * listener. Requests finish on a background thread, so tests wait with await, which also runs the
 * main looper's queued callbacks.
 */
package com.drarorex.sdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.login.FacebookLogin;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import config.Constants;
import listener.LoginProcessListener;
import login.AgreementSpan;
import login.LoginManager;
import login.PrivacySpan;
import server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class JLoginActivityTest {

    private final List<String> heard = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception
    {
        // Port 0 lets the system pick a free port, which the next line reads back.
        server = LoginServer.start(0);
        Constants.SERVER_URL = "http://localhost:" + server.getAddress().getPort();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        LoginManager.getInstance().gameId = "42";
        // Records entries such as "GUESTUSER 10001 true", where true means the token was not
        // empty.
        LoginManager.getInstance().loginListener = new LoginProcessListener() {
            public void onLoginSuccess(String accessToken, int accountId, String platform) {
                heard.add(platform + " " + accountId + " " + !accessToken.isEmpty());
            }

            public void onCancel() {
                heard.add("cancel");
            }
        };
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private JLoginActivity open()
    {
        return Robolectric.buildActivity(JLoginActivity.class).setup().get();
    }

    private void await(BooleanSupplier done) throws InterruptedException
    {
        // Up to 200 tries 25 ms apart, about 5 s. Idling the main looper runs the callbacks that
        // LoginRequest posts with runOnUiThread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the time.
        assertTrue(done.getAsBoolean());
    }

    private boolean logged(String text)
    {
        // Matches LoginManager's log tag, so only its reports, errors, stages and events count.
        return ShadowLog.getLogsForTag("LoginManager").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void opensWithButtonsAndAgreementLinks()
    {
        JLoginActivity activity = open();
        assertEquals("Google", ((TextView) activity.googleButton.getChildAt(0)).getText().toString());
        assertEquals("Facebook", ((TextView) activity.facebookButton.getChildAt(0)).getText().toString());
        assertEquals("Guest", ((TextView) activity.guestButton.getChildAt(0)).getText().toString());
        // The agreement starts checked.
        assertTrue(activity.agreeCheck.isChecked());
        Spanned text = (Spanned) activity.agreeText.getText();
        int terms = Constants.AGREEMENT_TEXT.indexOf(Constants.AGREEMENT_TERMS_MARK);
        int privacy = Constants.AGREEMENT_TEXT.indexOf(Constants.AGREEMENT_PRIVACY_MARK);
        // Over the whole text this query also matches the PrivacySpan subclass; the assertion
        // expects the terms span first.
        assertEquals(terms, text.getSpanStart(text.getSpans(0, text.length(), AgreementSpan.class)[0]));
        assertEquals(privacy, text.getSpanStart(text.getSpans(privacy, privacy + 1, PrivacySpan.class)[0]));
        // Opening the screen tracks stage 60001, logged as "stage 60001: ...".
        assertTrue(logged("stage 60001"));
    }

    @Test
    public void uncheckedAgreementStartsNoLogin()
    {
        JLoginActivity activity = open();
        // Goes through CheckChangeListener, clearing agreeChecked.
        activity.agreeCheck.setChecked(false);
        activity.guestButton.performClick();
        activity.googleButton.performClick();
        activity.facebookButton.performClick();
        // Every button showed the tip, and none started a sign-in or the loading dialog.
        assertEquals(activity.getString(com.drarorex.sdk.R.string.drarorex_agree_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(ShadowDialog.getLatestDialog());
        activity.agreeCheck.setChecked(true);
        activity.googleButton.performClick();
        // Once the player agrees, Google sign-in starts under request code 1001.
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void termsAndPrivacyMarksOpenTheirPages()
    {
        JLoginActivity activity = open();
        Spanned text = (Spanned) activity.agreeText.getText();
        // The range ends one character into the terms mark, before the privacy mark. The
        // AgreementSpan query, which would also match PrivacySpan, can therefore only return the
        // terms span.
        text.getSpans(0, 1 + Constants.AGREEMENT_TEXT.indexOf(Constants.AGREEMENT_TERMS_MARK), AgreementSpan.class)[0].onClick(activity.agreeText);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Constants.TERMS_URL, page.getDataString());
        text.getSpans(0, text.length(), PrivacySpan.class)[0].onClick(activity.agreeText);
        assertEquals(Constants.PRIVACY_URL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backKeyIsConsumed()
    {
        JLoginActivity activity = open();
        // Back is reported as handled and the screen stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guestLoginReachesTheGameAndKeepsItsAccount() throws Exception
    {
        JLoginActivity first = open();
        first.guestButton.performClick();
        // The dialog is up straight after the click, because onStart shows it before the request
        // thread begins.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(first::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the first login the guest account name is stored for reuse.
        assertEquals(24, util.PrefUtil.getString(first, "quick_accountname_key").length());
        JLoginActivity second = open();
        second.guestButton.performClick();
        await(second::isFinishing);
        // The second screen reuses the stored name and gets the same account, 10001.
        assertEquals(List.of("GUESTUSER 10001 true", "GUESTUSER 10001 true"), heard);
    }

    @Test
    public void guestLoginRefusedByServerKeepsScreenOpen() throws Exception
    {
        JLoginActivity activity = open();
        // The test expects the server to refuse an empty stored account name with code 1.
        activity.getSharedPreferences("drarorex_sdk", 0).edit().putString("quick_accountname_key", "").commit();
        activity.guestButton.performClick();
        await(() -> logged("error 1: "));
        assertFalse(activity.isFinishing());
        // A refused login leaves the buttons clickable again and the dialog closed.
        assertTrue(activity.guestButton.isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void guestLoginWithoutServerIsReported() throws Exception
    {
        // With the server gone the connection fails, so LoginRequest reports -1.
        server.stop(0);
        JLoginActivity activity = open();
        activity.guestButton.performClick();
        await(() -> logged("error -1: "));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void googleLoginReachesTheGame() throws Exception
    {
        JLoginActivity activity = open();
        activity.googleButton.performClick();
        // Returns a result for the sign-in intent just started; the idToken extra makes the
        // sign-in count as successful.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("idToken", "tok-1"));
        await(activity::isFinishing);
        assertEquals(List.of("GOOGLEPLAY 10001 true"), heard);
    }

    @Test
    public void googleCancelAndFailureStatuses()
    {
        JLoginActivity activity = open();
        // Status 12501 means cancelled and reaches the listener's onCancel.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("status", 12501));
        assertEquals(List.of("cancel"), heard);
        // Any other status is logged with its code and does not reach the listener.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("status", 7));
        assertTrue(logged("error 7: "));
        assertEquals(1, heard.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookLoginReachesTheGame() throws Exception
    {
        JLoginActivity activity = open();
        activity.facebookButton.performClick();
        // A token with RESULT_OK makes LoginManager post it to /login/facebook.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-1"));
        await(activity::isFinishing);
        assertEquals(List.of("FACEBOOK 10001 true"), heard);
    }

    @Test
    public void facebookCancelAndError()
    {
        JLoginActivity activity = open();
        // No intent and no OK result counts as cancelled.
        activity.onActivityResult(FacebookLogin.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), heard);
        // Buttons are locked first, so the next check shows that the error path unlocks them.
        activity.setButtonsClickable(false);
        // The error extra goes to LoginManager.onError with code 103, whose log line includes
        // "denied".
        activity.onActivityResult(FacebookLogin.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertTrue(logged("denied"));
        assertTrue(activity.facebookButton.isClickable());
        assertFalse(activity.isFinishing());
    }
}
