/*
 * Starts the Google and Facebook sign-ins for one login screen. Google's result returns to that
 * screen's onActivityResult, and Facebook results are handed to the LoginManager singleton as
 * callback.
 */
package login;

import android.content.Intent;

import com.drarorex.sdk.login.JLoginActivity;
import com.facebook.login.FacebookLogin;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

/** Starts the Google (request code 1001) and Facebook sign-ins and reads Facebook's result. */
public class LoginHelper {

    private final JLoginActivity activity;

    public LoginHelper(JLoginActivity activity)
    {
        this.activity = activity;
    }

    public void googleSignIn()
    {
        activity.startActivityForResult(GoogleSignIn.getSignInIntent(), 1001);
    }

    public void facebookSignIn()
    {
        FacebookLogin.logIn(activity);
    }

    /**
     * FacebookLogin ignores other request codes, so any activity result can be passed here.
     */
    public void handleFacebookResult(int requestCode, int resultCode, Intent data)
    {
        FacebookLogin.onActivityResult(requestCode, resultCode, data, LoginManager.getInstance());
    }
}
