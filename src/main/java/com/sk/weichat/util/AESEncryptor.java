package com.sk.weichat.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding，16 位密钥），密文为 Base64 文本
 */
public class AESEncryptor {

    /**
     * @param mode 1 加密，2 解密
     * @return 结果文本；输入不对（如解密未加密的文本）时返回 ""
     */
    public static String des(String text, String key, int mode) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            if (mode == 1) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
                return new String(decrypted, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
