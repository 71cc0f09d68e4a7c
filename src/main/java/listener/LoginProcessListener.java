/*
 * The game's listener: gets the account and token on login, or a cancel.
 */
package listener;

public interface LoginProcessListener {

    void onLoginSuccess(String accessToken, int accountId, String platform);

    void onCancel();
}
