/*
 * Sets the LoginManager singleton's game id and listener before starting JLoginActivity, because
 * each login request reads the game id and the login result reaches that listener.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.drarorex.sdk.login.JLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import listener.LoginProcessListener;
import login.LoginManager;

/** The game's part: opens the login screen, taps Guest as a player would, prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void loginAsGuest() throws Exception
    {
        // Sends Robolectric's log output, including LoginManager's reports, to standard output.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        LoginManager.getInstance().gameId = "1";
        LoginManager.getInstance().loginListener = new LoginProcessListener() {
            public void onLoginSuccess(String accessToken, int accountId, String platform) {
                System.out.println(platform + " account " + accountId + ", token " + accessToken);
            }

            public void onCancel() {
                System.out.println("login cancelled");
            }
        };
        game.startActivity(new Intent(game, JLoginActivity.class));
        // Robolectric does not launch started activities, so the intent the game fired is taken
        // back and built into the login activity by hand.
        JLoginActivity login = Robolectric.buildActivity(JLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        login.guestButton.performClick();
        // Waits up to 200 × 25 ms, about 5 s, running queued main-thread work each turn so the
        // request's result can reach the listener; no assertion follows.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
