/*
 * Shows a login screen with Google, Facebook and guest buttons and an agreement text whose terms
 * and privacy marks become spans, then sends the chosen credentials to the backend through
 * LoginRequest. Google sign-in comes back through onActivityResult to handleGoogleSignInResult and
 * loginWithGoogle. Guest login runs from quickLogin to loginAsGuest. Both request paths show a
 * loading dialog on start and parse the reply. On code 0 they call handleLoginResult, which passes
 * the access token and account id to the listener held by the LoginManager singleton and closes
 * the activity. Failures at each step are reported to LoginManager with a numeric code.
 */
package com.drarorex.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import request.LoginRequest;

import logging.LogUtil;

import parser.ResponseParser;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import config.Constants;

import model.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

import login.AgreementSpan;
import login.CheckChangeListener;
import login.FacebookClickListener;
import login.GoogleClickListener;
import login.GuestClickListener;
import login.LoginHelper;
import login.LoginManager;
import login.PrivacySpan;

import resource.ResourceUtil;

import listener.LoginProcessListener;

import callback.RequestCallback;

import util.PrefUtil;
import util.LoadingDialog;
import util.IdUtil;

import crypto.HashUtil;

public class JLoginActivity extends Activity {

    public static final int placeholder = 0;

    /**
     * Prepended to the 16 hash characters when quickLogin builds a new guest name, so with this
     * default prefix a generated name is 24 characters long.
     */
    public String guestNamePrefix = "GTourist";

    public boolean agreeChecked = true;

    public LoginHelper loginHelper;

    /**
     * Bound in onCreate. setButtonsClickable touches all three, so it must not run before onCreate
     * has looked them up.
     */
    public LinearLayout googleButton,facebookButton,guestButton;
    public TextView agreeText;
    public CheckBox agreeCheck;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout and every view, colour and string id below are resolved from resource names
        // through ResourceUtil, so these names must exist in the app's resources.
        setContentView(ResourceUtil.getLayoutId(this, "drarorex_login_activity"));

        // LoginManager is set up, given this activity and given a new LoginHelper before the
        // buttons are wired. If any of this throws, the failure is reported with code 1001 and
        // screen setup still continues.
        try {
            LoginManager.getInstance().init(this );
            LoginManager.getInstance().attach(this);

            loginHelper = new LoginHelper(this);
            LoginManager.getInstance().setLoginHelper(loginHelper);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error( "com.drarorex.sdk.login.JLoginActivity","===========init Exception:" + e.getMessage());
            LoginManager.getInstance().report("初始化google faceBook失败", e.toString());
            LoginManager.getInstance().reportError(1001, "初始化google faceBook失败:" + e.toString() );
        }

        googleButton = findViewById(ResourceUtil.getIdId(this, "drarorex_google_bt"));
        facebookButton = findViewById(ResourceUtil.getIdId(this, "drarorex_facebook_bt"));
        guestButton = findViewById(ResourceUtil.getIdId(this, "drarorex_youke_bt"));
        agreeText = findViewById(ResourceUtil.getIdId(this, "tv_agree"));
        agreeCheck = findViewById(ResourceUtil.getIdId(this, "drarorex_check"));

        googleButton.setOnClickListener(new GoogleClickListener(this));
        facebookButton.setOnClickListener(new FacebookClickListener(this));
        guestButton.setOnClickListener(new GuestClickListener(this));
        agreeCheck.setOnCheckedChangeListener(new CheckChangeListener(this));

        // The full agreement text is shown, and only the runs matching the terms and privacy marks
        // get spans.
        SpannableString stringSpan = new SpannableString(Constants.AGREEMENT_TEXT);

        try {
            //筛选位置
            int start = 0;
            int end = 0;
            // Covers every occurrence of the terms mark, each with its own span, and the next
            // search starts just past the match. For example, a 4-character mark found at index 10
            // gets a span from 10 to 14, and searching resumes at 14.
            while (true) {
                end = Constants.AGREEMENT_TEXT.indexOf(Constants.AGREEMENT_TERMS_MARK, start);
                //没找到
                if (end <= -1) break;
                start = end;
                end += Constants.AGREEMENT_TERMS_MARK.length();
                AgreementSpan termsSpan = new AgreementSpan(this,
                        getResources().getColor(ResourceUtil.getColorId(this, "drarorex_red")),
                        getResources().getColor(ResourceUtil.getColorId(this, "drarorex_red")),
                        getResources().getColor(ResourceUtil.getColorId(this, "color_f5f5f5")),
                        getResources().getColor(ResourceUtil.getColorId(this, "color_f5f5f5"))
                );
                // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it, while
                // text inserted at its end stays outside.
                stringSpan.setSpan(termsSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }

            // Reset so the privacy pass scans the whole text again from index 0, independently of
            // where the terms pass stopped.
            start = 0;
            end = 0;
            while (true) {
                end = Constants.AGREEMENT_TEXT.indexOf(Constants.AGREEMENT_PRIVACY_MARK, start);
                if (end <= -1) break;
                start = end;
                end += Constants.AGREEMENT_PRIVACY_MARK.length();
                PrivacySpan privacySpan = new PrivacySpan(this,
                        getResources().getColor(ResourceUtil.getColorId(this, "drarorex_red")),
                        getResources().getColor(ResourceUtil.getColorId(this, "drarorex_red")),
                        getResources().getColor(ResourceUtil.getColorId(this, "color_f5f5f5")),
                        getResources().getColor(ResourceUtil.getColorId(this, "color_f5f5f5"))
                );
                stringSpan.setSpan(privacySpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
        } catch (Exception e) {
            // A failure while building spans is only printed. The text is still set below, keeping
            // whatever spans were added before the error.
            e.printStackTrace();
        }
        agreeText.setText(stringSpan);
        // LinkMovementMethod passes taps on the text through to clickable spans. Without it, the
        // spans would draw but not respond.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());

        // Reached whether or not LoginManager setup succeeded, so this stage is tracked even after
        // a 1001 report.
        LoginManager.getInstance().trackStage(60001, "打开登录界面成功");
        LoginManager.getInstance().trackEvent("打开登录界面成功", null);
    }


    // 访客登录
    public final void quickLogin() {
        try {
            String name;
            // Reuses a name saved by an earlier successful guest login, so the device keeps the
            // same guest account. In this class only loginAsGuest writes this key.
            if (PrefUtil.getString(this, "quick_accountname_key") != null) {
                name = PrefUtil.getString(this, "quick_accountname_key");
            } else {
                // Otherwise the name comes from the encoded device id hashed together with the
                // game id, so it stays stable for one device and game. Hash characters 8 through
                // 23 follow the prefix. A hash shorter than 24 characters throws here and is
                // reported with code 1004.
                name = IdUtil.encode(IdUtil.getDeviceId(this));
                name = guestNamePrefix + HashUtil.hash(name + LoginManager.getInstance().gameId).substring(8, 24);
            }
            LogUtil.info("com.drarorex.sdk.login.JLoginActivity","----------------quick_name:" + name);
            loginAsGuest(name);
        } catch (Exception e) {
            e.printStackTrace();
            // Re-enables the buttons so the user can retry after name generation fails.
            setButtonsClickable(true);
            LoginManager.getInstance().reportError(1004, "游客登录异常:doAccountGeneration" + e.toString());
        }
    }


    /**
     * 执行登录
     */
    public final void loginWithGoogle(String idToken) {
        // The buttons are re-enabled as soon as the request is issued, not when it finishes.
        setButtonsClickable(true);
        try {
            LoginRequest.loginWithGoogle(JLoginActivity.this, idToken, new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        LogUtil.info("com.drarorex.sdk.login.JLoginActivity","-----------response received");
                        LoadingDialog.dismiss(JLoginActivity.this);
                        LoginResponse response = ResponseParser.parse(result);
                        // Code 0 means success. Any other code is reported with the server's own
                        // code and message, and the screen stays open.
                        if (response.code == 0) {
                            JLoginActivity.handleLoginResult(JLoginActivity.this, response,false, "GOOGLEPLAY");
                        } else {
                            LoginManager.getInstance().report("google登录失败", response.message);
                            LoginManager.getInstance().reportError(response.code, "google登录失败:" + response.message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoginManager.getInstance().report("google登录失败", "Exception:" + e.getMessage());
                        // Parse and handling errors use the fixed code 101, since no server code
                        // is available.
                        LoginManager.getInstance().reportError(101, "google登录失败:Exception:" + e.getMessage());
                    }

                }

                @Override
                public void onFailure(int errorCode,final Object errorResponse) {
                    try {
                        LoadingDialog.dismiss(JLoginActivity.this);
                        LogUtil.error( "com.drarorex.sdk.login.JLoginActivity","error code: " + errorCode );
                        // errorResponse is used directly. If it is null, toString throws inside
                        // this try, and the failure is reported as code 101 instead.
                        LoginManager.getInstance().report("google登录失败", errorResponse.toString());
                        LoginManager.getInstance().reportError(errorCode, "google登录失败:" + errorResponse.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoginManager.getInstance().report("google登录失败", "Exception:" + e.getMessage());
                        LoginManager.getInstance().reportError(101, "google登录失败:Exception:" + e.getMessage());
                    }
                }

                @Override
                public void onStart() {
                    // Shows the loading dialog before the request goes out. The success and
                    // failure callbacks each dismiss it.
                    LoadingDialog.show(JLoginActivity.this, getResources().getString(ResourceUtil.getStringId(JLoginActivity.this, "drarorex_login_loading_tip")));
                }

                @Override
                public void onEnd() {

                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown by the request call itself, as distinct from errors
            // delivered through onFailure.
            e.printStackTrace();
            LogUtil.error( "com.drarorex.sdk.login.JLoginActivity","=====================google登录请求网络 Exception:" + e.getMessage());
            LoginManager.getInstance().report("google登录失败", "Exception:" + e.getMessage());
            LoginManager.getInstance().reportError(101, "google登录失败:Exception:" + e.getMessage());
        }


    }



    public final void loginAsGuest(final String accountName) {
        setButtonsClickable(true);
        try {
            LoginRequest.loginAsGuest(JLoginActivity.this, accountName, new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        LogUtil.info("com.drarorex.sdk.login.JLoginActivity","-----------response received");
                        LoadingDialog.dismiss(JLoginActivity.this);
                        LoginResponse response = ResponseParser.parse(result);
                        if (response.code == 0) {
                            // The name is saved only after the server accepts it. A rejected or
                            // failed login leaves nothing stored, so the next quickLogin derives
                            // the name again.
                            PrefUtil.putString(JLoginActivity.this, "quick_accountname_key", accountName);
                            // Passing true marks the session as a guest one for
                            // setRememberAccount, and GUESTUSER is the platform label given to the
                            // listener.
                            JLoginActivity.handleLoginResult(JLoginActivity.this, response, true, "GUESTUSER");
                        } else {
                            LoginManager.getInstance().report("guestuser登录失败", response.message);
                            LoginManager.getInstance().reportError(response.code, "guestuser登录失败:" + response.message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoginManager.getInstance().report("guestuser登录失败", "Exception:" + e.getMessage());
                        LoginManager.getInstance().reportError(101, "guestuser登录失败:Exception:" + e.getMessage());
                        LogUtil.error( "com.drarorex.sdk.login.JLoginActivity","==============Exception:" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, Object errorResponse) {
                    try {
                        LoadingDialog.dismiss(JLoginActivity.this);
                        LogUtil.error( "com.drarorex.sdk.login.JLoginActivity","error code: " + errorCode + "msg:" + errorResponse.toString());
                        LoginManager.getInstance().report("guestuser登录失败", errorResponse.toString());
                        LoginManager.getInstance().reportError(errorCode, "guestuser登录失败：" + errorResponse.toString() );
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoginManager.getInstance().report("guestuser登录失败", "Exception:" + e.getMessage());
                        LoginManager.getInstance().reportError(101, "guestuser登录失败:Exception:" + e.getMessage());
                    }

                }

                @Override
                public void onStart() {
                    LoadingDialog.show(JLoginActivity.this, getResources().getString(ResourceUtil.getStringId(JLoginActivity.this, "drarorex_login_loading_tip")));
                }

                @Override
                public void onEnd() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error( "com.drarorex.sdk.login.JLoginActivity","=====================游客登录请求网络 Exception:" + e.getMessage());
            LoginManager.getInstance().report("guestuser登录失败", "Exception:" + e.getMessage());
            LoginManager.getInstance().reportError(101, "guestuser登录失败:Exception:" + e.getMessage());
        }
    }


    /**
     * Stores the guest flag, reads AccessToken and Data.AccountID from the raw reply JSON, and
     * passes them with the platform label to the listener. Then it finishes the activity.
     * optString and optInt return an empty string and 0 for missing keys. The activity finishes
     * even when no listener is registered, and then the success is only logged. Malformed JSON is
     * reported with code 102, and the activity stays open.
     */
    public static void handleLoginResult(JLoginActivity activity, LoginResponse response, boolean isGuest, String platform) {
        try {
            PrefUtil.setRememberAccount(activity, isGuest);
            JSONObject responseObject = new JSONObject(response.json);
            String accessToken = responseObject.optString("AccessToken");
            JSONObject accountObject = responseObject.optJSONObject("Data");
            int accountId = accountObject.optInt("AccountID");
            LoginManager.getInstance().report("登录成功", platform);
            LoginProcessListener listener = LoginManager.getInstance().loginListener;
            if (listener == null) {
                LogUtil.error( "LoginManager","onLoginSuccess----mOnLoginProcessListener Is empty");
            } else {
                listener.onLoginSuccess(accessToken,accountId, platform);
            }
            // Finishing here closes the login screen on success. The error branches elsewhere
            // never call finish, which is what keeps the screen open for a retry.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            LoginManager.getInstance().report("登录失败", "Exception:" + e.getMessage());
            LoginManager.getInstance().reportError(102, "登录失败:Exception:" + e.getMessage () );
        }
    }




    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        String info = "";
        try {
            // getResult throws ApiException when sign-in did not succeed, which sends control to
            // the status-code handling below.
            GoogleSignInAccount acct = task.getResult(ApiException.class);
            // The profile summary is used only for logging. Only the id token goes to the backend.
            info = "获取登录信息成功：\n"
                    + "ID：" + acct.getId()
                    + "\nphotoUrl：" + acct.getPhotoUrl()
                    + "\ndisplayName：" + acct.getDisplayName()
                    + "\nfamilyName：" + acct.getFamilyName()
                    + "\nemail：" + acct.getEmail()
                    + "\ngivenName：" + acct.getGivenName();
            loginWithGoogle(acct.getIdToken());
            LogUtil.info("com.drarorex.sdk.login.JLoginActivity","---------------info:" + info);
        } catch (ApiException e){
            LogUtil.info("com.drarorex.sdk.login.JLoginActivity","---------------" + e.toString());
            LogUtil.info("com.drarorex.sdk.login.JLoginActivity","---------------" + e.getStatusCode() );
            // 12501: sign-in cancelled
            if (e.getStatusCode() == 12501) {
                // 用户取消登录
                LoginManager.getInstance().report("google取消登录", e.toString());
                // A cancel goes to the listener's onCancel and is not reported as an error code.
                LoginProcessListener listener = LoginManager.getInstance().loginListener;
                if (listener == null) {
                    LogUtil.error( "LoginManager","onCancel----mOnLoginProcessListener Is empty");
                } else {
                    listener.onCancel();
                }
            } else {
                // Any other failure is reported under the API's own status code.
                LoginManager.getInstance().report("google登录失败", e.toString());
                LoginManager.getInstance().reportError(e.getStatusCode(), "google登录失败:"+ e.toString());
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("com.drarorex.sdk.login.JLoginActivity","----------------onActivityResult:" + requestCode);

        // Re-enables the buttons for every returned result, cancels included, so the user can try
        // again.
        setButtonsClickable(true);
        try {
            // Request code 1001 routes the result to Google sign-in handling. Every other request
            // code is forwarded unchanged to LoginManager.
            if (requestCode == 1001) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            } else {
                LoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoginManager.getInstance().report("登录失败", "Exception:" + e.getMessage());
            LoginManager.getInstance().reportError(101, "登录失败:Exception:" + e.getMessage());
        }
    }


    public final void setButtonsClickable(boolean clickable) {
        googleButton.setClickable(clickable);
        facebookButton.setClickable(clickable);
        guestButton.setClickable(clickable);
    }

    @Override
    public final Resources getResources()
    {
        // Each call resets this activity's Resources configuration to Configuration defaults
        // before returning it, so values such as font scale come from the defaults rather than the
        // device settings. onCreate calls this once per colour lookup, so the reset runs many
        // times during setup.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the back key so it cannot close the login screen. Other keys return false
        // without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }
}
