// Stand-in for Google Play services' signed-in account: the fields that the sign-in result intent
// carries as string extras (id, idToken, email, displayName, givenName, familyName, photoUrl).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    private final Bundle fields;

    public GoogleSignInAccount(Bundle fields)
    {
        this.fields = fields;
    }

    public String getId()
    {
        return fields.getString("id");
    }

    public String getIdToken()
    {
        return fields.getString("idToken");
    }

    public String getEmail()
    {
        return fields.getString("email");
    }

    public String getDisplayName()
    {
        return fields.getString("displayName");
    }

    public String getGivenName()
    {
        return fields.getString("givenName");
    }

    public String getFamilyName()
    {
        return fields.getString("familyName");
    }

    public Uri getPhotoUrl()
    {
        String url = fields.getString("photoUrl");
        return url == null ? null : Uri.parse(url);
    }
}
