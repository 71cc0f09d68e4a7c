/*
 * Sends each login as a form-encoded POST of GameID, taken from the LoginManager singleton, and
 * Identity to a path under Constants.SERVER_URL. The address is read anew per request, so a
 * changed address applies to the next call.
 */
package request;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import callback.RequestCallback;
import config.Constants;
import logging.LogUtil;
import login.LoginManager;

/**
 * The SDK's requests to its login server: onStart, then the POST off the main thread, then
 * onSuccess(body) on HTTP 200 or onFailure(HTTP code, or -1 with the error), then onEnd, both on
 * the main thread.
 */
public final class LoginRequest {

    public static void loginWithGoogle(Activity activity, String idToken, RequestCallback callback)
    {
        post(activity, "/login/google", idToken, callback);
    }

    public static void loginAsGuest(Activity activity, String accountName, RequestCallback callback)
    {
        post(activity, "/login/guest", accountName, callback);
    }

    public static void loginWithFacebook(Activity activity, String accessToken, RequestCallback callback)
    {
        post(activity, "/login/facebook", accessToken, callback);
    }

    private static void post(final Activity activity, final String path, final String identity, final RequestCallback callback)
    {
        // Runs on the caller's thread before the network thread starts, so callers that show UI
        // here must call from the main thread.
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                Object answer;
                try {
                    // Writing to the output stream with doOutput set makes HttpURLConnection send
                    // a POST; the connect timeout is 10 s.
                    HttpURLConnection connection = (HttpURLConnection) new URL(Constants.SERVER_URL + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setDoOutput(true);
                    // Example: gameId 42 and identity "a b" are sent as GameID=42&Identity=a+b.
                    connection.getOutputStream().write(("GameID=" + URLEncoder.encode(String.valueOf(LoginManager.getInstance().gameId), "UTF-8")
                            + "&Identity=" + URLEncoder.encode(identity, "UTF-8")).getBytes("UTF-8"));
                    code = connection.getResponseCode();
                    // For codes other than 200, the HTTP reason phrase is what onFailure receives.
                    answer = connection.getResponseMessage();
                    if (code == 200) {
                        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
                            // The \A delimiter matches only at the input's start, so next returns
                            // the whole body as one token. An empty body makes next throw, which
                            // the catch turns into -1.
                            answer = body.useDelimiter("\\A").next();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("request.LoginRequest", "request " + path + " failed: " + e);
                    // Any connect, write or read failure becomes code -1 with the exception's
                    // text.
                    code = -1;
                    answer = e.toString();
                }
                final int httpCode = code;
                final Object result = answer;
                // Results are posted back through the activity so that callbacks run on the main
                // thread and can touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (httpCode == 200) {
                            callback.onSuccess((String) result);
                        } else {
                            callback.onFailure(httpCode, result);
                        }
                        // Runs after either outcome.
                        callback.onEnd();
                    }
                });
            }
        }).start();
    }
}
