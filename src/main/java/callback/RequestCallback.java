/*
 * Receives one login request's outcome: onStart, onSuccess or onFailure, then onEnd.
 */
package callback;

public interface RequestCallback {

    void onSuccess(String result);

    void onFailure(int errorCode, Object errorResponse);

    void onStart();

    void onEnd();
}
