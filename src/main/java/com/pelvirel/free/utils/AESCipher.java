/*
 * Encrypts and decrypts strings with AES in CBC mode and exchanges the ciphertext as Base64 text.
 * Both directions build their Cipher through getCipher from the same key string, so a value
 * encrypted with one key decrypts only with that key. Decryption first turns bad Base64 or empty
 * input into IllegalBlockSizeException, so callers see one exception type for malformed text.
 */
package com.pelvirel.free.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding; key and IV = the key string's UTF-8 bytes cut or zero-padded to 16.
 * The wire form is Base64 text without line breaks.
 */
public class AESCipher {

    private static Cipher getCipher(int mode, String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        // Sixteen bytes select AES-128. Keys whose first 16 UTF-8 bytes agree therefore act as the
        // same key.
        byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }

    public static byte[] aesEncryptString(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
        // Returns the ASCII bytes of the Base64 text rather than the raw ciphertext, so the result
        // can become a String and be passed back to aesDecryptString. For example, a 5-character
        // content pads to one 16-byte block, which encodes to 24 Base64 characters.
        return Base64.getEncoder().encodeToString(encrypted).getBytes("US-ASCII");
    }

    public static String aesDecryptString(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] encrypted;
        try {
            encrypted = Base64.getDecoder().decode(content);
        } catch (RuntimeException e) {
            throw new IllegalBlockSizeException("not Base64");
        }
        // An empty ciphertext cannot hold a padded block, so it is rejected here with the same
        // exception type as a wrong-length input.
        if (encrypted.length == 0) {
            throw new IllegalBlockSizeException("empty input");
        }
        return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted), "UTF-8");
    }
}
