/*
 * Turns a login server body into a LoginResponse that keeps the raw body.
 */
package parser;

import org.json.JSONException;
import org.json.JSONObject;

import model.LoginResponse;

public final class ResponseParser {

    public static LoginResponse parse(String body) throws JSONException
    {
        JSONObject object = new JSONObject(body);
        LoginResponse response = new LoginResponse();
        // getInt throws JSONException when Code is absent; optString gives an empty message when
        // Message is absent.
        response.code = object.getInt("Code");
        response.message = object.optString("Message");
        response.json = body;
        return response;
    }
}
