/*
 * Static helpers for the SDK: Jackson serialisation, trimming that keeps null, fixed two-decimal
 * amount text and hex digests. objectToJson and hash return null on their checked exceptions
 * instead of throwing.
 */
package com.norsalix.sdk.base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Helpers {

    /**
     * Not instantiable, even by reflection, because the constructor throws.
     */
    private Helpers() {
        throw new IllegalStateException("Utility class");
    }

    public static String objectToJson(Object value) {
        try {
            return new ObjectMapper().writeValueAsString(value);
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    public static String trimValue(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Two decimals with a dot; 0 stands for an unset amount and gives null.
     */
    public static String parseAmount(double value) {
        // Locale.ROOT keeps the dot under any default locale. Formatter rounds half-up, so 0.125
        // gives "0.13" and 1234.5 gives "1234.50".
        return value == 0 ? null : String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Lowercase hex digest of the UTF-8 text, null for an unknown algorithm.
     */
    public static String hash(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A Byte is formatted as unsigned 8 bits, so each byte, negatives included, gives
                // exactly two digits; for example, -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
