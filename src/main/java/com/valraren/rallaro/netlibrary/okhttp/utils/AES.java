/*
 * Encrypts and decrypts strings with AES for callers that share a text key. Both directions build
 * the same 16-byte key with buildKey, so a value encrypted here decrypts only with the same key
 * text. Results are Base64 strings, so they can travel in text fields.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode with PKCS5 padding. The key text is taken as UTF-8 bytes, padded with zeros or
 * cut to 16 bytes (AES-128); the cipher text travels as Base64 without line breaks.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Only the first 16 UTF-8 bytes of the key matter, so two keys that agree in them give the
     * same cipher; the key "abc" becomes its 3 bytes followed by 13 zero bytes.
     */
    private static SecretKeySpec buildKey(String sKey) throws Exception {
        if (TextUtils.isEmpty(sKey)) {
            throw new IllegalArgumentException("AES key is empty");
        }
        byte[] raw = sKey.getBytes(UTF8);
        byte[] key = new byte[16];
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, key.length));
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Encrypts sSrc with sKey; a null text gives null.
     */
    public static String Encrypt(String sKey, String sSrc) throws Exception {
        // The null check comes before buildKey, so a null text returns null even when the key is
        // empty, instead of throwing.
        if (sSrc == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(sKey));
        byte[] encrypted = cipher.doFinal(sSrc.getBytes(UTF8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Decrypts the Base64 text sSrc with sKey; a null text gives null.
     */
    public static String Decrypt(String sKey, String sSrc) throws Exception {
        if (sSrc == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, buildKey(sKey));
        // trim drops surrounding whitespace, and DEFAULT decoding also accepts line breaks inside
        // the text, so Base64 written with wrapping still decodes.
        byte[] original = cipher.doFinal(Base64.decode(sSrc.trim(), Base64.DEFAULT));
        return new String(original, UTF8);
    }
}
