package com.lanvitia.peopledesk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric cipher of the app's protocol: the request JSON goes to the server as the pd_input
 * form value made by encrypt, and the server's "result" comes back in the same form, read with
 * decrypt. AES in CBC mode with PKCS#5 padding; the 256-bit key is the SHA-256 digest of the
 * pass phrase below. Each message gets a fresh random 16-byte IV, sent in front of the cipher text,
 * and the whole is Base64 (standard alphabet, no line breaks).
 * decryptForBot reads the bot's messages, which use the same scheme under the bot's pass phrase.
 */
public class LanvitiaCipher {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String KEY_ALGORITHM = "AES";
    public static final String KEY_DIGEST = "SHA-256";
    public static final int IV_LENGTH = 16;
    public static final String PASS_PHRASE = "peopledesk-app-transport-v1";
    public static final String BOT_PASS_PHRASE = "peopledesk-bot-messages-v1";

    private final SecretKeySpec key;
    private final SecretKeySpec botKey;
    private final SecureRandom random = new SecureRandom();

    public LanvitiaCipher() {
        key = makeKey(PASS_PHRASE);
        botKey = makeKey(BOT_PASS_PHRASE);
    }

    private static SecretKeySpec makeKey(String passPhrase) {
        try {
            byte[] digest = MessageDigest.getInstance(KEY_DIGEST).digest(passPhrase.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(digest, KEY_ALGORITHM);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String plainText) throws Exception {
        return encrypt(plainText, key);
    }

    public String decrypt(String cipherText) throws Exception {
        return decrypt(cipherText, key);
    }

    public String decryptForBot(String cipherText) throws Exception {
        return decrypt(cipherText, botKey);
    }

    private String encrypt(String plainText, SecretKeySpec secretKey) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] message = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, message, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, message, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(message, Base64.NO_WRAP);
    }

    private String decrypt(String cipherText, SecretKeySpec secretKey) throws Exception {
        byte[] message = Base64.decode(cipherText, Base64.NO_WRAP);
        if (message.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(Arrays.copyOfRange(message, 0, IV_LENGTH)));
        byte[] plain = cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
