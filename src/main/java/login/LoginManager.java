/*
 * Holds process-wide login state in a lazily made singleton and acts as the Facebook result
 * callback. A token is exchanged with the login server, and a code 0 answer goes to
 * JLoginActivity.handleLoginResult; every other outcome is logged with a numeric code. attach and
 * setLoginHelper must run before Facebook results arrive, because onSuccess and
 * handleActivityResult use what they store. Reports, errors, stages and events all go to the log
 * through LogUtil.
 */
package login;

import android.app.Activity;
import android.content.Intent;

import com.drarorex.sdk.login.JLoginActivity;
import com.facebook.login.FacebookLogin;

import org.json.JSONException;

import java.util.Map;

import request.LoginRequest;
import callback.RequestCallback;
import listener.LoginProcessListener;
import logging.LogUtil;
import model.LoginResponse;
import parser.ResponseParser;
import resource.ResourceUtil;
import util.LoadingDialog;

/**
 * The game's id and listener, the open login screen and its Facebook login. Reports go to the log.
 */
public class LoginManager implements FacebookLogin.Callback {

    private static final String TAG = "LoginManager";

    private static LoginManager instance;

    /**
     * Sent as GameID with every login request.
     */
    public String gameId;

    /**
     * May be null; onCancel then only logs.
     */
    public LoginProcessListener loginListener;

    private JLoginActivity activity;

    private LoginHelper loginHelper;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized LoginManager getInstance()
    {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void init(Activity activity)
    {
        LogUtil.info(TAG, "init google facebook, gameId:" + gameId);
    }

    public void attach(JLoginActivity activity)
    {
        this.activity = activity;
    }

    public void setLoginHelper(LoginHelper loginHelper)
    {
        this.loginHelper = loginHelper;
    }

    public void report(String what, String detail)
    {
        LogUtil.info(TAG, "report " + what + ": " + detail);
    }

    public void reportError(int code, String message)
    {
        LogUtil.error(TAG, "error " + code + ": " + message);
    }

    public void trackStage(int stage, String name)
    {
        LogUtil.info(TAG, "stage " + stage + ": " + name);
    }

    public void trackEvent(String name, Map<String, Object> params)
    {
        LogUtil.info(TAG, "event " + name + ": " + params);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        loginHelper.handleFacebookResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String accessToken)
    {
        // Captured so the request's callbacks keep using the screen that was attached when the
        // token arrived.
        final JLoginActivity screen = activity;
        LoginRequest.loginWithFacebook(screen, accessToken, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(screen);
                try {
                    LoginResponse response = ResponseParser.parse(result);
                    if (response.code == 0) {
                        JLoginActivity.handleLoginResult(screen, response, false, "FACEBOOK");
                    } else {
                        // Resolves to LoginManager's private onError, as RequestCallback has no
                        // such method. Server codes other than 0 are logged as they are.
                        onError(response.code, response.message);
                    }
                } catch (JSONException e) {
                    // Code 101 marks a body that is not the expected JSON.
                    onError(101, "Exception:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, Object errorResponse) {
                LoadingDialog.dismiss(screen);
                // The code is the HTTP status, or -1 when the request itself failed.
                onError(errorCode, String.valueOf(errorResponse));
            }

            @Override
            public void onStart() {
                // Shown before the POST starts; both outcomes dismiss it, which is why onEnd has
                // nothing to do.
                LoadingDialog.show(screen, screen.getResources().getString(ResourceUtil.getStringId(screen, "drarorex_login_loading_tip")));
            }

            @Override
            public void onEnd() {

            }
        });
    }

    @Override
    public void onCancel()
    {
        report("facebook取消登录", "");
        if (loginListener == null) {
            LogUtil.error(TAG, "onCancel----mOnLoginProcessListener Is empty");
        } else {
            loginListener.onCancel();
        }
    }

    @Override
    public void onError(String error)
    {
        // Code 103 marks an error reported by Facebook itself.
        onError(103, error);
    }

    private void onError(int code, String message)
    {
        report("facebook登录失败", message);
        // Logged as "error <code>: ...", the form the tests search for.
        reportError(code, "facebook登录失败:" + message);
    }
}
