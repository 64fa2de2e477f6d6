/*
 * Turns request JSON into the Base64 text sent as API request bodies, using AES in CBC mode with
 * PKCS5 padding and a key and IV fixed in the class.
 */
package com.selriren.android.Utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static final byte[] KEY = "Selriren@AppKey!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "Selriren@AppIv16".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Wraps checked crypto exceptions so that callers such as getAPIB need not declare
            // them.
            throw new RuntimeException(e);
        }
    }
}
