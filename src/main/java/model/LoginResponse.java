package model;

/** The login server's answer: code 0 is success; json is the whole body. */
public class LoginResponse {

    public int code;

    public String message;

    /**
     * Kept whole, so callers can read fields beyond Code and Message.
     */
    public String json;
}
