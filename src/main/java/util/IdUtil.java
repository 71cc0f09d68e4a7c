/*
 * Reads the device's Android id and Base64-encodes strings as UTF-8.
 */
package util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class IdUtil {

    /** The device's ANDROID_ID, or null where the device has none. */
    public static String getDeviceId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String encode(String value)
    {
        // NO_WRAP keeps the output on one line; for example "ab" becomes "YWI=".
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
