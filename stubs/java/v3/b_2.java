// Stand-in for Google Play services' reading of the sign-in result intent: the account when it
// carries an idToken, else the failure with its "status" (none, or no intent at all: cancelled).
package v3;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public final class b_2 {

    public static Task<GoogleSignInAccount> h(Intent data)
    {
        if (data != null && data.getStringExtra("idToken") != null) {
            return new Task<>(new GoogleSignInAccount(data.getExtras()), null);
        }
        return new Task<>(null, new k4.b_2(data == null ? 12501 : data.getIntExtra("status", 12501)));
    }
}
