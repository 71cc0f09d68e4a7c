package logging;

import android.util.Log;

/**
 * The SDK's log: every report and tracked event ends up here.
 */
public final class LogUtil {

    public static void info(String tag, String message)
    {
        // Robolectric's ShadowLog records these calls, and the tests search them by tag.
        Log.i(tag, message);
    }

    public static void error(String tag, String message)
    {
        Log.e(tag, message);
    }
}
