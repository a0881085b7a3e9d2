/*
 * Encrypts and decrypts strings with AES, using the MD5 digest of getKey() as the key, and carries
 * the ciphertext as Base64 without line breaks. encrypt and decrypt each build a new Cipher
 * through cipher(mode) on every call, so no cipher object is shared between calls or threads.
 */
package com.lanmelix.mobdoc.doc.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加解密: AES(密钥取 getKey() 的 MD5), 结果为 Base64 文本。
 * 相同明文总得到相同密文, 服务器可直接比对。
 */
public final class EncryptTool {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private EncryptTool() {
    }

    public static String getKey() {
        return "YOUR_ENCRYPT_KEY";
    }

    public static String encrypt(String plain) {
        if (plain == null) {
            // Null in, null out; decrypt instead maps null and empty input to an empty string.
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Security errors are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 空串或无法解密的内容返回空串
     */
    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, UTF8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.error(String.format("decrypt fail : %s", e.getMessage()));
            return "";
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        // MD5 yields 16 bytes, so the key is AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(getKey().getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
