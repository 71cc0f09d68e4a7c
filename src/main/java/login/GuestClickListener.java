package login;

import android.view.View;
import android.widget.Toast;

import com.drarorex.sdk.login.JLoginActivity;

import resource.ResourceUtil;

/** The Guest button; like every login button, it shows a tip instead until the player agrees. */
public class GuestClickListener implements View.OnClickListener {

    protected final JLoginActivity activity;

    public GuestClickListener(JLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (!activity.agreeChecked) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "drarorex_agree_tip"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Turned off before the login starts, so a second tap cannot start another. The activity
        // must turn them back on.
        activity.setButtonsClickable(false);
        login();
    }

    protected void login()
    {
        activity.quickLogin();
    }
}
