/*
 * Static text helpers over UTF-8 bytes: a one-line Base64 encoding, an MD5 hex digest and a
 * pass-through.
 */
package com.m3839.sdk.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * encrypt: the user/grant KBU value, which the server reads back (Base64 of the UTF-8 text).
 * sign: the MD5 hash of the text, in lower-case hex.
 * decode: does not decode; it returns its argument unchanged (the hidden texts stay as they are).
 */
public final class Crypto {
    public static String encrypt(String text) {
        // NO_WRAP keeps the output on one line, with no line breaks inside a single parameter
        // value.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String sign(String text) {
        try {
            // MD5 always gives 16 bytes, so the result is always 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // %02x keeps the leading zero, so byte 0x0a becomes 0a, not a.
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String text) {
        return text;
    }
}
