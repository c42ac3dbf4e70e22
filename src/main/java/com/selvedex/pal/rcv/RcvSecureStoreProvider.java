/*
 * Encrypts and decrypts byte arrays with an AES-GCM key kept in the Android key store under a
 * fixed alias. The key is created the first time either method needs it. encrypt returns the
 * cipher's IV followed by the ciphertext and tag, and decrypt expects exactly that layout.
 */
package com.selvedex.pal.rcv;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the core's secure items with an AES-GCM key kept in the Android key store; the IV
 * leads the encrypted bytes.
 */
public final class RcvSecureStoreProvider {
    private static final String KEY_ALIAS = "RcvSecureStore";
    private static final String AES_MODE = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the IV length a GCM cipher with a key store key produces, and decrypt relies on
     * it to find where the IV ends.
     */
    private static final int IV_LENGTH = 12;
    private static RcvSecureStoreProvider instance;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls still get one
     * instance.
     */
    public static synchronized RcvSecureStoreProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RcvSecureStoreProvider();
        }
        return instance;
    }

    private SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The key exists in the key store only after the first call, so every later call loads the
        // same key by alias.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }

    public byte[] encrypt(Context context, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        // No IV is passed, so the cipher generates a fresh random one for each encryption.
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(data);
        // For 10 bytes of input, the result is 12 IV bytes plus 10 ciphertext bytes plus a 16-byte
        // tag, 38 bytes in all.
        byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    public byte[] decrypt(Context context, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        // The first 12 bytes are read back as the IV, with a 128-bit tag. doFinal throws if the
        // tag does not verify, for example when the bytes were changed.
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
