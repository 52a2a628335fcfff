/*
 * Turns a URL into a fixed-length lowercase hex MD5 digest of its UTF-8 bytes.
 */
package ad.core;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File-name-safe name for a URL: its MD5 in hex.
 */
public class UrlHasher {
    public static String hash(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, which BigInteger drops, so every digest still gives
            // 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
