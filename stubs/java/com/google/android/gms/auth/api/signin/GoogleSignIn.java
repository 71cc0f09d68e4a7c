// Stand-in for Google Play services' sign-in, which the registries here do not serve: the intent
// that starts the sign-in, and the reading of its result intent, which carries the account's
// fields as string extras, or an int extra "status" with the failure's status code (none, or no
// intent at all: cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    public static Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if (data != null && data.getStringExtra("idToken") != null) {
            return new Task<>(new GoogleSignInAccount(data.getExtras()), null);
        }
        return new Task<>(null, new ApiException(data == null ? 12501 : data.getIntExtra("status", 12501)));
    }
}
