package com.u.securekeys;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the SecureKeys library, which is not served. A system property
 * "securekeys.<name>" wins where one is set; else the value is ProcessedMap's entry under the
 * lowercase hex SHA-256 of the name, returned as stored: nothing is decoded.
 */
public final class SecureEnvironment {

    public static String getString(String name) {
        String setting = System.getProperty("securekeys." + name);
        if (setting != null) {
            return setting;
        }
        return (String) ProcessedMap.retrieve().get(sha256Hex(name));
    }

    private static String sha256Hex(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
