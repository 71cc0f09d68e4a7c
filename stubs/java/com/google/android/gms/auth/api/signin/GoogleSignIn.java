// Stand-in for Google Play services' sign-in, which the registries here do not serve: the intent
// that starts the sign-in. Its result intent carries the account's fields as string extras, or an
// int extra "status" with the failure's status code.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignIn {

    public static Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
