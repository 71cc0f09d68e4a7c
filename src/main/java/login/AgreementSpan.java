/*
 * Colours a clickable part of the agreement text by press state and opens a web page on tap. The
 * public constructor fixes the terms page, and the package-private one lets PrivacySpan reuse it
 * with another address.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.StateSet;
import android.view.View;

import config.Constants;
import logging.LogUtil;

/**
 * The terms mark in the agreement text: drawn in its colours, pressed or not, and a tap opens the
 * terms page.
 */
public class AgreementSpan extends ClickableSpan {

    private final Activity activity;
    private final String url;
    private final int textColor, pressedTextColor, bgColor, pressedBgColor;

    public AgreementSpan(Activity activity, int textColor, int pressedTextColor, int bgColor, int pressedBgColor)
    {
        this(activity, Constants.TERMS_URL, textColor, pressedTextColor, bgColor, pressedBgColor);
    }

    AgreementSpan(Activity activity, String url, int textColor, int pressedTextColor, int bgColor, int pressedBgColor)
    {
        this.activity = activity;
        this.url = url;
        this.textColor = textColor;
        this.pressedTextColor = pressedTextColor;
        this.bgColor = bgColor;
        this.pressedBgColor = pressedBgColor;
    }

    @Override
    public void updateDrawState(TextPaint paint)
    {
        // Skipping super leaves out ClickableSpan's default link colour and underline, so only
        // these colours apply.
        boolean pressed = StateSet.stateSetMatches(new int[] {android.R.attr.state_pressed}, paint.drawableState);
        paint.setColor(pressed ? pressedTextColor : textColor);
        paint.bgColor = pressed ? pressedBgColor : bgColor;
    }

    @Override
    public void onClick(View widget)
    {
        LogUtil.info("login.AgreementSpan", "open " + url);
        // ACTION_VIEW lets the system choose an app, such as a browser, to show the page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
