// Stand-in for Google Play services' failure of a call, here the sign-in (status 12501: cancelled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode)
    {
        super("sign-in failed, status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode;
    }
}
