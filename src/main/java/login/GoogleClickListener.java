/*
 * Keeps the Guest button's agreement check and button locking, then starts Google sign-in through
 * LoginHelper.
 */
package login;

import com.drarorex.sdk.login.JLoginActivity;

public class GoogleClickListener extends GuestClickListener {

    public GoogleClickListener(JLoginActivity activity)
    {
        super(activity);
    }

    @Override
    protected void login()
    {
        activity.loginHelper.googleSignIn();
    }
}
