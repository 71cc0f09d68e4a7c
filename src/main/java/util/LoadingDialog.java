/*
 * Keeps at most one blocking progress dialog in a static field. show replaces any open dialog, and
 * dismiss does nothing when none is showing.
 */
package util;

import android.app.Activity;
import android.app.ProgressDialog;

public final class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Activity activity, String message)
    {
        dismiss(activity);
        // Indeterminate and not cancelable by the user.
        dialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public static void dismiss(Activity activity)
    {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
