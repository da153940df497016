/*
 * Static helper with no state. UTF-8 bytes of the key go through MD5, and each byte becomes two
 * hex digits.
 */
package app.feed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a cache key such as a URL into a file-safe name: the hex of its MD5 digest.
 */
public final class KeyHasher {
    private KeyHasher() {
    }

    public static String hash(String key) {
        try {
            // MD5 always gives 16 bytes, so every name is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder(digest.length * 2);
            for(byte b : digest) {
                // Bytes are signed: 0xA3 is -93, and -93 >> 4 is -6. Masking with 0xf gives 10,
                // written 'a', and the low half gives '3'.
                name.append(Character.forDigit((b >> 4) & 0xf, 16));
                name.append(Character.forDigit(b & 0xf, 16));
            }
            return name.toString();
        }
        catch(NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so neither catch is expected to run.
            throw new IllegalStateException(e);
        }
        catch(java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
