/*
 * Mirrors the agreement checkbox into the screen's agreeChecked flag, which the login buttons'
 * click listeners read before starting any login.
 */
package login;

import android.widget.CompoundButton;

import com.drarorex.sdk.login.JLoginActivity;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final JLoginActivity activity;

    public CheckChangeListener(JLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        activity.agreeChecked = isChecked;
    }
}
