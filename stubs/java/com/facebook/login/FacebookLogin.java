// Stand-in for the Facebook Login SDK, which cannot be used here: it starts the sign-in for a
// result and reads the result intent back, a string extra "access_token" on success, "error" on
// failure, neither when the player cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

public final class FacebookLogin {

    public static final int REQUEST_CODE = 0xFB01;

    public interface Callback {

        void onSuccess(String accessToken);

        void onCancel();

        void onError(String error);
    }

    public static void logIn(Activity activity)
    {
        activity.startActivityForResult(new Intent("com.facebook.login.LOGIN"), REQUEST_CODE);
    }

    /** Hands a Facebook sign-in result to the callback, and ignores any other request code. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Callback callback)
    {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        String error = data == null ? null : data.getStringExtra("error");
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(token);
        } else if (error != null) {
            callback.onError(error);
        } else {
            callback.onCancel();
        }
    }
}
