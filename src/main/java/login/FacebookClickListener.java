/*
 * Keeps the Guest button's agreement check and button locking, then starts Facebook sign-in
 * instead of the quick login.
 */
package login;

import com.drarorex.sdk.login.JLoginActivity;

public class FacebookClickListener extends GuestClickListener {

    public FacebookClickListener(JLoginActivity activity)
    {
        super(activity);
    }

    @Override
    protected void login()
    {
        activity.loginHelper.facebookSignIn();
    }
}
