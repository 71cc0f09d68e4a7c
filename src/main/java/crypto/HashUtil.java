package crypto;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    /** The MD5 digest of the text, as 32 lower-case hex digits. */
    public static String hash(String text) throws NoSuchAlgorithmException
    {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the value positive, and %032x restores leading zero bytes as zeros to
        // make 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
