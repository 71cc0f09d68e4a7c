/*
 * Same colouring and tap behaviour as AgreementSpan, but the tap opens the privacy page instead.
 */
package login;

import android.app.Activity;

import config.Constants;

public class PrivacySpan extends AgreementSpan {

    public PrivacySpan(Activity activity, int textColor, int pressedTextColor, int bgColor, int pressedBgColor)
    {
        super(activity, Constants.PRIVACY_URL, textColor, pressedTextColor, bgColor, pressedBgColor);
    }
}
